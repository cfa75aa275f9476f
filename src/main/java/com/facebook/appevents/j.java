/*
 * Static access to the app's shared preferences, plus device checks and ad and feature gates built
 * on them. Every reader goes through value, which takes the whole map of a file and looks up the
 * key, so a value stored under any type can be coerced and a missing key gives the default.
 * Writers use apply, so a change is visible in memory at once and written to disk later. The gates
 * combine the session file's no_ads mark with flags read from the main file.
 */
package com.facebook.appevents;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.brireza.helper.MyApplication;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The app's preference helpers (the shrinker put them under this name). A null preference file
 * means the app's main file "sharedPreference"; the session lives in "session_Prefs". Readers
 * accept a value stored under another type (the config is stored with the types the server sent,
 * see o_2.V), and fall back to the default when the key is missing or unreadable.
 */
public final class j {

    public static final String DEFAULT_FILE = "sharedPreference";
    public static final String SESSION_FILE = "session_Prefs";

    private j() {
    }

    /** Always through the application, so every screen sees the same preference objects. */
    static SharedPreferences prefs(Context ctx, String file) {
        // Falls back to the given context when it has no application context.
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return app.getSharedPreferences(file == null ? DEFAULT_FILE : file, Context.MODE_PRIVATE);
    }

    static Object value(Context ctx, String file, String key) {
        // Reading the whole map instead of a typed getter avoids a ClassCastException when the
        // stored type differs from the one asked for.
        Map<String, ?> all = prefs(ctx, file).getAll();
        return all == null ? null : all.get(key);
    }

    // ---- readers ----

    /** The string stored under key in file (null: "sharedPreference"), or null. */
    public static String H0(Context ctx, String key, String file) {
        Object v = value(ctx, file, key);
        // Any stored type becomes text, e.g. an int 5 gives "5" and a boolean true gives "true".
        return v == null ? null : String.valueOf(v);
    }

    /** A boolean of "sharedPreference": true/false, or a text/number "true", "1", "Y". */
    public static boolean F0(Context ctx, String key, boolean def) {
        Object v = value(ctx, null, key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            // Any nonzero int value is true, e.g. 2 or -1; a float 0.5 truncates to 0 and gives
            // false.
            return ((Number) v).intValue() != 0;
        }
        if (v instanceof String) {
            String s = ((String) v).trim();
            // The text is trimmed first and case is ignored for the words, so " TRUE " gives true,
            // while "yes" matches neither list and returns def.
            if (s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("y")) {
                return true;
            }
            if (s.equalsIgnoreCase("false") || s.equals("0") || s.equalsIgnoreCase("n")) {
                return false;
            }
        }
        return def;
    }

    /** An int of "sharedPreference" (also a stored long, float or numeric text). */
    public static int G0(Context ctx, int def, String key) {
        Object v = value(ctx, null, key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                // Parsed as a double and cut toward zero, so "3.9" gives 3 and "-2.5" gives -2.
                return (int) Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException e) {
                // Text that is not a number gives def.
                return def;
            }
        }
        return def;
    }

    /** A JSON array kept as text in "sharedPreference" (e.g. "countries"); empty when missing. */
    public static JSONArray E0(Context ctx, String key) {
        String s = H0(ctx, key, null);
        if (s != null) {
            try {
                return new JSONArray(s);
            } catch (Exception e) {
                // Bad JSON is logged and then treated like a missing key, so callers always get an
                // array, never null.
                g_2.F("logPrefsArrayException", e);
            }
        }
        return new JSONArray();
    }

    // ---- writers (file null: "sharedPreference") ----

    public static void M(Context ctx, String file, String key, boolean value) {
        prefs(ctx, file).edit().putBoolean(key, value).apply();
    }

    public static void N(Context ctx, String file, String key, int value) {
        prefs(ctx, file).edit().putInt(key, value).apply();
    }

    /** A null value removes the key. */
    public static void Q(Context ctx, String file, String key, String value) {
        if (value == null) {
            // Removing instead of storing keeps H0 returning null rather than the text "null".
            prefs(ctx, file).edit().remove(key).apply();
        } else {
            prefs(ctx, file).edit().putString(key, value).apply();
        }
    }

    public static void O(Context ctx, long value, String key) {
        // Always the main file; the value comes before the key here, unlike the other writers.
        prefs(ctx, null).edit().putLong(key, value).apply();
    }

    // ---- device state ----

    /** True when the device has a connected network. */
    public static boolean g0(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            g_2.F("logConnectivityException", e);
            // A failed check counts as offline here, while NetworkStateReceiver.isConnected counts
            // it as connected.
            return false;
        }
    }

    /** True when a location provider (GPS or network) is switched on. */
    public static boolean m1(Context ctx) {
        try {
            LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return false;
            }
            // From API 28 there is one location switch; earlier versions check the two providers.
            if (Build.VERSION.SDK_INT >= 28) {
                return lm.isLocationEnabled();
            }
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            g_2.F("logLocationException", e);
            return false;
        }
    }

    /** One picked item as a list, for listeners that take several. */
    public static <T> List<T> Z0(T item) {
        // The returned list is immutable, so a listener that adds to it gets an exception.
        return Collections.singletonList(item);
    }

    // ---- ad gates; app is the MyApplication ----

    /**
     * Ad-free user: the server marks the session with no_ads ("1"/"true"). Without that mark
     * ads are allowed (no purchase is ever assumed).
     */
    public static boolean R0(Context ctx, Context app) {
        String noAds = H0(ctx, "no_ads", SESSION_FILE);
        // Read from the session file; a missing key or any other value, such as "0" or "false",
        // means ads are allowed.
        return noAds != null && (noAds.equals("1") || noAds.equalsIgnoreCase("true"));
    }

    /** Listing banners off: ad-free, or the config's low-performance mode. */
    public static boolean T0(Context ctx, Context app) {
        // Low-performance mode needs only the flag in the main file.
        return R0(ctx, app) || F0(ctx, "lowp_mode", false);
    }

    /** The extra ad initialisations are skipped: ad-free, or super low-performance mode. */
    public static boolean S0(Context ctx, Context app) {
        return R0(ctx, app) || F0(ctx, "super_lowp_mode", false);
    }

    /** No banner on the profile and photo screens: ad-free or the config's hide_prof_banner. */
    public static boolean U0(Context ctx, Context app) {
        return R0(ctx, app) || F0(ctx, "hide_prof_banner", false);
    }

    /** Chartboost banners may be used: Chartboost has started and the user is not ad-free. */
    public static boolean K0(Context ctx, Context app) {
        // The given app must be a MyApplication, so any other context gives false.
        return app instanceof MyApplication && ((MyApplication) app).isBannerAdsEnabled() && !R0(ctx, app);
    }

    /** A rewarded ad may unlock a page (visitors): not ad-free and the config gives reward days. */
    public static boolean L0(Context ctx, Context app) {
        // Reward days must be a positive int; 0, missing or non-numeric disables the unlock.
        return !R0(ctx, app) && G0(ctx, 0, "rewarded_days") > 0;
    }

    /** Connectivity as last reported to the app by the network broadcast (NetworkStateReceiver). */
    public static boolean V0(Context ctx, Context app) {
        // Returns the static flag from the last broadcast without a fresh system check; it is true
        // before any broadcast arrives.
        return com.brireza.NetworkStateReceiver.connected;
    }

    /** Links in chat messages stay plain text: super low-performance mode. */
    public static boolean P0(Context ctx, Context app) {
        // Unlike the ad gates, ad-free status plays no part here.
        return F0(ctx, "super_lowp_mode", false);
    }

    /** The alternate ad units are used when the config flags the main banner as bad. */
    public static boolean M0(Context ctx) {
        // A null context gives false.
        return ctx != null && F0(ctx, "bad_banner", false);
    }

    /** The same choice read from a config object. */
    public static boolean M0(org.json.JSONObject config) {
        // optBoolean also accepts the text "true"; a missing key gives false.
        return config != null && config.optBoolean("bad_banner", false);
    }
}
