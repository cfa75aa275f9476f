package app.navigation;

import android.util.Log;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import app.drawable.ArrowDrawable;
import app.drawer.DrawerToggleCallback;
import app.ui.CameraController;
import app.ui.DrawerToggleProvider;
import app.ui.ToggleDelegate;

import com.brireza.R;
import com.brireza.Fragments.NavigationDrawerFragment;

/**
 * Keeps the drawer toggle's arrow icon and content description in step with the drawer state.
 */
public final class NavDrawerToggle implements DrawerToggleCallback {
    public final ArrowDrawable arrowDrawable;
    public final int closeIconRes;
    public final DrawerLayout drawerLayout;
    public final NavigationDrawerFragment fragment;
    public final int openIconRes;
    public final ToggleDelegate toggleDelegate;
    /**
     * Ensures the hidden-navigation-icon warning is logged at most once per instance.
     */
    public boolean warned;

    public NavDrawerToggle(NavigationDrawerFragment navigationDrawerFragment, FragmentActivity fragmentActivity, DrawerLayout drawerLayout) {
        this.fragment = navigationDrawerFragment;
        this.warned = false;
        // The activity's own toggle delegate is used when it provides one. Otherwise a
        // CameraController is built for the activity.
        if (fragmentActivity instanceof DrawerToggleProvider) {
            this.toggleDelegate = ((DrawerToggleProvider) fragmentActivity).getDrawerToggleDelegate();
        } else {
            this.toggleDelegate = new CameraController(fragmentActivity, 0);
        }
        this.drawerLayout = drawerLayout;
        this.openIconRes = R.string.navigation_drawer_open;
        this.closeIconRes = R.string.navigation_drawer_close;
        this.arrowDrawable = new ArrowDrawable(this.toggleDelegate.getDrawerIndicator());
        this.toggleDelegate.setup();
    }

    /**
     * flipped only changes at the end points. Going 0 to 0.5 keeps it false, reaching 1 sets it
     * true, and going back to 0.5 keeps it true until 0. The drawable is redrawn only when
     * something changed.
     */
    public final void setProgress(float f) {
        ArrowDrawable arrowDrawable = this.arrowDrawable;
        if (f == 1.0f) {
            if (!arrowDrawable.flipped) {
                arrowDrawable.flipped = true;
                arrowDrawable.invalidateSelf();
            }
        } else if (f == 0.0f && arrowDrawable.flipped) {
            arrowDrawable.flipped = false;
            arrowDrawable.invalidateSelf();
        }
        if (arrowDrawable.progress != f) {
            arrowDrawable.progress = f;
            arrowDrawable.invalidateSelf();
        }
    }

    public final void syncState() {
        DrawerLayout drawerLayout = this.drawerLayout;
        View view = drawerLayout.d(8388611);
        if (view != null && DrawerLayout.m(view)) {
            setProgress(1.0f);
        } else {
            setProgress(0.0f);
        }
        View view2 = drawerLayout.d(8388611);
        // The description follows the same drawer check as the arrow position above, so the icon
        // and its spoken label agree.
        int descriptionRes = (view2 != null && DrawerLayout.m(view2)) ? this.closeIconRes : this.openIconRes;
        if (!this.warned && !this.toggleDelegate.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            this.warned = true;
        }
        this.toggleDelegate.setIndicator(this.arrowDrawable, descriptionRes);
    }
}
