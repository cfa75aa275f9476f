/*
 * Decides on each call to F whether to send the device location or to ask for location permission.
 * With the permission held, F sends only when at least an hour has passed since lastLocationSent
 * and a RequestListener is found on the host or the activity. In that case u takes the newest
 * last-known fix across the enabled providers, or waits for a single fresh fix, and send hands it
 * to a MediaBackgroundTask. Without the permission, F limits the prompt through the location_ask
 * timestamp unless force is set. Exceptions are caught and passed to g_2.F with a label, so
 * neither F nor u throws to its caller.
 */
package android.support.v4.media.session;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.media.MediaBackgroundTask;
import app.service.RequestListener;

import com.brireza.R;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;

import java.lang.ref.WeakReference;
import java.util.Date;

import permissions.PermissionHost;
import permissions.PermissionRequest;

/**
 * The app's location helper (merged by the shrinker into this support-library name): the location
 * permission check, the permission prompt (its result comes back to the activity's
 * onPermissionsGranted / onPermissionsDenied with the given request code), and the one-shot
 * location fix that is sent to the server (SEND_COORDINATES, see MediaBackgroundTask kind 2).
 */
public final class b_2 {

    /**
     * Either permission is enough, because y accepts fine or coarse, and the prompt asks for both
     * together.
     */
    static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** The location is sent again at most once an hour (pref lastLocationSent). */
    static final long SEND_INTERVAL = 3600000L;

    /** Without force the prompt is shown at most once in five days (pref location_ask). */
    static final long ASK_INTERVAL = 432000000L;

    private b_2() {
    }

    /** True when the app may read the location (fine or coarse). */
    public static boolean y(Context ctx) {
        // A null context counts as no permission, so u and F stop early instead of throwing.
        if (ctx == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Location check: with the permission the location is sent (when the last one is older than an
     * hour and a listener is at hand); without it the permission is asked for with requestCode
     * (force asks even when it was asked lately).
     */
    public static void F(int requestCode, Object host, Activity activity, FragmentActivity fragmentActivity, boolean force) {
        // The plain activity wins when both are given; with neither there is nothing to read prefs
        // from or to show a prompt on.
        Activity act = activity != null ? activity : fragmentActivity;
        if (act == null) {
            return;
        }
        try {
            if (y(act)) {
                // A missing pref reads as 0, so the first check always finds the hour elapsed: now
                // − 0 ≥ 3600000, which is 60 × 60 × 1000 ms.
                long lastSent = act.getSharedPreferences(j.DEFAULT_FILE, Context.MODE_PRIVATE).getLong("lastLocationSent", 0L);
                // The host is preferred over the activity as the listener; if neither implements
                // RequestListener, nothing is sent and no prompt is shown either.
                RequestListener listener = host instanceof RequestListener ? (RequestListener) host
                        : act instanceof RequestListener ? (RequestListener) act : null;
                // Example: last sent at 1,000,000 ms and now 4,000,000 ms gives 3,000,000 <
                // 3,600,000, so nothing is sent this time.
                if (listener != null && new Date().getTime() - lastSent >= SEND_INTERVAL) {
                    u(act, listener, host);
                }
                // With the permission held, F never prompts, whether or not anything was sent.
                return;
            }
            long now = new Date().getTime();
            // -1 marks that the user was never asked, which always lets the prompt through.
            long askedAt = act.getSharedPreferences(j.DEFAULT_FILE, Context.MODE_PRIVATE).getLong("location_ask", -1L);
            // Example: asked at 0 ms and now 400,000,000 ms gives 400,000,000 < 432,000,000, so
            // there is no prompt without force; from 432,000,000 ms on it shows again.
            if (!force && askedAt != -1L && now - askedAt < ASK_INTERVAL) {
                return;
            }
            // This runs before the permission request below is built, so it happens even if
            // building the prompt throws.
            j.O(act, now, "location_ask");
            g_2.a1(new PermissionRequest(PermissionHost.from(act), LOCATION_PERMISSIONS, requestCode,
                    act.getString(R.string.tap_allow_access_location), act.getString(android.R.string.ok),
                    act.getString(android.R.string.cancel), -1));
        } catch (Exception e) {
            // Any exception from prefs, resources or the request is caught here, so F never throws
            // to its caller.
            g_2.F("logLocationPermissionException", e);
        }
    }

    /**
     * Takes the last known location (or waits for one fix) and sends it to the server through the
     * listener. Nothing is sent without the permission or without any location provider.
     */
    public static void u(Activity activity, final RequestListener listener, Object owner) {
        // The permission is checked again here, because u can be reached without going through F.
        if (activity == null || listener == null || !y(activity)) {
            return;
        }
        // The listener and the task capture the application context rather than the activity.
        final Context appContext = activity.getApplicationContext();
        try {
            final LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return;
            }
            Location best = null;
            // getProviders(true) lists only enabled providers, and the fix with the largest
            // getTime wins. Example: a network fix with time 1,000 and a gps fix with time 5,000
            // picks the gps fix.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            // A stored fix, however old, is sent at once and no new one is requested.
            if (best != null) {
                send(appContext, listener, best);
                return;
            }
            // The network provider is preferred over GPS for a fresh fix; with neither enabled
            // nothing is sent and no listener is registered.
            String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                    : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
            if (provider == null) {
                return;
            }
            // A minimum time of zero and a minimum distance of zero ask for the first update as
            // soon as possible; updates arrive on the main looper.
            manager.requestLocationUpdates(provider, 0L, 0f, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Unregisters on the first fix, so one request sends exactly one location.
                    manager.removeUpdates(this);
                    send(appContext, listener, location);
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Reached when the location calls are refused despite the earlier y check, for example
            // if the permission was withdrawn in between.
            g_2.F("logLocationSecurityException", e);
        } catch (Exception e) {
            g_2.F("logLocationException", e);
        }
    }

    /**
     * The task gets only a WeakReference to the context, together with the location and the
     * listener for the reply.
     */
    static void send(Context ctx, RequestListener listener, Location location) {
        new MediaBackgroundTask(new WeakReference<Context>(ctx), listener, location).execute();
    }
}
