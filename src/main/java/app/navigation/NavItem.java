/*
 * Holds the fixed data for one drawer row: title, icon resource, badge type and an optional
 * preference key for the badge count. The three-argument constructor leaves the key null, so
 * NavAdapter never shows a badge for that row.
 */
package app.navigation;

public final class NavItem {
    public final String badgePrefKey;
    public final int badgeType;
    public final int iconRes;
    public final String title;

    /**
     * badgePrefKey is null here, and that null is what NavAdapter checks to skip the badge lookup.
     */
    public NavItem(String title, int iconRes, int badgeType) {
        this.badgePrefKey = null;
        this.title = title;
        this.badgeType = badgeType;
        this.iconRes = iconRes;
    }

    public NavItem(String title, int iconRes, int badgeType, String badgePrefKey) {
        this.title = title;
        this.badgeType = badgeType;
        this.badgePrefKey = badgePrefKey;
        this.iconRes = iconRes;
    }
}
