/*
 * Builds the drawer menu and dispatches menu choices to the hosting MainActivity. onCreate
 * assembles menuItems in display order, adding some items only when preference flags, AppUtils
 * checks or the platform version allow. onCreateView then inflates the drawer, shows the stored
 * profile picture and user name, and binds menuItems to the list through NavAdapter and
 * ClickDispatcher. selectItem takes an item id, checks the matching row, closes the drawer, then
 * swaps a fragment into the main container, calls an activity screen, loads a rewarded ad or
 * starts sharing. onOptionsItemSelected opens or closes the start drawer from the home button.
 */
package com.brireza.Fragments;

import app.brireza.base.ViewClickHandler;

import app.base.BaseFragment;

import app.navigation.ClickDispatcher;
import app.navigation.NavDrawerToggle;
import app.navigation.NavItem;
import app.navigation.NavAdapter;
import app.navigation.MainActivityCallbacks;

import app.search.WillRespondFragment;
import app.search.HomeFragment;
import app.search.MyProfileFragment;
import app.search.FavoritesFragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.b_2;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AppUtils;

import com.brireza.R;
import com.brireza.activities.MainActivity;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;
import com.facebook.appevents.o_2;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends BaseFragment {

    /**
     * Built once in onCreate and handed by reference to NavAdapter. Its order defines the row
     * positions that selectItem searches by id.
     */
    public ArrayList<NavItem> menuItems;

    /**
     * Null until onCreateView runs, which is why selectItem checks it before marking a row.
     */
    public ListView drawerList;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    public NavDrawerToggle drawerController;

    public View drawerView;
    public DrawerLayout drawerLayout;
    public ImageView profileImage = null;
    /**
     * The last URL handed to AppUtils.loadImage. loadProfileImage compares against it to avoid
     * reloading the same picture.
     */
    public String cachedProfileUrl = null;
    public View badgeView;

    /**
     * The position is a NavItem id (its badgeType), not a list row. The loop finds the row carrying that id,
     * because optional items shift rows. For example, Favorites (id 7) sits at row 5 when no
     * optional items are shown and at row 8 when Newest, Near Me and Will Respond are all present.
     */
    public final void selectItem(int position) {
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).badgeType == position) {
                if (drawerList != null) {
                    drawerList.setItemChecked(i, true);
                }
            }
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
        // Dispatch happens only while the fragment is attached to an activity implementing
        // MainActivityCallbacks. The row checking and drawer closing above run either way.
        if (null != getActivity() && getActivity() instanceof MainActivityCallbacks) {
            MainActivity activity = (MainActivity) getActivity();
            // Id 2 and any id not listed reach the default case and do nothing more.
            switch (position) {
                case 0: {
                    // Home data handed over by the launching intent is consumed only once
                    JSONArray homeData = null;
                    try {
                        if (activity.getIntent().hasExtra("hp_data")) {
                            homeData = new JSONArray(activity.getIntent().getStringExtra("hp_data"));
                            activity.getIntent().removeExtra("hp_data");
                        } else {
                            homeData = null;
                        }
                    } catch (Exception e) {
                        // If parsing fails, homeData stays null and HomeFragment starts without
                        // saved data. The extra is removed only after a successful parse, so a
                        // malformed value stays on the intent.
                        g_2.B0(e);
                    }
                    HomeFragment homeFragment = new HomeFragment();
                    homeFragment.savedLocals = homeData;
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The same container id is replaced in cases 7, 10 and 13.
                    transaction.replace(2131362041, homeFragment);
                    // commit throws if the activity state has already been saved, whereas cases 7
                    // and 13 use commitAllowingStateLoss.
                    transaction.commit();
                    activity.setActionBarTitle(activity.getString(2131952369));
                    break;
                }
                case 1:
                    activity.showMessages();
                    break;
                case 3:
                    // Visitors, Gallery and Newest pass a label to loadRewardedAd instead of
                    // opening a screen directly.
                    activity.loadRewardedAd("Visitors");
                    break;
                case 4:
                    activity.showOnlines();
                    break;
                case 5:
                    activity.showSearch();
                    break;
                case 6:
                    activity.loadRewardedAd("Gallery");
                    break;
                case 7: {
                    // Zero or fewer new favorites opens the plain FavoritesFragment here. A
                    // positive count goes through activity.showFavorites() instead.
                    int newFavorites = 0;
                    // The counter is read as a string under new_favs, the same key given to the
                    // Favorites NavItem. For example, "3" parses to 3 and leads to showFavorites,
                    // while "0" or "-2" open the plain FavoritesFragment.
                    String newFavoritesValue = j.H0(activity, "new_favs", "session_Prefs");
                    try {
                        newFavorites = Integer.parseInt(newFavoritesValue);
                    } catch (NumberFormatException e) {
                        // a missing or malformed counter counts as no new favorites
                    }
                    if (newFavorites <= 0) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(2131362041, new FavoritesFragment());
                        transaction.commitAllowingStateLoss();
                        activity.setActionBarTitle(activity.getString(2131951975));
                        break;
                    }
                    activity.showFavorites();
                    break;
                }
                case 8:
                    activity.loadRewardedAd("Newest");
                    break;
                case 9:
                    // When b_2.y(activity) is false, b_2.F runs with the activity passed three
                    // times and showNearby is not called for this selection.
                    if (b_2.y(activity)) {
                        activity.showNearby();
                        break;
                    }
                    b_2.F(100, activity, activity, activity, true);
                    break;
                case 10: {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(2131362041, new MyProfileFragment());
                    transaction.commit();
                    activity.setActionBarTitle(activity.getString(2131952232));
                    break;
                }
                // onCreate adds id 11 below Android S and id 14 from S onward, so menuItems holds
                // only one of these two.
                case 11:
                    AppUtils.shareApp(activity);
                    break;
                // No item built in onCreate carries id 12.
                case 12:
                    activity.showFavorites();
                    break;
                case 13: {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(2131362041, new WillRespondFragment());
                    transaction.commitAllowingStateLoss();
                    activity.setActionBarTitle(activity.getString(R.string.will_respond_title));
                    break;
                }
                case 14:
                    AppUtils.inviteFriends(activity, activity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null layout keeps the previously found profileImage, and a null URL returns before any
     * loading. Otherwise the image loads only when the URL differs from cachedProfileUrl, ignoring
     * case. For example, a second call with the same URL in different letter case does nothing.
     */
    public final void loadProfileImage(RelativeLayout layout) {
        if (layout != null) {
            profileImage = layout.findViewById(R.id.profile_image);
        }
        String url = j.H0(getContext(), "my_profile_snap", "session_Prefs");
        if (url == null)
            return;
        if (cachedProfileUrl == null || !cachedProfileUrl.equalsIgnoreCase(url)) {
            cachedProfileUrl = url;
            AppUtils.loadImage(url, profileImage);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes this fragment take part in the options menu so that onOptionsItemSelected receives
        // the home item.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerController.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Items are added in display order. The third NavItem argument is the id that selectItem
        // switches on, not a row index.
        menuItems = new ArrayList<>();
        menuItems.add(new NavItem(getString(R.string.title_home), R.drawable.icon_home_circle_shape, 0));
        menuItems.add(new NavItem(getString(R.string.menuText_Messages), R.drawable.icon_envelope, 1, "new_messages"));
        menuItems.add(new NavItem(getString(R.string.menuText_Visitors), R.drawable.icon_visitors, 3, "new_views"));
        menuItems.add(new NavItem(getString(R.string.menuText_OnlineMembers), R.drawable.icon_online, 4, "online_count"));
        menuItems.add(new NavItem(getString(R.string.menuText_AdvancedSearch), R.drawable.icon_search_3, 5));
        // show_newest defaults to true, so Newest appears unless the flag is stored as false.
        // has_members_near_me defaults to false, so Near Me appears only when the flag is set.
        if (j.F0(getContext(), "show_newest", true)) {
            menuItems.add(new NavItem(getString(R.string.newestusers), R.drawable.icon_removed_eye, 8));
        }
        if (j.F0(getActivity(), "has_members_near_me", false)) {
            menuItems.add(new NavItem(getString(R.string.near_me_title), R.drawable.icon_location, 9));
        }
        FragmentActivity activity = getActivity();
        // Will Respond needs AppUtils.isMale and has_will_respond, plus at least one of: a large
        // tablet, no near-me flag, no photo gallery, or no large display. The last two
        // alternatives negate the Gallery condition below, so when Gallery is absent that part
        // always passes. For example, a qualifying user with near-me, a gallery and a large
        // non-tablet display gets no Will Respond item.
        if (AppUtils.isMale(activity) && (AppUtils.isLargeTablet(activity)
                || !activity.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("has_members_near_me", false)
                || !j.F0(activity, "has_photo_gallery", false)
                || !AppUtils.isLargeDisplay(activity))
                && activity.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("has_will_respond", false)) {
            menuItems.add(new NavItem(getString(R.string.will_respond_title), R.drawable.icon_top_fold, 13));
        }
        // Favorites comes after the optional items. Its row is therefore 5 with none of them shown
        // and 8 with Newest, Near Me and Will Respond all present.
        menuItems.add(new NavItem(getString(R.string.title_favorites), R.drawable.icon_heart_bold, 7, "new_favs"));
        Context context = getContext();
        if (j.F0(context, "has_photo_gallery", false) && AppUtils.isLargeDisplay(context)) {
            menuItems.add(new NavItem(getString(R.string.menuText_MyGallery), R.drawable.icon_fourshapes, 6));
        }
        // Below Android 12 (S) the menu ends with Share (id 11); from S onward it ends with Invite
        // (id 14).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            menuItems.add(new NavItem(getString(R.string.share_app), R.drawable.icon_globe, 11));
        else
            menuItems.add(new NavItem(getString(R.string.menuText_invite), R.drawable.icon_invite, 14));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Passing the freshly inflated root makes profileImage point into this new view before the
        // URL check.
        loadProfileImage(view);
        TextView userName = view.findViewById(R.id.txt_Name);
        userName.setText(j.H0(getContext(), "username", "session_Prefs"));

        badgeView = view.findViewById(R.id.profile_online_badge);
        // badgeView is made visible only when o_2.H returns false. Otherwise it keeps the
        // visibility set in the layout.
        if (!o_2.H(getContext()))
            badgeView.setVisibility(View.VISIBLE);

        Button btn_Registration = (Button) view.findViewById(R.id.btn_Registration);
        btn_Registration.setOnClickListener(new ViewClickHandler(NavigationDrawerFragment.this, 5));

        drawerList = (ListView) view.findViewById(R.id.list_Menu);
        drawerList.setOnItemClickListener(new ClickDispatcher(NavigationDrawerFragment.this, 0));
        // NavAdapter receives the menuItems list itself, so the rows mirror the order built in
        // onCreate.
        drawerList.setAdapter(new NavAdapter(this, drawerList.getContext(), menuItems));
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            // Toggles the start drawer unless its lock mode forbids it (2: locked open, 1: locked closed)
            DrawerLayout layout = drawerController.drawerLayout;
            int lockMode = layout.getDrawerLockMode(Gravity.START);
            // Closing is chosen only when the start drawer is visible and is not locked open.
            // closeDrawer/openDrawer throw IllegalArgumentException when there is no start drawer.
            if (layout.isDrawerVisible(Gravity.START) && lockMode != 2) {
                layout.closeDrawer(Gravity.START);
            } else if (lockMode != 1) {
                layout.openDrawer(Gravity.START);
            }
            // The home item is reported as handled even when the lock mode prevents any change.
            return true;
        }

        // Every other item, and a null item, goes to the superclass handling.
        return super.onOptionsItemSelected(item);
    }
}
