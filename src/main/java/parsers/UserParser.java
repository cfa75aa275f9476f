/*
 * Maps one JSON user object onto a new PhotoItem, field by field. It uses text for optional
 * strings and flag for yes/no values; only id is required.
 */
package parsers;

import app.model.PhotoItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "userdata" object of a listing row (the same fields as the mailbox rows: id, line1,
 * line2, line3, userdata_snap, verified, c, con, co) into a PhotoItem.
 */
public final class UserParser {
    /**
     * Static helpers only; never instantiated.
     */
    private UserParser() {
    }

    /**
     * A missing or non-numeric id throws, so the caller can skip the row.
     */
    public static PhotoItem parseUser(JSONObject userdata) throws JSONException {
        PhotoItem item = new PhotoItem();
        // getLong throws JSONException when id is absent or not a number, which aborts the whole
        // parse.
        item.id = String.valueOf(userdata.getLong("id"));
        item.username = text(userdata, "username");
        // Falls back to line1 when there is no username, so username and displayName can end up
        // holding the same text.
        if (item.username == null) {
            item.username = text(userdata, "line1");
        }
        item.displayName = text(userdata, "line1");
        item.subtitle = text(userdata, "line2");
        item.detail = text(userdata, "line3");
        item.imageUrl = text(userdata, "userdata_snap");
        item.avatarUrl = text(userdata, "c");
        item.extraLabel = text(userdata, "con");
        item.extraImageUrl = text(userdata, "co");
        item.verified = flag(userdata, "verified");
        item.online = flag(userdata, "is_online");
        // age keeps PhotoItem's default when it is missing or JSON null.
        if (userdata.has("age") && !userdata.isNull("age")) {
            item.age = userdata.getString("age");
        }
        return item;
    }

    /** null for a missing or JSON-null value. */
    public static String text(JSONObject obj, String key) {
        // has plus isNull tells a missing key and an explicit null apart from a real value; both
        // give null.
        return obj.has(key) && !obj.isNull(key) ? obj.optString(key) : null;
    }

    /** true for true, 1 or "1"/"true". */
    public static boolean flag(JSONObject obj, String key) {
        // optString turns a JSON true or 1 into "true" or "1", so one string test covers both;
        // anything else (0, "yes", a missing key) is false.
        String value = text(obj, key);
        return value != null && (value.equals("1") || value.equalsIgnoreCase("true"));
    }
}
