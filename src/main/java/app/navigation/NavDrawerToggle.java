package app.navigation;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.brireza.R;
import com.brireza.Fragments.NavigationDrawerFragment;

/**
 * Keeps the drawer toggle's arrow icon and content description in step with the drawer state.
 */
public final class NavDrawerToggle extends ActionBarDrawerToggle {
    public final DrawerArrowDrawable arrowDrawable;
    public final int closeIconRes;
    public final DrawerLayout drawerLayout;
    public final NavigationDrawerFragment fragment;
    public final int openIconRes;

    public NavDrawerToggle(NavigationDrawerFragment navigationDrawerFragment, FragmentActivity fragmentActivity, DrawerLayout drawerLayout) {
        super(fragmentActivity, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.fragment = navigationDrawerFragment;
        this.drawerLayout = drawerLayout;
        this.openIconRes = R.string.navigation_drawer_open;
        this.closeIconRes = R.string.navigation_drawer_close;
        this.arrowDrawable = getDrawerArrowDrawable();
    }

    /**
     * The arrow is mirrored only at the end points: reaching 1 mirrors it, going back to 0
     * restores it.
     */
    public final void setProgress(float f) {
        DrawerArrowDrawable arrowDrawable = this.arrowDrawable;
        if (f == 1.0f) {
            arrowDrawable.setVerticalMirror(true);
        } else if (f == 0.0f) {
            arrowDrawable.setVerticalMirror(false);
        }
        arrowDrawable.setProgress(f);
    }

    /**
     * Shows the arrow for an open drawer and the menu icon for a closed one, with the matching
     * description.
     */
    @Override
    public final void syncState() {
        DrawerLayout drawerLayout = this.drawerLayout;
        super.syncState();
        if (drawerLayout.isDrawerOpen(8388611)) {
            setProgress(1.0f);
        } else {
            setProgress(0.0f);
        }
    }
}
