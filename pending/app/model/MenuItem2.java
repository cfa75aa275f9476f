package app.model;

/**
 * One row of the profile / settings menu: a title and an icon drawn on a coloured circle.
 */
public final class MenuItem2 {
    public final String title;
    public final int iconRes;
    public final int backgroundRes;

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
