/*
 * Mutable row model whose public fields are set one by one by UserParser and
 * BaseOnlineFragment.parseRow and then read by the adapters. Because fields are assigned
 * separately, the defaults matter: age starts as "0" so integer parsing never meets null.
 */
package app.model;

/**
 * A user shown in a listing (home grid, gallery, online lists, share recipients).
 */
public class PhotoItem extends ListItem {
    /** The user id (a long, as text). */
    public String id;
    public String username;
    /** A display name; when null the username is shown to the profile screen. */
    public String displayName;
    /** The user's picture. */
    public String imageUrl;
    /** Age and city, e.g. "25, Paris". */
    public String subtitle;
    /** Country (or city) line. */
    public String detail;
    /** Flag code of the country (server "c"); null or empty hides the flag. */
    public String avatarUrl;
    /** Country of origin (server "con"); shown with extraImageUrl when not empty. */
    public String extraLabel;
    /** Flag code of the country of origin (server "co"). */
    public String extraImageUrl;
    public boolean online;
    /** Age as text; must parse as an int where the age is compared. */
    public String age = "0";
    public boolean verified;
    /** Number shown on the badge (e.g. photos); 0 hides it. */
    public int count;
    /**
     * These three flags are set from the row flags is_hidden, is_mine and highlight in parseRow,
     * not from the user data.
     */
    public boolean isHidden;
    public boolean isMine;
    public boolean highlighted;
    /** Extra line under the row; the text "null" hides it. */
    public String description = "null";
}
