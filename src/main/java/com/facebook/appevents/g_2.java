/*
 * Static helpers in three groups that share one log tag: exception and breadcrumb logging,
 * push-token and notification upkeep stored through j's preference writers, and runtime
 * permissions. Most short-named loggers pass a fixed key to F, so every logged exception ends in
 * one warning line with its stack trace. A permission request goes through a1, which checks grants
 * with o0, may show a rationale dialog first, and reports through T0 to the host activity when
 * that activity implements PermissionCallbacks. The result of the system's own request comes back
 * to the activity, not through this class.
 */
package com.facebook.appevents;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import permissions.PermissionCallbacks;
import permissions.PermissionRequest;

/**
 * The app's logging helpers (one exception logger per screen area, breadcrumbs) plus the
 * notification and runtime-permission helpers the shrinker merged under this name. Everything is
 * written to the Android log under the tag "BuzzApp".
 */
public final class g_2 {

    public static final String TAG = "BuzzApp";

    /** The request code of the notification permission (MainActivity handles 6). */
    public static final int NOTIFICATION_PERMISSION_CODE = 6;

    /** The message notifications use their push type as tag and id (see BaGcmListenerService). */
    private static final int[] MESSAGE_NOTIFICATION_TYPES = {10, 14, 15, 16};

    /**
     * No instances; every member is static.
     */
    private g_2() {
    }

    // ---- logging ----

    /** Logs a non-fatal exception under a key. */
    public static void F(String key, Throwable e) {
        // A null or empty key falls back to the label "exception"; the exception is logged at
        // warning level and never rethrown.
        Log.w(TAG, key == null || key.isEmpty() ? "exception" : key, e);
    }

    /**
     * Aliases that log under the key the caller gives.
     */
    public static void A0(String key, Throwable e) { F(key, e); }
    public static void R0(String key, Throwable e) { F(key, e); }

    /** Logs an exception together with the request parameters that were being sent. */
    public static void M0(Throwable e, Map params) {
        // The map's string form becomes the key, so the parameters appear in the log line; a null
        // map prints as "null".
        F("params: " + params, e);
    }

    /** A breadcrumb. */
    public static void v0(String message) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        Log.i(TAG, String.valueOf(message));
    }

    /** A key/value breadcrumb. */
    public static void w0(String key, String value) {
        Log.i(TAG, key + ": " + value);
    }

    /**
     * Each of these logs under its own method name, so the log line tells which helper caught the
     * exception.
     */
    public static void B0(Throwable e) { F("B0", e); }
    public static void C0(Throwable e) { F("C0", e); }
    public static void D0(Throwable e) { F("D0", e); }
    public static void E0(Throwable e) { F("E0", e); }
    public static void F0(Throwable e) { F("F0", e); }
    public static void G0(Throwable e) { F("G0", e); }
    public static void H0(Throwable e) { F("H0", e); }
    public static void I0(Throwable e) { F("I0", e); }
    public static void J0(Throwable e) { F("J0", e); }
    public static void K0(Throwable e) { F("K0", e); }
    public static void L0(Throwable e) { F("L0", e); }
    public static void N0(Throwable e) { F("N0", e); }
    public static void O0(Throwable e) { F("O0", e); }
    public static void Q0(Throwable e) { F("Q0", e); }
    public static void S0(Throwable e) { F("S0", e); }
    public static void b1(Throwable e) { F("b1", e); }
    public static void n0(Throwable e) { F("n0", e); }
    public static void s0(Throwable e) { F("s0", e); }
    public static void t0(Throwable e) { F("t0", e); }
    public static void u0(Throwable e) { F("u0", e); }
    public static void x0(Throwable e) { F("x0", e); }
    public static void y0(Throwable e) { F("y0", e); }
    public static void z0(Throwable e) { F("z0", e); }

    // ---- push token and notifications ----

    /**
     * Keeps a new FCM token. It is sent with the next signed-in request (AppUtils.addAuthParams
     * adds device_token while deviceAuthTokenSent is false).
     */
    public static void d1(String token, Context ctx) {
        // Null or empty tokens are dropped, so a stored token is never overwritten with nothing.
        if (token == null || token.isEmpty() || ctx == null) {
            return;
        }
        j.Q(ctx, null, "registration_id", token);
        // Clearing this flag marks the newly stored token as not yet sent.
        j.M(ctx, null, "deviceAuthTokenSent", false);
    }

    /** Removes the shown message notifications and resets their counters (the chats were seen). */
    public static void X0(Context ctx) {
        if (ctx == null) {
            return;
        }
        try {
            NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Each type is used both as the tag (as text) and as the id, e.g. 14 cancels the
                // notification tagged "14" with id 14; one posted under any other tag or id stays.
                for (int type : MESSAGE_NOTIFICATION_TYPES) {
                    manager.cancel(String.valueOf(type), type);
                }
            }
            // The counter and last sender are reset even when no notification manager was found;
            // only an exception skips them.
            j.N(ctx, null, "msg_notif_count", 0);
            j.Q(ctx, null, "msg_from_id", null);
        } catch (Exception e) {
            F("logClearNotificationsException", e);
        }
    }

    /** Removes one shown notification (tag and id, as BaGcmListenerService posts them). */
    public static void Y0(Context ctx, String tag, int id) {
        // A null ctx throws inside the try and is logged, not passed to the caller.
        try {
            NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(tag, id);
            }
        } catch (Exception e) {
            F("logClearNotificationException", e);
        }
    }

    /**
     * Asks for the notification permission (Android 13+, request code 6) and returns true when it
     * asked. Without force it asks at most once in five days ("notify_ask"). With force and a
     * permission that can no longer be asked for, the app's notification settings are opened.
     */
    public static boolean M(boolean force, Activity activity) {
        try {
            // Nothing to ask when notifications are already enabled or there is no activity.
            if (activity == null || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                return false;
            }
            long now = new Date().getTime();
            // -1 means never asked; the time is read from the main preference file, where j.O
            // writes it.
            long askedAt = j.prefs(activity, null).getLong("notify_ask", -1L);
            // 432000000 ms is five days (5 × 24 × 60 × 60 × 1000); e.g. a request 3 days ago gives
            // 259200000, which is less, so it is not due.
            boolean due = askedAt == -1L || now - askedAt >= 432000000L;
            // force skips the five-day wait.
            if (!force && !due) {
                return false;
            }
            String permission = "android.permission.POST_NOTIFICATIONS";
            // The system dialog is used only on API 33 or newer, while the permission is not
            // granted, and when it was never asked or the system still allows asking; once the
            // system stops allowing it, the call falls through to the settings branch.
            if (Build.VERSION.SDK_INT >= 33
                    && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && (askedAt == -1L || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))) {
                // The time is stored before the request, so a dismissed dialog still counts as
                // asked.
                j.O(activity, now, "notify_ask");
                ActivityCompat.requestPermissions(activity, new String[]{permission}, NOTIFICATION_PERMISSION_CODE);
                return true;
            }
            // Reached when the system dialog cannot be used; only a forced call opens the settings
            // page, a plain call ends with false.
            if (force) {
                j.O(activity, now, "notify_ask");
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                activity.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            F("logNotificationPermissionException", e);
        }
        // Also the result after an exception was logged.
        return false;
    }

    // ---- runtime permissions ----

    /** True when every one of the permissions is granted. */
    public static boolean o0(Context ctx, String... perms) {
        // Below API 23 permissions are granted at install, so every one counts as granted.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // An empty list gives true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(ctx, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when one of the denied permissions is denied for good (no rationale is due any more). */
    public static boolean g1(Activity activity, List perms) {
        // The list should hold only denied permissions, since the rationale check is also false
        // for a granted one; an empty list gives false.
        for (Object perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, String.valueOf(perm))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits a permission result into granted and denied and tells every receiver that is a
     * PermissionCallbacks (each list only when not empty).
     */
    public static void T0(int requestCode, String[] perms, int[] grantResults, Object... receivers) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < perms.length; i++) {
            // A missing result counts as denied; e.g. perms {A, B} with results {GRANTED} gives
            // granted [A] and denied [B].
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perms[i]);
            } else {
                denied.add(perms[i]);
            }
        }
        // Receivers that are not PermissionCallbacks are skipped, and granted is reported before
        // denied.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    /**
     * Makes a permission request. Already granted: the host is told at once. When the system says
     * an explanation is due, the rationale dialog comes first (cancel counts as denied).
     */
    public static void a1(final PermissionRequest request) {
        final Activity activity = request.host.activity;
        final String[] perms = request.perms;
        if (o0(activity, perms)) {
            // A new int array is all zeros, and zero is PERMISSION_GRANTED, so T0 reports every
            // permission as granted.
            int[] results = new int[perms.length];
            // The activity is the only receiver, so it hears the result only if it implements
            // PermissionCallbacks.
            T0(request.requestCode, perms, results, activity);
            return;
        }
        boolean rationaleDue = false;
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                rationaleDue = true;
                break;
            }
        }
        // The system dialog comes directly when no rationale is due or the request carries no
        // rationale text.
        if (!rationaleDue || request.rationale == null) {
            ActivityCompat.requestPermissions(activity, perms, request.requestCode);
            return;
        }
        // A theme of 0 or less means the default dialog theme.
        AlertDialog.Builder builder = request.theme > 0
                ? new AlertDialog.Builder(activity, request.theme)
                : new AlertDialog.Builder(activity);
        // Not cancelable, so the user must pick a button: positive goes on to the system request,
        // negative reports every permission as denied.
        builder.setCancelable(false)
                .setMessage(request.rationale)
                .setPositiveButton(request.positiveButtonText,
                        (dialog, which) -> ActivityCompat.requestPermissions(activity, perms, request.requestCode))
                .setNegativeButton(request.negativeButtonText, (dialog, which) -> {
                    int[] results = new int[perms.length];
                    // Filled explicitly because a fresh int array is all zeros, which T0 would
                    // read as granted.
                    java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                    T0(request.requestCode, perms, results, activity);
                })
                .show();
    }

    /** Opens the app's page in the system settings (where a denied permission can be given). */
    public static void Z0(Activity activity) {
        try {
            // Opens the details page for this package; a failure, such as no screen to handle the
            // intent, is logged.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            F("logSettingsException", e);
        }
    }
}
