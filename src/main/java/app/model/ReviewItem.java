/*
 * Built straight from one JSON object. Every field falls back to a default, so a missing key never
 * throws.
 */
package app.model;

import org.json.JSONObject;

/**
 * One row of the signup review list (GET_REVIEW info.items): a title, a text, an optional icon
 * code (shown like a flag image) and which setting the row opens when tapped (gender, birth date,
 * or else the profile editor).
 */
public final class ReviewItem {
    public final String title;
    public final String body;
    public final String imageUrl;
    public final boolean isGender;
    public final boolean isBirthdate;

    public ReviewItem(JSONObject item) {
        this.title = item.optString("title", "");
        this.body = item.optString("text", "");
        // isNull is true for a missing key and for JSON null; checking it first keeps a JSON null
        // from turning into the text "null" that optString would return.
        this.imageUrl = item.isNull("icon") ? null : item.optString("icon", null);
        this.isGender = item.optBoolean("is_gender", false);
        this.isBirthdate = item.optBoolean("is_birthdate", false);
    }
}
