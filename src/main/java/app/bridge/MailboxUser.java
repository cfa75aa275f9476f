/*
 * Builds a MailboxUser from either of two JSON layouts, each with profile fields nested under
 * "userdata". getJSONObject throws JSONException when "userdata" is absent, so neither factory
 * returns a partly built user in that case. Neither factory sets ownerConversationId, so it is 0
 * on return.
 */
package app.bridge;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AppUtils;

public final class MailboxUser {
    public long userId;
    public String urlSnap;
    public String line1;
    public String line2;
    public String line3;
    public boolean isOnline;
    public boolean isVerified;
    public String status;
    public String countryFlag;
    public String origin;
    public String originFlag;
    public boolean isFavorite;
    public boolean isSuspended;
    public long ownerConversationId;

    /**
     * Reads the id from the top-level "refuid", along with online, favorite and status.
     * isSuspended is true only when status equals "suspended" ignoring case, and false when status
     * is null.
     */
    public static MailboxUser fromJsonRefUid(JSONObject json) throws JSONException {
        JSONObject userData = json.getJSONObject("userdata");
        MailboxUser user = new MailboxUser();
        user.isOnline = AppUtils.getJsonFlag("is_online", json);
        user.isFavorite = AppUtils.getJsonFlag("in_fav", json);
        user.userId = Long.parseLong(AppUtils.getJsonString("refuid", json));
        user.status = AppUtils.getJsonString("status", json);
        user.isSuspended = user.status != null && user.status.equalsIgnoreCase("suspended");
        user.line1 = AppUtils.getJsonString("line1", userData);
        user.line2 = AppUtils.getJsonString("line2", userData);
        user.line3 = AppUtils.getJsonString("line3", userData);
        user.urlSnap = AppUtils.getJsonString("userdata_snap", userData);
        user.isVerified = AppUtils.getJsonFlag("verified", userData);
        user.countryFlag = AppUtils.getJsonString("c", userData);
        user.origin = AppUtils.getJsonString("con", userData);
        user.originFlag = AppUtils.getJsonString("co", userData);
        return user;
    }

    /**
     * Reads the id from "id" inside userdata rather than from a top-level key. It does not set
     * isSuspended, so that field stays at its default of false even for a "suspended" status.
     */
    public static MailboxUser fromJsonWithUserData(JSONObject json) throws JSONException {
        MailboxUser user = new MailboxUser();
        JSONObject userData = json.getJSONObject("userdata");
        user.userId = Long.parseLong(AppUtils.getJsonString("id", userData));
        user.line1 = AppUtils.getJsonString("line1", userData);
        user.line2 = AppUtils.getJsonString("line2", userData);
        user.line3 = AppUtils.getJsonString("line3", userData);
        user.urlSnap = AppUtils.getJsonString("userdata_snap", userData);
        user.isVerified = AppUtils.getJsonFlag("verified", userData);
        user.countryFlag = AppUtils.getJsonString("c", userData);
        user.origin = AppUtils.getJsonString("con", userData);
        user.originFlag = AppUtils.getJsonString("co", userData);
        user.isOnline = AppUtils.getJsonFlag("is_online", json);
        user.isFavorite = AppUtils.getJsonFlag("in_fav", json);
        user.status = AppUtils.getJsonString("status", json);
        return user;
    }
}
