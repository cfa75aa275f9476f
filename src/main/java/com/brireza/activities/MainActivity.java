/*
 * Runs the app's main screen: a navigation drawer fragment beside one content container, whose
 * fragment the show methods and onRewardFinished replace. onCreate starts a background
 * HandlerThread for checkerHandler, turns the launch intent's selected_fragment code into a drawer
 * position through handleIntentCode, and wires the drawer toggle. On the first creation that finds
 * the application's pending-ads flag unset, it also runs startup upkeep before acting on shortcut
 * and share extras. onNewIntent reuses the same code mapping or opens a message thread, and
 * onDestroy quits the thread started in onCreate.
 */
package com.brireza.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.media.session.b_2;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AppUtils;
import app.ads.BaseApplication;
import app.brireza.base.AdCallbackWrapper;
import app.brireza.base.RewardedActivity;
import app.brireza.dialogs.DialogClickListener;
import app.navigation.MainActivityCallbacks;
import app.navigation.NavDrawerToggle;
import app.search.FavoriteMeFragment;
import app.search.NearMeFragment;
import app.search.NewestProfilesFragment;
import app.search.PhotoGalleryFragment;
import app.search.RecentlyOnlineFragment;
import app.search.SearchFragment;
import app.search.SearchResultFragment;
import app.search.WhoViewedMeFragment;
import app.tasks2.LogoutTask;
import app.tasks2.MessageMediaCleanupTask;
import dialogs.DialogUtils;

import com.brireza.Fragments.NavigationDrawerFragment;
import com.brireza.MainActivityFragments.MessagesFragment2;
import com.brireza.helper.MyApplication;
import com.brireza.webrtc.WebRTCCallActivity;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;
import com.facebook.appevents.o_2;
import com.google.android.gms.ads.AdView;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends RewardedActivity implements MainActivityCallbacks {

    public static final int DEFAULT_FRAGMENT = 0;
    /**
     * Started in onCreate and quit in onDestroy; checkerHandler posts to its looper, so that work
     * runs off the main thread.
     */
    public HandlerThread notificationThread;
    public Handler             checkerHandler;
    /**
     * Bound to the main looper in onCreate, so anything posted through it runs on the UI thread.
     */
    public Handler             mainHandler;
    /** Set by MessagesFragment2 once its notification check is posted to checkerHandler (once per activity). */
    public boolean             notificationCheckStarted;
    public volatile boolean    busy = false;
    /**
     * Found in the layout during onCreate; onNewIntent, onBackPressed and onPostCreate dereference
     * it, so they rely on onCreate having set it.
     */
    public NavigationDrawerFragment drawerFragment;

    /**
     * Maps the intent's selected_fragment code to the drawer position to select. Codes that belong
     * to another screen start that activity here and return 0, as does any code not listed.
     * Example: 25 returns 3, both 30 and 444 return 12, and 40 starts photo editing and then
     * returns 0.
     */
    public final int handleIntentCode(final Intent intent)
    {
        int fragmentCode = getSelectedFragment(intent);

        if (fragmentCode == 10 || fragmentCode == 14 || fragmentCode == 15) {
            return 1;
        }

        if (fragmentCode == 30) {
            return 12;
        }

        if (fragmentCode == 25) {
            return 3;
        }

        if (fragmentCode == 110) {
            return 8;
        }

        if (fragmentCode == 444) {
            return 12;
        }

        if (fragmentCode == 333) {
            return 4;
        }

        // Code 65 opens the unapproved screen and still leaves the drawer on position 0.
        if (fragmentCode == 65) {
            openUnapprovedScreen();
            return 0;
        }

        if (fragmentCode == 53 || fragmentCode == 26)
        {
            // user_id arrives as text; missing extras or non-numeric text throws, and the catch
            // returns 0 without opening a profile. The default "0" parses to 0, which fails the
            // userId > 0 test, so nothing opens in that case either.
            final long userId;
            try {
                userId = Long.parseLong(intent.getExtras().getString("user_id", "0"));

            } catch (Exception e) {
                return 0;
            }

            if (userId > 0) {
                final Intent profileIntent = new Intent(this, UserProfileActivity.class);
                profileIntent.putExtra("user_id",    userId);
                profileIntent.putExtra("is_my_profile",
                        userId == o_2.y(this));
                profileIntent.putExtra("fromName",  "MainActivity");
                this.startActivity(profileIntent);
            }

            return 0;
        }

        // Codes 51 and 52 ignore any user_id in the intent and open the profile flagged as the
        // user's own.
        if (fragmentCode == 51 || fragmentCode == 52)
        {
            final Intent profileIntent = new Intent(this, UserProfileActivity.class);
            profileIntent.putExtra("user_id", o_2.y(this));
            profileIntent.putExtra("is_my_profile", true);
            this.startActivity(profileIntent);
            return 0;
        }

        // Codes 40 and 50 start photo editing, then reach the same final return 0 as every
        // unmatched code.
        if (fragmentCode == 40 || fragmentCode == 50) {
            this.startActivity(new Intent(this, PhotosEditActivity.class));
        }
        return 0;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558551);

        mainHandler = new Handler(Looper.getMainLooper());
        notificationThread = new HandlerThread("NotificationChecker");
        // The thread must be started before getLooper is called, because an unstarted
        // HandlerThread yields a null looper and the Handler constructor would then throw.
        notificationThread.start();
        checkerHandler = new Handler(notificationThread.getLooper());

        // 0 here means the intent carried no selected_fragment code; it sets isNewActivity below,
        // which gates the update dialog.
        final int fragmentCode  = getSelectedFragment(getIntent());
        final MyApplication myApp = (MyApplication) this.getApplication();
        boolean fragmentCreated = false;
        // The flag lives on the application object, so it outlasts this activity. The first
        // creation that finds it unset claims it and keeps fragmentCreated false, which enables
        // the startup block further down; a later creation in the same process finds it set and
        // skips that block.
        if (!myApp.isPendingAdsFlag()) {
            myApp.setPendingAdsFlag(true);
        } else {
            fragmentCreated = true;
        }

        boolean isNewActivity = false;
        if (fragmentCode == 0) {
            isNewActivity = true;
        }

        this.initializeAdsAndConfig(false);

        boolean didAskNotify = false;
        // Close a call screen that is still open
        try
        {
            // The inner catch covers reading the stored call reference and hanging up, and the
            // outer one covers the cast of the application; either failure goes to g_2.S0 and
            // startup continues.
            final BaseApplication baseApplication = (BaseApplication) this.getApplication();
            try {
                final Reference callActivityRef = baseApplication.callActivity;
                if (callActivityRef != null && callActivityRef.get() != null) {
                    ((WebRTCCallActivity) baseApplication.callActivity.get()).hangUp();
                }
            }
            catch (Exception e) {
                g_2.S0(e);
            }
        }
        catch (Exception e) {
            g_2.S0(e);
        }

        // A true result is logged below and also suppresses the newer-version dialog in the
        // startup block.
        didAskNotify = g_2.M(false, this);

        if (didAskNotify) {
            AppUtils.logAnalyticsEvent(this, "notify_didAskNotify");
        }

        // Find drawer fragment
        final NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment) this.getSupportFragmentManager().findFragmentById(2131362684);
        this.drawerFragment = navigationDrawerFragment;
        // handleIntentCode runs before the drawer is wired, so a code that starts another activity
        // (say 53 with a valid user_id) launches it while this screen is still being built, and
        // the drawer then selects position 0.
        final int selectedPosition = this.handleIntentCode(this.getIntent());
        final DrawerLayout drawerLayout = (DrawerLayout) this.findViewById(2131362119);
        navigationDrawerFragment.drawerView = navigationDrawerFragment.getActivity().findViewById(2131362684);
        navigationDrawerFragment.drawerLayout = drawerLayout;
        ((androidx.appcompat.app.AppCompatActivity) navigationDrawerFragment.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((androidx.appcompat.app.AppCompatActivity) navigationDrawerFragment.getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        final FragmentActivity activity = navigationDrawerFragment.getActivity();
        // The toggle is stored as drawerController and registered as a drawer listener;
        // onPostCreate later calls syncState on this same object.
        final NavDrawerToggle drawerToggle = navigationDrawerFragment.drawerController =
                new NavDrawerToggle(navigationDrawerFragment, activity, navigationDrawerFragment.drawerLayout);
        navigationDrawerFragment.drawerLayout.addDrawerListener(drawerToggle);
        navigationDrawerFragment.selectItem(selectedPosition);

        // With no stored status value in session_Prefs, an interstitial is shown and onCreate
        // stops here, skipping the startup block and the shortcut and share handling.
        if (j.H0(this, "status", "session_Prefs") == null) {
            ((MyApplication) this.getApplication()).showInterstitial(this, new AdCallbackWrapper(this, 3));
            return;
        }

        if (!fragmentCreated)
        {
            boolean dbCrashed = false;
            // A positive db_reset value that differs from the last one recorded counts as a crash
            // once. Example: db_reset 3 with db_reset_last 2 records 3 and sets dbCrashed; on the
            // next launch both are 3 and the test fails.
            final int resetVer = this.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getInt("db_reset", 0);
            if (resetVer > 0) {
                final int lastResetVer = this.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getInt("db_reset_last", 0);
                if (resetVer != lastResetVer) {
                    j.N(this, null, "db_reset_last", resetVer);
                    dbCrashed = true;
                }
            }

            if (!dbCrashed) {
                // Without a new reset version, the stored db_crash flag decides.
                dbCrashed = this.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("db_crash", false);
            }

            // The flag is cleared after the logout task starts, so one crash record triggers one
            // logout rather than one per launch.
            if (dbCrashed)
            {
                final LogoutTask logoutTask = new LogoutTask(null);
                logoutTask.execute(this);
                j.M(this, null, "db_crash", false);
            }
            final Date now = new Date();
            final long lastDelCheck = this.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getLong("last_time_to_delete_conversations", -1L);
            // 86400000 ms is 24 hours, and -1 means the cleanup has never run. Example: a last run
            // at 10:00 yesterday with the time now 09:00 gives 23 hours, so nothing runs. The time
            // is stored before the two MessageMediaCleanupTask runs (modes 2 and 3) start, so a
            // failing task is not retried until a day later.
            if (lastDelCheck == -1L || now.getTime() - lastDelCheck >= 86400000L) {
                j.O(this, now.getTime(), "last_time_to_delete_conversations");
                final Context applicationContext = this.getApplicationContext();
                final MessageMediaCleanupTask photosCleanupTask = new MessageMediaCleanupTask(2);
                photosCleanupTask.context = applicationContext;
                photosCleanupTask.execute(new Void[0]);
                final Context applicationContext2 = this.getApplicationContext();
                final MessageMediaCleanupTask voiceCleanupTask = new MessageMediaCleanupTask(3);
                voiceCleanupTask.context = applicationContext2;
                voiceCleanupTask.execute(new Void[0]);
            }
            j.O(this, 0L, "lastLocationSent");
            // The 99 given here is the same request code that the 99 branches of
            // onPermissionsGranted and onPermissionsDenied handle.
            b_2.F(99, this, this, this, false);
            if (this.getIntent().getExtras() != null && o_2.B(this)) {
                // Only launches that carry extras while o_2.B holds add 1 to the stored
                // last_launch_times_since_last_prompt value.
                j.N(this, null, "last_launch_times_since_last_prompt", this.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getInt("last_launch_times_since_last_prompt", 0) + 1);
            }
            // The update dialog needs all of these: a launch without a selected_fragment code, no
            // notification prompt this time, an isPostLogin extra and no outdated-version flag.
            // The version name is then parsed as a number and compared with newest_version
            // (default 1); for example "2.5" against 3 shows the dialog.
            if (isNewActivity && !didAskNotify && this.getIntent().getExtras() != null && this.getIntent().getExtras().getBoolean("isPostLogin") && !AppUtils.isOutdatedVersion(this)) {
                final int newestVersion = this.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getInt("newest_version", 1);
                if (Double.parseDouble(AppUtils.getAppVersionName(this)) < newestVersion) {
                    DialogUtils.createDialogWithButtons(this, app.locale.AppUtils.replaceAppName(this, this.getString(2131952248)), this.getString(2131952628), 2131231213, this.getString(2131952666), this.getString(2131952259), new DialogClickListener(this, 1), null);
                }
            }
        }//if
        // Shortcut launches select msgs, search or onlines; any other id is only logged. Failures,
        // such as a null shortcut value reaching equals, are caught so onCreate still finishes.
        try {
            if (this.getIntent().getExtras() != null && this.getIntent().hasExtra("shortcut")) {
                final String shortcut_id = this.getIntent().getStringExtra("shortcut");
                AppUtils.logAnalyticsEvent(this, "shortcut_" + shortcut_id);
                if (shortcut_id.equals("msgs")) {
                    this.showMessages();
                }

                else if (shortcut_id.equals("search")) {
                    this.showSearch();
                }

                else if (shortcut_id.equals("onlines")) {
                    this.showOnlines();
                }
            }
        }
        catch (Exception e) {
            g_2.z0(e);
        }

        try {
            // Runs after the shortcut block and replaces the same container, so a share launch
            // ends on messages even if a shortcut chose another screen.
            if (this.getIntent().getExtras() != null && this.getIntent().hasExtra("fromShare") && this.getIntent().getBooleanExtra("fromShare", false)) {
                AppUtils.logAnalyticsEvent(this, "fromShare");
                this.showMessages();
            }
        }
        catch (Exception e) {
            g_2.z0(e);
        }
    }

    /**
     * Opens the messages list and passes fromID on as pendingUserId only when it parses to a
     * positive long. Example: "42" is passed, "0" fails the test, and null or "abc" throws into
     * the catch; the last three all leave null. fromID is removed afterwards, so a later call on
     * the same intent opens the plain list.
     */
    public final void showMessages() {
        MessagesFragment2 messagesFragment = new MessagesFragment2();
        if (getIntent().getExtras() != null) {
            String pendingUserId = getIntent().getExtras().getString("fromID", null);
            messagesFragment.pendingUserId = null;
            try {
                if (Long.valueOf(pendingUserId) > 0L) {
                    messagesFragment.pendingUserId = pendingUserId;
                }
            } catch (Exception e) {
                messagesFragment.pendingUserId = null;
            }
            getIntent().removeExtra("fromID");
        }
        final FragmentManager manager = this.getSupportFragmentManager();
        final FragmentTransaction ft = manager.beginTransaction();

        // Every screen method replaces the same container, so only the newest content fragment
        // stays.
        ft.replace(2131362041, messagesFragment, null);
        // commitAllowingStateLoss lets the swap happen even after state was saved, at the risk
        // that it is not restored if the activity is recreated.
        ft.commitAllowingStateLoss();
        this.setActionBarTitle(this.getString(2131952027));
        g_2.X0(this);
    }

    public final void showVisitors()
    {
        final WhoViewedMeFragment whoViewedMeFragment = new WhoViewedMeFragment();
        final FragmentManager fm2 = this.getSupportFragmentManager();
        final FragmentTransaction ft2 = fm2.beginTransaction();
        ft2.replace(2131362041, whoViewedMeFragment, null);
        ft2.commitAllowingStateLoss();
        this.setActionBarTitle(this.getString(2131952662));
        o_2.Y(this, null, "new_views", "0");
    }

    public final void showFavorites()
    {
        final FavoriteMeFragment myFavoritesFragment = new FavoriteMeFragment();
        final FragmentManager fm = this.getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.replace(2131362041, myFavoritesFragment, null);
        ft.commitAllowingStateLoss();
        this.setActionBarTitle(this.getString(2131952659));
        g_2.Y0(this, "30", 30);
        j.N(this, null, "fav_notif_count", 0);
    }

    public final void showNearby()
    {
        final NearMeFragment browseFragment = new NearMeFragment();
        final FragmentManager fm = this.getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.replace(2131362041, browseFragment, null);
        ft.commitAllowingStateLoss();
        this.setActionBarTitle(this.getString(2131952157));
    }

    public final void showOnlines()
    {
        final RecentlyOnlineFragment browseFragment = new RecentlyOnlineFragment();
        final FragmentManager fm = this.getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.replace(2131362041, browseFragment, null);
        // Unlike the other screen methods, this one uses commit, which throws
        // IllegalStateException once state is saved; the onCreate shortcut path catches that.
        ft.commit();
        this.setActionBarTitle(this.getString(2131952369));
    }

    public final void showSearch() {
        final SearchResultFragment searchFragment = new SearchResultFragment();
        final FragmentManager fm = this.getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.replace(2131362041, searchFragment, null);
        ft.commitAllowingStateLoss();
        this.setActionBarTitle(this.getString(2131952407));
    }

    public final void showMatches() {
        final SearchFragment searchFragment = new SearchFragment();
        final FragmentManager fm = this.getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.replace(2131362041, searchFragment, null);
        ft.commitAllowingStateLoss();
        this.setActionBarTitle(this.getString(2131952407));
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // fromID takes priority over selected_fragment and is parsed as a long user id for the
        // message screen.
        if (intent.hasExtra("fromID")) {
            final long userId = Long.parseLong(intent.getStringExtra("fromID"));
            final Intent messageIntent = new Intent(this, MessageDetailsActivity.class);
            messageIntent.putExtra("user_id", userId);
            messageIntent.putExtra("is_from_mailbox_push", true);
            this.startActivity(messageIntent);
        }
        else if (intent.hasExtra("selected_fragment")) {
            // Reuses handleIntentCode, so codes that start another activity do so here as well,
            // and the drawer then moves to position 0.
            final int navigationFragment = this.handleIntentCode(intent);
            this.drawerFragment.selectItem(navigationFragment);
        }
    }

    @Override
    public final void onBackPressed()
    {
        // While the drawer fragment is not visible, Back opens the drawer instead of leaving.
        if (!this.drawerFragment.isVisible()) {
            this.drawerFragment.drawerLayout.openDrawer(this.drawerFragment.drawerView);
        }
        else
        {
            final MyApplication application = (MyApplication) this.getApplication();
            final MyApplication instance = application.appInstance;
            // The quit dialog needs all four conditions: j.R0 false, the quit_ad preference set,
            // ads allowed, and the ad view cached under that key ready. Otherwise showMessageOnce
            // gets a chance to consume the press before default Back handling.
            if (!j.R0(instance, instance)
                    && instance.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("quit_ad", false)
                    && AppUtils.canShowAds(instance)
                    && BaseApplication.isAdReady((AdView) application.adViews.get(2131951910))) {
                final DialogClickListener listener = new DialogClickListener(this, 0);
                DialogUtils.createCustomDialog(this, app.locale.AppUtils.replaceAppName(this, this.getString(2131951677)), null, 2131231566, this.getString(2131952666), this.getString(2131952259), listener, null, true, false, true, true);
            }
            else if (!this.showMessageOnce()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Returns 0 for a null intent, missing extras, a missing key, or when reading them throws.
     */
    public static int getSelectedFragment(final Intent intent)
    {
        try
        {
            if (intent != null && intent.getExtras() != null)
            {
                return intent.getExtras().getInt("selected_fragment", 0);
            }
        }
        catch (Exception e)
        {
            g_2.F("logFetchSelectedFragmentFromIntentException", e);
        }
        return 0;
    }

    @Override
    public final void onPermissionsGranted(final int requestCode, final ArrayList perms) {
        // Code 6 returns early so no other branch runs; even in the granted callback, a partial
        // grant still goes through the denied-notifications check.
        if (requestCode == 6) {
            AppUtils.logAnalyticsEvent(this, "notify_onPermissionsGranted");
            if (!AppUtils.hasAllPermissions(this, perms)) {
                AppUtils.checkNotificationsDenied(this, true, false, null, null);
            }
            return;
        }
        if (requestCode == 99) {
            app.util.AppUtils.sendServiceLocationStatus(this, "granted_new");
            b_2.u(this, this, this);
        }
        // Code 100 repeats the 99 handling and then opens the nearby screen.
        if (requestCode == 100) {
            app.util.AppUtils.sendServiceLocationStatus(this, "granted_new");
            b_2.u(this, this, this);
            this.showNearby();
        }
    }

    @Override
    public final void onPermissionsDenied(final int requestCode, final List perms) {
        if (requestCode == 6) {
            AppUtils.logAnalyticsEvent(this, "notify_onPermissionsDenied");
            AppUtils.checkNotificationsDenied(this, true, false, null, null);
        }
        // For codes 99 and 100, a permanent denial sends a final status and shows an OK dialog,
        // while a plain denial only sends a status.
        if (requestCode == 99) {
            if (AppUtils.isPermissionPermanentlyDenied(this, perms)) {
                app.util.AppUtils.sendServiceLocationStatus(this, "denied_final");
                DialogUtils.showOkDialog(this, this.getString(2131952383));
            }
            else {
                app.util.AppUtils.sendServiceLocationStatus(this, "denied");
            }
        }
        if (requestCode == 100) {
            if (AppUtils.isPermissionPermanentlyDenied(this, perms)) {
                app.util.AppUtils.sendServiceLocationStatus(this, "denied_near_final");
                DialogUtils.showOkDialog(this, this.getString(2131952383));
            }
            else {
                app.util.AppUtils.sendServiceLocationStatus(this, "denied_near");
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Compares the stored lang value with the current string resource; a change triggers a
        // logout and stores the new value. Example: stored "en" with the string now "de" logs out
        // and stores "de"; with nothing stored yet, the value is just saved.
        final String currLang = j.H0(this, "lang", null);
        final String newLang = this.getString(2131952043);
        if (currLang != null) {
            if (!currLang.equalsIgnoreCase(newLang)) {
                new LogoutTask(null).execute(this);
                j.Q(this, null, "lang", newLang);
            }
        }
        else {
            j.Q(this, null, "lang", newLang);
        }
    }

    @Override
    public final void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs here, after the activity's state is restored, on the toggle built in
        // onCreate.
        this.drawerFragment.drawerController.syncState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificationThread != null) {
            // quit ends the looper and drops any messages still queued on checkerHandler.
            notificationThread.quit();
        }
    }

    @Override
    public final String getSessionId()
    {
        return "MainActivity";
    }

    @Override
    public final void onRewardFinished(final String action)
    {
        // The action string picks the screen to open once the reward flow ends, and unknown values
        // are ignored. Newest and Gallery build their fragments inline rather than through a show
        // method.
        switch (action)
        {
            case "Visitors":
                this.showVisitors();
                break;

            case "Favs":
                this.showFavorites();
                break;

            case "Newest":
            {
                final FragmentManager fm3 = this.getSupportFragmentManager();
                final FragmentTransaction ft3 = fm3.beginTransaction();
                ft3.replace(2131362041, new NewestProfilesFragment(), null);
                ft3.commitAllowingStateLoss();
                this.setActionBarTitle(this.getString(2131952249));
                break;
            }

            case "Gallery":
            {
                final FragmentManager fm3 = this.getSupportFragmentManager();
                final FragmentTransaction ft3 = fm3.beginTransaction();
                ft3.replace(2131362041, new PhotoGalleryFragment(), null);
                ft3.commitAllowingStateLoss();
                this.setActionBarTitle(this.getString(2131952316));
                break;
            }

            default:
                break;
        }
    }

    public static class AdFragment extends app.navigation.AdFragment {
    }

}
