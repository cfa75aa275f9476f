/*
 * Menu row model with three constructors that all end in the int form, where a background of 0
 * means no circle behind the icon.
 */
package app.model;

/**
 * One row of the profile / settings menu: a title and an icon drawn on a coloured circle.
 */
public final class MenuItem2 {
    public final String title;
    public final int iconRes;
    public final int backgroundRes;

    /** A row without a background behind its icon. */
    public MenuItem2(String title, int iconRes) {
        this(title, iconRes, 0);
    }

    /** A null background means none. */
    public MenuItem2(String title, int iconRes, Integer backgroundRes) {
        // Unboxing a null Integer would throw, so null is turned into 0 first; for example,
        // (title, icon, null) gives backgroundRes 0.
        this(title, iconRes, backgroundRes == null ? 0 : backgroundRes.intValue());
    }

    public MenuItem2(String title, int iconRes, int backgroundRes) {
        this.title = title;
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
    }

    @Override
    public String toString() {
        return title;
    }
}
