/*
 * Mutable description of one swipe-menu button (background, icon, title text, title size, title
 * colour and width), tied to the activity given at construction.
 */
package app.swipemenu;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

public final class SwipeMenuItem {
    public Drawable background;
    public final FragmentActivity context;
    public Drawable icon;
    public String title;
    public int titleColor;
    public int titleSize;
    public int width;

    public SwipeMenuItem(FragmentActivity activity) {
        this.context = activity;
    }
}
