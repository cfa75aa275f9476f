/*
 * Base for profile screens. It places a medium banner ad when allowed and turns the block, hide
 * and report menu items into server requests for userId. The blocked and hidden flags hold the
 * current menu state and are flipped before each request is sent. Replies to those user-action
 * requests are shown as a toast, and every other reply goes to the parent class. userId,
 * profileName and the menu item fields must be set before the menu is used, because the handlers
 * read them directly.
 */
package app.brireza.base;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import api.RequestType;
import api.ResultCode;
import app.call.BaseCallActivity;
import net.ApiResponse;

import com.brireza.R;
import com.brireza.helper.MyApplication;
import com.chartboost.sdk.ads.Banner;

import org.json.JSONObject;

public abstract class ProfileActivity extends BaseCallActivity {

    public boolean bannerJustShown = false;

    public Banner banner;
    public long userId;
    public String profileName;
    public boolean pendingNotice = false;
    public boolean blocked = false;
    public boolean hidden = false;
    public MenuItem blockMenuItem;
    public MenuItem favoriteMenuItem;
    public MenuItem hideMenuItem;
    public boolean loaded = false;

    /**
     * Detaches the banner from any earlier parent first, because a view can have only one parent
     * and addView would throw otherwise. It then clears bannerRoot so that the banner is its only
     * child.
     */
    public final void showBanner(ViewGroup bannerRoot) {

        try {

            // The same application check used in onCreate runs again here, and a false result
            // leaves the layout untouched.
            if (!com.facebook.appevents.j.K0(this, (MyApplication) getApplication())) {
                return;
            }

            if (banner == null || bannerRoot == null) {
                return;
            }

            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }

            bannerRoot.removeAllViews();
            bannerRoot.addView(banner);
            banner.show();
            bannerRoot.setVisibility(View.VISIBLE);
            banner.cache();

        } catch (Exception ex) {
            // An exception at any step is logged, and the layout stays as it was at the failing
            // step.
            com.facebook.appevents.g_2.t0(ex);
        }
    }

    @Override
    public void onResponse(ApiResponse response, JSONObject responseData) {
        hideProgressDialog();

        // Failed replies are dropped after the dialog is hidden, including failed block or hide
        // requests, so the menu keeps whatever state it was already switched to.
        if (response.resultCode != ResultCode.SUCCESS) {
            return;
        }

        RequestType requestType = (RequestType) response.requestType;

        // The six block, favorite and hide request types end here with a toast built from the
        // reply. Every other type goes to the parent handler.
        if (requestType != RequestType.BLOCK_USER && requestType != RequestType.UNBLOCK_USER
                && requestType != RequestType.FAVORITE_USER && requestType != RequestType.REMOVE_FAVORITE_USER
                && requestType != RequestType.HIDE_USER && requestType != RequestType.UNHIDE_USER) {

            super.onResponse(response, responseData);

        } else {

            showToastMessage(responseData);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableHomeButton();

        try {
            if (com.facebook.appevents.j.K0(this, (MyApplication) getApplication())) {
                // getBanner receives the concrete subclass's simple name, not ProfileActivity's.
                // Any exception leaves banner null, and showBanner then returns early.
                banner = ((MyApplication) getApplication()).getBanner(this.getClass().getSimpleName(), Banner.BannerSize.MEDIUM);
            }
        } catch (Exception ex) {
            com.facebook.appevents.g_2.t0(ex);
        }

    }

    @Override
    public final String getScreenTag() {
        // The screen tag is the profile's userId as text, e.g. 42 becomes "42".
        return String.valueOf(userId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // This item toggles blocked. The first press sets it, retitles the item to unblock,
            // tints the icon red and sends BLOCK_USER with action "70". The next press reverses
            // this with UNBLOCK_USER and action "71".
            case R.id.action_favorite:

                if (!blocked) {
                    blocked = true;
                    favoriteMenuItem.setTitle(getString(R.string.unblock));
                    // mutate comes before tinting so that the red filter changes only this item's
                    // drawable and not other users of the same drawable resource.
                    favoriteMenuItem.getIcon().mutate();
                    favoriteMenuItem.getIcon().setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_ATOP);
                    app.util.AppUtils.sendUserAction(this, String.valueOf(userId), "70", RequestType.BLOCK_USER, false);

                } else {
                    blocked = false;
                    favoriteMenuItem.setTitle(getString(R.string.block_contact));
                    favoriteMenuItem.setIcon(R.drawable.ic_block_helper_grey);
                    app.util.AppUtils.sendUserAction(this, String.valueOf(userId), "71", RequestType.UNBLOCK_USER, false);
                }

                return true;

            case R.id.action_block:

                // hidden flips on each press. Hiding sends HIDE_USER with action "801", while
                // unhiding goes through unhideUser instead of sendUserAction.
                if (hidden) {
                    hidden = false;
                    blockMenuItem.setTitle(getString(R.string.hide_user));
                    blockMenuItem.setIcon(R.drawable.ic_visibility_off_grey_24dp);
                    blockMenuItem.getIcon().mutate();
                    blockMenuItem.getIcon().clearColorFilter();

                    app.util.AppUtils.unhideUser(this, String.valueOf(userId));
                } else {
                    hidden = true;
                    blockMenuItem.setTitle(getString(R.string.unhide_user));
                    blockMenuItem.setIcon(R.drawable.ic_visibility_grey_24dp);
                    blockMenuItem.getIcon().mutate();
                    blockMenuItem.getIcon().setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_ATOP);
                    app.util.AppUtils.sendUserAction(this, String.valueOf(userId), "801", RequestType.HIDE_USER, false);
                }

                return true;

            case R.id.action_report:

                openReportReason(userId, false, profileName);
                return true;

        }

        // Item ids not handled above return false so that other handlers can process them.
        return false;
    }
}
