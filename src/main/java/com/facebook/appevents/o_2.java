/*
 * Keeps two SharedPreferences stores: the session file, reached through session() and emptied by
 * M, and the default store (file argument null), which holds the server config and the values kept
 * across logins. V and X walk a JSONObject and put every entry into one editor that is applied
 * once at the end, so a batch is written together. The readers parse the stored text back and
 * return 0 or false instead of throwing when a value is missing or unreadable. M has to run on
 * logout so that a later y or B sees no signed-in user.
 */
package com.facebook.appevents;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's session and config store (the shrinker merged it under this name). The signed-in
 * user's session (the server's user_session object) lives in "session_Prefs" and is cleared on
 * logout; the config (GET_CONFIGS or config_resent) and the values kept across logins live in
 * "sharedPreference".
 */
public final class o_2 {

    /** Session states in which the profile is not (yet, or any more) approved for contact. */
    private static final String[] NOT_APPROVED = {"unfilled", "pending", "unapproved", "rejected", "suspended", "15"};

    /** Config values that the app reads back as floats. */
    private static final String[] FLOAT_KEYS = {"ml_min_face_size", "version"};

    private o_2() {
    }

    /**
     * All session reads and writes use the same file name, so the clear() in M removes exactly
     * what X and Y wrote there.
     */
    private static SharedPreferences session(Context ctx) {
        return j.prefs(ctx, j.SESSION_FILE);
    }

    // ---- config ----

    /**
     * Stores the config: each entry under its key in "sharedPreference", with the type the server
     * sent (booleans as booleans, whole numbers as ints, other numbers as floats - also when sent as text -,
     * arrays and objects as their JSON text, read back by j.E0). A JSON null removes the key.
     */
    public static void V(Context ctx, JSONObject config) {
        // A null file name selects the default store, which is separate from the session file.
        SharedPreferences.Editor editor = j.prefs(ctx, null).edit();
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = config.opt(key);
            // For a key that is present, opt returns JSONObject.NULL for an explicit JSON null
            // rather than Java null; both cases remove the key, so the server can unset a stored
            // value.
            if (value == null || value == JSONObject.NULL) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                Number number = (Number) value;
                // Integer, Long and other non-floating types always count as whole. A Double or
                // Float counts as whole only when it has no fraction: 30.0 equals rint(30.0) and
                // is stored as int 30, while 0.5 is stored as float 0.5f.
                boolean whole = !(value instanceof Double || value instanceof Float)
                        || number.doubleValue() == Math.rint(number.doubleValue());
                // Keys in FLOAT_KEYS are always stored as floats, even when whole (version 3
                // becomes 3.0f), so a float read never meets an int under the same key. intValue()
                // keeps only the low 32 bits of a larger Long.
                if (isFloatKey(key) || !whole) {
                    editor.putFloat(key, number.floatValue());
                } else {
                    editor.putInt(key, number.intValue());
                }
            } else if (value instanceof JSONArray || value instanceof JSONObject) {
                // Nested arrays and objects are kept as one JSON string under the top-level key;
                // their inner entries do not become keys of their own.
                editor.putString(key, value.toString());
            } else {
                // Anything else, in practice text, goes through putText, which may still store it
                // as a number.
                putText(editor, key, String.valueOf(value));
            }
        }
        // apply() writes in the background, and every change above goes out in that single write.
        editor.apply();
    }

    /**
     * Numbers sent as text ("25", "0.1") are stored as numbers, since the app reads them back with
     * getInt / getFloat; other text stays text.
     */
    private static void putText(SharedPreferences.Editor editor, String key, String text) {
        // The trimmed copy is used only for matching and parsing; plain text is stored untrimmed.
        String t = text.trim();
        // At most nine digits with an optional minus always fits in an int, so parseInt cannot
        // overflow. "25" becomes int 25, or 25.0f under a float key. "1234567890" has ten digits,
        // fails both patterns and stays text.
        if (t.matches("-?\\d{1,9}")) {
            if (isFloatKey(key)) {
                editor.putFloat(key, Float.parseFloat(t));
            } else {
                editor.putInt(key, Integer.parseInt(t));
            }
        } else if (t.matches("-?\\d+\\.\\d+")) {
            editor.putFloat(key, Float.parseFloat(t));
        } else {
            // The original text keeps its surrounding spaces, because only the number branches use
            // the trimmed copy.
            editor.putString(key, text);
        }
    }

    /**
     * A linear scan over the two-entry list, compared case-sensitively.
     */
    private static boolean isFloatKey(String key) {
        for (String k : FLOAT_KEYS) {
            if (k.equals(key)) {
                return true;
            }
        }
        return false;
    }

    // ---- session ----

    /** Stores the user_session object: every entry as text in "session_Prefs" (null removes). */
    public static void X(Context ctx, JSONObject userSession) {
        SharedPreferences.Editor editor = session(ctx).edit();
        Iterator<String> keys = userSession.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = userSession.opt(key);
            // Removal works the same way as in V: an explicit JSON null deletes the session key.
            if (value == null || value == JSONObject.NULL) {
                editor.remove(key);
            } else {
                // Every type, including numbers, booleans and nested JSON, is stored as its text,
                // so z, y and B parse it back. A boolean true is kept as "true" and the number 42
                // as "42".
                editor.putString(key, String.valueOf(value));
            }
        }
        editor.apply();
    }

    /** Logout: forgets the session and the stored credentials (last_username/last_pwd stay). */
    public static void M(Context ctx) {
        // Clearing the whole session file drops every key X and Y wrote, not only the known ones.
        // In the default store only these three keys go, so config and the other kept values
        // survive logout.
        session(ctx).edit().clear().apply();
        j.prefs(ctx, null).edit()
                .remove("userEmail")
                .remove("userPassword")
                .remove("deviceAuthTokenSent")
                .apply();
    }

    /** Writes (or, for null, removes) a text value; file null means "session_Prefs". */
    public static void Y(Context ctx, String file, String key, String value) {
        // A null file name picks the session file here, unlike x and W, which pass null on to j.
        SharedPreferences prefs = j.prefs(ctx, file == null ? j.SESSION_FILE : file);
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    /** A number kept as text in "session_Prefs"; 0 when missing. */
    public static float z(Context ctx, String key) {
        String s = j.H0(ctx, key, j.SESSION_FILE);
        if (s == null) {
            return 0f;
        }
        try {
            // Surrounding spaces are ignored, so " 2.5 " gives 2.5. Text that is not a number,
            // such as "abc", gives 0, the same as a missing key.
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** The signed-in user's id (session "userid"); 0 when not signed in. */
    public static Long y(Context ctx) {
        String s = j.H0(ctx, "userid", j.SESSION_FILE);
        if (s != null) {
            try {
                // "42" gives 42. An unparsable id is logged and then treated as signed out (0)
                // rather than thrown.
                return Long.valueOf(s.trim());
            } catch (NumberFormatException e) {
                g_2.F("logUserIdException", e);
            }
        }
        return 0L;
    }

    /**
     * The signed-in profile is approved: it may message and call others (session status is none
     * of the not-approved states).
     */
    public static boolean B(Context ctx) {
        String status = j.H0(ctx, "status", j.SESSION_FILE);
        // Without a userid there is no signed-in user, so the status is not checked at all. A
        // signed-in user with no status at all counts as approved.
        if (j.H0(ctx, "userid", j.SESSION_FILE) == null) {
            return false;
        }
        if (status == null) {
            return true;
        }
        for (String s : NOT_APPROVED) {
            // The match ignores case and surrounding spaces, so " Pending " counts as not
            // approved. Any status outside the list, including values the list does not know,
            // counts as approved.
            if (s.equalsIgnoreCase(status.trim())) {
                return false;
            }
        }
        return true;
    }

    /** The user shows as online to others (session "active" is not "0"). */
    public static boolean H(Context ctx) {
        // A missing active value is not "0", so a user counts as online by default; only the exact
        // text "0" gives false.
        return !"0".equals(j.H0(ctx, "active", j.SESSION_FILE));
    }

    /** The device is online now. */
    public static boolean G(Context ctx) {
        return j.g0(ctx);
    }

    /** The user signed in with Facebook. */
    public static boolean F(Context ctx) {
        return j.F0(ctx, "is_fb_login", false);
    }

    // ---- values kept across logins ("sharedPreference") ----

    public static String x(Context ctx, String key) {
        return j.H0(ctx, key, null);
    }

    /** A null value removes the key. */
    public static void W(Context ctx, String key, String value) {
        j.Q(ctx, null, key, value);
    }
}
