/*
 * Holds one user's profile as public fields and builds it from a server JSON object in parse;
 * flags start false and strings null until parse sets them.
 */
package app.bridge;

import app.ads.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class User {

    public boolean isAdmin = false;

    public boolean isBlocked = false;

    public boolean canCall = false;

    public boolean isHidden = false;

    public boolean isFavorite = false;
    public long userId;
    public String country;
    public String countryOrigin;
    public long picturesCount;
    public String userName;

    public String urlSnap;
    public String line1;
    public String line2;

    public String line3;
    public boolean isOnline;

    public String status;

    public boolean countryLastLoginDifferent;

    public boolean privatePhotos;

    public String countryLastLogin;

    public boolean cantSend;

    public String lastOnlineText;

    public boolean isVerified;

    public boolean isHighlighted;

    public boolean linksDisabled;

    public String headline;

    public long photoId;

    /**
     * Keys id, line1, userdata_snap, is_admin, last_online_txt and is_online are required, and a
     * missing or mistyped one throws JSONException to the caller. The name comes from "line1",
     * while the line1 field itself is left null. Missing country values stay null, missing line2
     * and line3 become "", and a missing pictures_cnt or photo_id gives 0.
     */
    public static User parse(JSONObject jSONObject) throws JSONException {
        User user = new User();
        user.userId = jSONObject.getLong("id");
        user.country = jSONObject.has("country") ? jSONObject.getString("country") : null;
        user.countryOrigin = jSONObject.has("country_origin") ? jSONObject.getString("country_origin") : null;
        user.userName = jSONObject.getString("line1");
        user.urlSnap = jSONObject.getString("userdata_snap");
        user.line2 = jSONObject.has("line2") ? jSONObject.getString("line2") : "";
        user.line3 = jSONObject.has("line3") ? jSONObject.getString("line3") : "";
        user.isAdmin = jSONObject.getBoolean("is_admin");
        user.countryLastLoginDifferent = jSONObject.has("country_last_login_different") && jSONObject.getBoolean("country_last_login_different");
        // privatePhotos is true only for the string "1", and isHidden only when active is the
        // string "0".
        user.privatePhotos = jSONObject.has("private_photos") && jSONObject.getString("private_photos").equals("1");
        user.picturesCount = jSONObject.has("pictures_cnt") ? jSONObject.getInt("pictures_cnt") : 0;
        user.canCall = AppUtils.getJsonBoolean("can_call", jSONObject);
        user.isHidden = jSONObject.has("active") && jSONObject.getString("active").equals("0");
        user.cantSend = AppUtils.getJsonBoolean("cannot_send_by_status", jSONObject);
        user.lastOnlineText = jSONObject.getString("last_online_txt");
        user.isOnline = jSONObject.getBoolean("is_online");
        if (jSONObject.has("is_fav")) {
            user.isFavorite = jSONObject.getBoolean("is_fav");
        }
        if (jSONObject.has("country_last_login")) {
            user.countryLastLogin = jSONObject.getString("country_last_login");
        }
        user.isVerified = AppUtils.getJsonFlag("verified", jSONObject);
        user.isHighlighted = AppUtils.getJsonFlag("highlight", jSONObject);
        user.linksDisabled = AppUtils.getJsonFlag("links_disabled", jSONObject);
        user.headline = jSONObject.has("headline") ? jSONObject.getString("headline") : null;
        user.photoId = jSONObject.has("photo_id") ? jSONObject.optLong("photo_id", 0L) : 0L;
        // A missing is_banned, or one unreadable as an int, leaves isBlocked false; the exception
        // goes to g_2.G0 instead of failing the whole parse.
        try {
            user.isBlocked = jSONObject.getInt("is_banned") != 0;
        } catch (Exception e) {
            com.facebook.appevents.g_2.G0(e);
        }
        return user;
    }
}
