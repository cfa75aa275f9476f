/*
 * Robolectric tests that drive the settings and account screens end to end against the in-process
 * server from AppTestSupport: each test adds a user to the server's store, logs in through
 * MyProfileTest and reaches a screen by tapping rows, menu items or views. Each test then checks
 * both the next started activity and the server-side state, such as the user's status, stored
 * notes, filter and location fields. Static helpers here (openSettings, tapRow, tapOlderRow,
 * clickText, clickDialogButton, pickFor) are the shared building blocks, and tapOlderRow relies on
 * tapRow after appending a row. Some steps seed the preferences file from prefs() before acting,
 * to steer what the app does next.
 */
package com.brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import app.model.MenuItem2;
import app.model.MenuItemAdapter;
import app.search.MyProfileFragment;

import com.brireza.activities.AboutUsActivity;
import com.brireza.activities.ContactFilterActivity;
import com.brireza.activities.ContactUsActivity;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.MessageRulesActivity;
import com.brireza.activities.PhotosEditActivity;
import com.brireza.activities.ProfileEditActivity;
import com.brireza.activities.ProfileEditStateCompatibleActivity;
import com.brireza.activities.UnapprovedActivity;
import com.brireza.activities.UnapprovedMActivity;
import com.brireza.activities.UserProfileActivity;
import com.brireza.activities.DeactivateDoneActivity;
import com.brireza.activities.DeactivatedLoginActivity;
import com.brireza.activities.PromoteUsActivity;
import com.brireza.activities.SplashActivity;
import com.brireza.activities.DeactivateActivity;
import com.brireza.activities.DeleteConfirmActivity;
import com.brireza.activities.MainActivity;
import com.brireza.activities.NotificationSettingsActivity;
import com.brireza.activities.PrivacyPolicyActivity;
import com.brireza.activities.SettingsActivity;
import com.brireza.activities.StartActivity;
import com.brireza.activities.TermsOfUseActivity;

import backend.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Settings and account: the settings rows, notification settings, contact filter, feedback / promote, deactivate /
 * delete, about / terms / privacy, share and invite, the approval screens, message rules, location reporting.
 * The rows this version's settings list no longer shows (deactivate, delete, report a problem, rate, invites) are
 * still routed by its click dispatcher: the tests add them to the list and tap them (tapOlderRow).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit runs this after every test method, including failed ones, so the AppTestSupport
     * request cleanup happens once per test.
     */
    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    /**
     * The file name and private mode must be the ones the app reads, because tests write
     * credentials and flags into it and read back the hide_msg_rules value.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
    }

    /** MainActivity -> my profile -> its options menu 'settings'. */
    static SettingsActivity openSettings(MainActivity main) {
        // The settings option is reached by handing a RoboMenuItem carrying its resource id
        // straight to onOptionsItemSelected, so no real menu has to be inflated or shown.
        MyProfileFragment f = MyProfileTest.openMyProfile(main);
        f.onOptionsItemSelected(new RoboMenuItem(2131361882));
        // The assertNotNull below fails the calling test at once if the menu item started no
        // settings screen.
        SettingsActivity settings = MyProfileTest.screen(main, 8000);
        assertNotNull(settings);
        return settings;
    }

    /**
     * Walks the adapter items in position order, casting each to MenuItem2 and comparing titles
     * case-insensitively. The first match wins, so with duplicate titles the earliest row is
     * clicked. The position is passed as both position and id. If nothing matches, the
     * AssertionError names the missing title.
     */
    static void tapRow(SettingsActivity s, String title) {
        ListView list = s.listView;
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem2) list.getItemAtPosition(i)).title.equalsIgnoreCase(title)) {
                list.performItemClick(list, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void settingsRowsLeadToTheirScreens() {
        Store.User u = AppTestSupport.server().addUser("setuser", "set@example.com", "secret12", "M");
        MainActivity main = MyProfileTest.login(u);
        SettingsActivity settings = openSettings(main);

        // The notifications row is one of the rows the current list still shows, so the plain
        // tapRow finds it.
        tapRow(settings, settings.getString(R.string.label_notifications));
        assertTrue(MyProfileTest.screen(settings, 5000) instanceof NotificationSettingsActivity);
        // Drains every queued started intent, so the next nextStarted call returns the intent
        // produced by the share row and not an earlier one.
        while (AppTestSupport.nextStarted(settings) != null) {
            // screens started earlier by MainActivity on its own
        }
        tapRow(settings, settings.getString(R.string.label_share_app));
        Intent share = AppTestSupport.nextStarted(settings);
        assertNotNull(share);
        // The share row may send the intent bare or wrapped in a chooser. Unwrapping EXTRA_INTENT
        // lets the ACTION_SEND check pass either way.
        Intent shared = Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, shared.getAction());

        // the invite rows of the older list: without WhatsApp / Instagram installed the user is told to install them
        shadowOf(settings.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric makes startActivity throw when no installed
        // activity resolves the intent, which drives the app into its "install first" toast path.
        tapOlderRow(settings, settings.getString(R.string.contact_list_inviteWhatsApp));
        assertEquals(settings.getString(R.string.installWhatsAppFirst), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tapOlderRow(settings, settings.getString(R.string.contact_list_inviteInstagram));
        assertEquals(settings.getString(R.string.installInstagramFirst), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Turned back off so later intents in the same application do not throw for lack of a
        // resolving activity.
        shadowOf(settings.getApplication()).checkActivities(false);
    }

    @Test
    public void savedNotificationSettingShowsWhenTheScreenOpensAgain() {
        Store.User u = AppTestSupport.server().addUser("notifuser", "notif@example.com", "secret12", "M");
        MainActivity main = MyProfileTest.login(u);
        SettingsActivity settings = openSettings(main);
        tapRow(settings, settings.getString(R.string.label_notifications));
        NotificationSettingsActivity notif = MyProfileTest.screen(settings, 5000);
        // The adapter is set only after the settings arrive, so the rows are read only once it
        // exists.
        assertTrue(AppTestSupport.waitUntil(() -> notif.listView.getAdapter() != null, 8000));

        // The row view comes from the adapter's getView rather than from the ListView's children,
        // which need not exist without a layout pass.
        View row = notif.listView.getAdapter().getView(0, null, notif.listView);
        View email = row.findViewById(2131362137);
        // The email option starts selected. One click deselects it, and the check menu item saves
        // and closes the screen. The server then holds "0" under email_msg.
        assertTrue(email.isSelected());
        email.performClick();
        shadowOf(notif).clickMenuItem(R.id.action_check);
        assertTrue(AppTestSupport.waitUntil(notif::isFinishing, 8000));
        assertEquals("0", u.notify.get("email_msg"));

        // A freshly built activity must load the saved value back: the email option is now
        // unselected and the other option view in the same row is the selected one.
        NotificationSettingsActivity again = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> again.listView.getAdapter() != null, 8000));
        assertFalse(again.listView.getAdapter().getView(0, null, again.listView).findViewById(2131362137).isSelected());
        assertTrue(again.listView.getAdapter().getView(0, null, again.listView).findViewById(2131362812).isSelected());
    }

    /** Taps a row of the titles the dispatcher routes but this version's list no longer shows (the older rows). */
    static void tapOlderRow(SettingsActivity s, String title) {
        // The title is appended as a MenuItem2 with 0 as its second argument. notifyDataSetChanged
        // makes the ListView's count include the new row before tapRow searches it. Calling this
        // twice with one title adds two rows, and tapRow clicks the first.
        s.items.add(new MenuItem2(title, 0));
        ((MenuItemAdapter) s.listView.getAdapter()).notifyDataSetChanged();
        tapRow(s, title);
    }

    @Test
    public void deactivateShowsTheDoneScreenAndTheNextLoginFindsTheAccountDeactivated() {
        Store.User u = AppTestSupport.server().addUser("deacuser", "deac@example.com", "secret12", "M");
        SettingsActivity settings = openSettings(MyProfileTest.login(u));
        tapOlderRow(settings, settings.getString(R.string.myprofile_deactivateAccount));
        DeactivateActivity deactivate = MyProfileTest.screen(settings, 5000);
        // Cancel only finishes the screen. The server status stays "active", which proves nothing
        // was sent.
        deactivate.findViewById(R.id.cancelButton).performClick();
        assertTrue(deactivate.isFinishing());
        assertEquals("active", u.status);

        // The same activity object is used after cancel. Proceed makes the server set the status
        // to "15" and opens the done screen.
        deactivate.findViewById(R.id.proceedButton).performClick();
        DeactivateDoneActivity done = MyProfileTest.screen(deactivate, 10000);
        assertEquals("15", u.status);
        assertNotNull(done.findViewById(R.id.login_btn));
        assertTrue(AppTestSupport.visibleTexts(done).toString(), AppTestSupport.visibleTexts(done).contains(done.getString(R.string.deactivate_profile)));
        done.findViewById(R.id.login_btn).performClick();
        assertTrue(MyProfileTest.screen(done, 5000) instanceof StartActivity);

        // Saved credentials let the splash screen log in by itself. Following its chain of started
        // screens must end on DeactivatedLoginActivity for the deactivated account.
        prefs().edit().putString("userEmail", u.email).putString("userPassword", u.password).commit();
        Activity next = AppTestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 15000);
        assertTrue(String.valueOf(next), next instanceof DeactivatedLoginActivity);
    }

    @Test
    public void deleteAsksToConfirmAndRemovesTheAccount() {
        Store.User u = AppTestSupport.server().addUser("deluser", "del@example.com", "secret12", "M");
        SettingsActivity settings = openSettings(MyProfileTest.login(u));
        tapOlderRow(settings, settings.getString(R.string.myprofile_deleteAccount));
        DeactivateActivity ask = MyProfileTest.screen(settings, 5000);
        // The delete row reuses DeactivateActivity with isDelete set, rather than a separate
        // screen.
        assertTrue(ask.isDelete);
        ask.findViewById(R.id.proceedButton).performClick();
        DeleteConfirmActivity confirm = MyProfileTest.screen(ask, 5000);
        assertNotNull(confirm);

        confirm.findViewById(R.id.delete).performClick();
        Intent back;
        // Skips started intents that carry no component (implicit ones) until an explicit one
        // appears. That explicit intent must return to MainActivity while the account still
        // exists.
        do {
            back = AppTestSupport.nextStarted(confirm);
        } while (back != null && back.getComponent() == null);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(AppTestSupport.server().store.users.containsKey(u.id));

        // Only this second button really deletes: the user disappears from the store and the done
        // screen gets isDelete=true in its intent.
        confirm.findViewById(R.id.delete_btn).performClick();
        DeactivateDoneActivity done = MyProfileTest.screen(confirm, 10000);
        assertFalse(AppTestSupport.server().store.users.containsKey(u.id));
        assertTrue(done.getIntent().getBooleanExtra("isDelete", false));
        assertTrue(AppTestSupport.visibleTexts(done).contains(done.getString(R.string.delete_me)));
    }

    @Test
    public void contactUsSendsTheMessageWithItsPhotos() throws Exception {
        Store.User u = AppTestSupport.server().addUser("contactuser", "contact@example.com", "secret12", "F");
        SettingsActivity settings = openSettings(MyProfileTest.login(u));
        tapOlderRow(settings, settings.getString(R.string.contact_reportProblem));
        ContactUsActivity contact = MyProfileTest.screen(settings, 8000);
        assertNotNull(contact);

        // A padded short message is rejected before sending, and the rejection shows a dialog with
        // the string of that resource id.
        contact.messageInput.setText("  short  ");
        contact.findViewById(R.id.button).performClick();
        assertTrue(AppTestSupport.dialogTexts().contains(contact.getString(2131951804)));

        // a photo from the system picker
        File png = new File(contact.getCacheDir(), "shot.png");
        // Writes a real 40x30 PNG into the cache dir, so the picked Uri points to a decodable
        // image file.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        contact.addButton.performClick();
        // The picker intent is taken from the started-for-result queue and answered with RESULT_OK
        // and the file Uri. The photo list then reaches one item once it has loaded.
        Intent picker = shadowOf(contact).getNextStartedActivityForResult().intent;
        shadowOf(contact).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(AppTestSupport.waitUntil(() -> contact.items.size() == 1, 5000));

        contact.messageInput.setText("The chat list does not refresh.");
        contact.findViewById(R.id.button).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains("Thank you, your message has been sent."), 20000));
        // Reducing with (a, b) -> b keeps the last feedback note in the store, so an earlier
        // feedback note cannot be picked by mistake.
        Store.Note note = AppTestSupport.server().store.notes.stream().filter(n -> n.kind.equals("feedback")).reduce((a, b) -> b).get();
        assertEquals("The chat list does not refresh.", note.fields.get("text"));
        // The note's photos field is a JSON array of store keys, and its first key must exist
        // under "contact" in the server store.
        String key = new org.json.JSONArray(note.fields.get("photos")).getString(0);
        assertNotNull(AppTestSupport.server().store.get("contact", key));

        // an account that may not send feedback gets the server's message instead of the form
        u.status = "pending";
        // Tapping again appends a second row with the same title. tapRow clicks the first one,
        // which routes the same way. With status "pending" the server's refusal shows in a dialog,
        // and no screen opens within the short wait.
        tapOlderRow(settings, settings.getString(R.string.contact_reportProblem));
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains("Your account cannot send feedback now."), 8000));
        assertNull(MyProfileTest.screen(settings, 500));
    }

    @Test
    public void promoteUsNeedsTwentyCharacters() {
        Store.User u = AppTestSupport.server().addUser("promouser", "promo@example.com", "secret12", "M");
        SettingsActivity settings = openSettings(MyProfileTest.login(u));
        // The row title is built with the app name substituted, the same text the test expects the
        // dispatcher to route to PromoteUsActivity.
        tapOlderRow(settings, app.locale.AppUtils.replaceAppName(settings, settings.getString(R.string.help_menu_rate_your_experience)));
        PromoteUsActivity promote = MyProfileTest.screen(settings, 5000);
        // "Nice app" has 8 characters, under the 20 needed, so the same rejection dialog as on the
        // contact screen shows. The second text has 39 characters and is sent.
        promote.input.setText("Nice app");
        promote.findViewById(R.id.skipButton).performClick();
        assertTrue(AppTestSupport.dialogTexts().contains(promote.getString(2131951804)));
        promote.input.setText("I met my best friends here, thank you.");
        promote.findViewById(R.id.skipButton).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains("Thank you, your message has been sent."), 10000));
        Store.Note note = AppTestSupport.server().store.notes.stream().filter(n -> n.kind.equals("promote")).findFirst().get();
        // The promote note records type "10" and the id of the logged-in user.
        assertEquals("10", note.fields.get("type"));
        assertEquals(u.id, note.userId);
    }

    @Test
    public void aboutUsShowsTheVersionAndLinksToTermsAndPrivacy() {
        Store.User u = AppTestSupport.server().addUser("aboutuser", "about@example.com", "secret12", "M");
        SettingsActivity settings = openSettings(MyProfileTest.login(u));
        // The about row is found by the activity's own label field, not by a string resource.
        tapRow(settings, settings.label);
        AboutUsActivity about = MyProfileTest.screen(settings, 5000);
        String version = ((TextView) about.findViewById(R.id.txt_about_us_three)).getText().toString();
        // The version line must end with a space and then the version name reported by
        // AppUtils.getAppVersionName.
        assertTrue(version, version.endsWith(" " + app.ads.AppUtils.getAppVersionName(about)));
        about.findViewById(R.id.txt_terms_link).performClick();
        assertTrue(MyProfileTest.screen(about, 2000) instanceof TermsOfUseActivity);
        about.findViewById(R.id.txt_privacy_policy_link).performClick();
        assertTrue(MyProfileTest.screen(about, 2000) instanceof PrivacyPolicyActivity);
        clickText(about, about.getString(R.string.acts_ap_manage_data)); // the consent form (stand-in) opens over the screen
        // No activity is started for the data-management link, and the about screen itself stays
        // open.
        assertNull(MyProfileTest.screen(about, 1000));
        assertFalse(about.isFinishing());
    }

    @Test
    public void termsAndPrivacyLoadTheirBundledPages() throws Exception {
        TermsOfUseActivity terms = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
        assertEquals("file:///android_asset/TermsOfUse.html", shadowOf((WebView) terms.findViewById(R.id.terms_of_use_wv)).getLastLoadedUrl());
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/PrivacyPolicy.html", shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        // Each bundled page, dark variants included, must contain the heading matching its name
        // prefix: "Terms of Use" for the Terms pages and "Privacy Policy" for the others.
        for (String page : new String[] {"TermsOfUse", "TermsOfUseDark", "PrivacyPolicy", "PrivacyPolicyDark"}) {
            try (InputStream in = terms.getAssets().open(page + ".html")) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(page, html.contains(page.startsWith("Terms") ? "Terms of Use" : "Privacy Policy"));
            }
        }
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case. The first
     * match in tree order is clicked, and get(0) throws if nothing matched.
     */
    static void clickText(Activity a, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static void clickDialogButton(String text) {
        // Searches only the most recently shown dialog's window.
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the last match in traversal order, so when the same word also appears earlier in
        // the dialog, the later view is the one clicked.
        found.get(found.size() - 1).performClick();
    }

    /** Builds the screen the activity started for a result, lets the tap finish it and hands the result back. */
    static void pickFor(Activity from, java.util.function.Consumer<Activity> choose) {
        // The picker is built from the intent the activity actually started, so its extras reach
        // the picker just as on a device.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Activity picker;
        try {
            // The class named by the intent's component is loaded and must be an Activity
            // subclass. An unknown class name turns into an AssertionError.
            picker = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        choose.accept(picker);
        // The choose callback must itself finish the picker. Its result code and intent are then
        // delivered back to the caller as the activity result.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void contactFilterSavesAgeRangePhotoAndCountriesAndShowsThemAgain() {
        Store.User u = AppTestSupport.server().addUser("filteruser", "filter@example.com", "secret12", "F");
        MyProfileFragment f = MyProfileTest.openMyProfile(MyProfileTest.login(u));
        MyProfileTest.tapRow(f, R.string.set_filter);
        ContactFilterActivity filter = MyProfileTest.screen(f.getActivity(), 5000);
        // The filter options load asynchronously. Until the "pick up" option is chosen, the
        // details list stays hidden.
        assertTrue(AppTestSupport.waitUntil(() -> filter.optionsListView.getAdapter() != null, 8000));
        assertEquals(View.GONE, filter.detailsListView.getVisibility());

        filter.optionsListView.performItemClick(null, 2, 2); // "pick up": the details show
        assertEquals(View.VISIBLE, filter.detailsListView.getVisibility());
        filter.detailsListView.performItemClick(null, 0, 0);
        // The age picker's list is offset by one from the age: position 26 gives 25 and position
        // 29 gives 28, matching the minAge and saved values checked below.
        pickFor(filter, p -> ((ListView) p.findViewById(R.id.listView)).performItemClick(null, 26, 26)); // 25
        filter.detailsListView.performItemClick(null, 1, 1);
        pickFor(filter, p -> ((ListView) p.findViewById(R.id.listView)).performItemClick(null, 29, 29)); // 28
        // Tapping the third details row sets the photo requirement, which is saved as photo=true.
        filter.detailsListView.performItemClick(null, 2, 2); // with photo
        filter.detailsListView.performItemClick(null, 3, 3);
        // The country picker allows several choices and returns them only on its done item.
        // Position 2 ends up saved as ["MA"].
        pickFor(filter, p -> {
            ((ListView) p.findViewById(R.id.listView)).performItemClick(null, 2, 2); // Morocco
            shadowOf(p).clickMenuItem(R.id.action_done);
        });
        assertEquals(25, filter.minAge);

        // a narrow range: the server suggests more, "pick up" saves anyway
        shadowOf(filter).clickMenuItem(R.id.action_done);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().toString().contains("Widen the age range"), 8000));
        assertEquals(0, u.filter.type);
        clickDialogButton(filter.getString(R.string.general_pick_up));
        assertTrue(AppTestSupport.waitUntil(filter::isFinishing, 8000));
        assertEquals(2, u.filter.type);
        assertEquals(25, u.filter.younger);
        assertEquals(28, u.filter.older);
        assertTrue(u.filter.photo);
        assertEquals(java.util.List.of("MA"), u.filter.countries);

        // With is_register false, a new screen loads the saved filter: the details list shows at
        // once and the values match what was saved.
        ContactFilterActivity again = Robolectric.buildActivity(ContactFilterActivity.class,
                new Intent(filter, ContactFilterActivity.class).putExtra("is_register", false)).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> again.optionsListView.getAdapter() != null, 8000));
        assertEquals(View.VISIBLE, again.detailsListView.getVisibility());
        assertEquals(28, again.maxAge);
        assertTrue(again.hasPhoto);
        assertEquals("Morocco", ContactFilterActivity.formatSummary(again.countryOptions, again.countries));
    }

    @Test
    public void drawerShareSendsTheConfiguredTextAndInviteShowsNothingElse() {
        Store.User u = AppTestSupport.server().addUser("shareuser", "share@example.com", "secret12", "M");
        MainActivity main = MyProfileTest.login(u);
        // Drains the screens started during login, so the chooser below is the first intent seen.
        while (AppTestSupport.nextStarted(main) != null) {
            // screens MainActivity started on its own
        }
        // Drawer position 11 shares through a chooser. The subject and text checked are those
        // configured on the test server.
        main.drawerFragment.selectItem(11);
        Intent chooser = AppTestSupport.nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me on the app", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Meet new people and chat.", send.getStringExtra(Intent.EXTRA_TEXT));
        // When nothing can handle this share, no intent is queued and the main screen stays open.
        main.drawerFragment.selectItem(14); // the Messenger link share (no Messenger here): nothing is started
        assertNull(AppTestSupport.nextStarted(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void locationStatusAndCoordinatesReachTheServer() {
        Store.User u = AppTestSupport.server().addUser("locuser", "loc@example.com", "secret12", "M");
        MainActivity main = MyProfileTest.login(u);
        main.drawerFragment.selectItem(9); // near me: asks for the location permission
        String[] perms = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // Request code 100 is the one the activity uses, and the same code is fed back to its
        // permission callback below.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED for both permissions. The server's location
        // status then starts with "denied_near".
        main.onRequestPermissionsResult(100, perms, new int[] {-1, -1});
        assertTrue(AppTestSupport.waitUntil(() -> String.valueOf(u.locationStatus).startsWith("denied_near"), 8000));

        // Builds a GPS fix at 30.05, 31.23 and installs it as the last known location with the
        // provider enabled. The grant that follows lets the app read it.
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.05);
        fix.setLongitude(31.23);
        fix.setTime(System.currentTimeMillis());
        android.location.LocationManager lm = (android.location.LocationManager) main.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
        shadowOf(main.getApplication()).grantPermissions(perms);
        // 0 is PERMISSION_GRANTED. The exact coordinates and status "granted_new" must reach the
        // server record.
        main.onRequestPermissionsResult(100, perms, new int[] {0, 0});
        assertTrue(AppTestSupport.waitUntil(() -> Double.valueOf(30.05).equals(u.lat) && Double.valueOf(31.23).equals(u.lng), 10000));
        assertEquals("granted_new", u.locationStatus);
    }

    @Test
    public void anUnapprovedMemberIsShownTheApprovalScreens() {
        Store.User him = AppTestSupport.server().addUser("pendinguser", "pending@example.com", "secret12", "M");
        Store.User her = AppTestSupport.server().addUser("approveduser", "approved@example.com", "secret12", "F");
        // The pending status is set before login, so the app sees an unapproved member from the
        // start.
        him.status = "pending";
        MyProfileTest.login(him);
        UserProfileActivity profile = ProfileTest.profile(her);
        while (AppTestSupport.nextStarted(profile) != null) {
            // earlier screens
        }
        profile.findViewById(2131362795).performClick(); // send a message
        // Without the needs_photos flag, sending a message opens the plain unapproved screen. Its
        // support link then leads to a profile edit screen of either class.
        UnapprovedActivity plain = MyProfileTest.screen(profile, 3000);
        plain.findViewById(R.id.support_tv).performClick();
        Activity edit = MyProfileTest.screen(plain, 3000);
        assertTrue(String.valueOf(edit), edit instanceof ProfileEditActivity || edit instanceof ProfileEditStateCompatibleActivity);

        // With needs_photos set, the same button opens the variant screen instead, and its upload
        // button leads to photo editing.
        prefs().edit().putBoolean("needs_photos", true).commit(); // the config asks men for photos first
        profile.findViewById(2131362795).performClick();
        UnapprovedMActivity m = MyProfileTest.screen(profile, 3000);
        m.findViewById(R.id.upload_btn).performClick();
        assertTrue(MyProfileTest.screen(m, 3000) instanceof PhotosEditActivity);
    }

    @Test
    public void messageRulesFromTheChatAndTheirSwitch() {
        MessageDetailsActivity chat = MessagingTest.chatWith(MessagingTest.pair(AppTestSupport.server()));
        while (AppTestSupport.nextStarted(chat) != null) {
            // earlier screens
        }
        // The rules screen opens from the chat's safety tips button, after the earlier started
        // screens were drained.
        chat.findViewById(R.id.safetyTipsButton1LL).performClick();
        MessageRulesActivity rules = MyProfileTest.screen(chat, 3000);
        assertNotNull(rules);
        // every rule of the text has its view
        for (String rule : app.locale.AppUtils.replaceAppName(rules, rules.getString(app.ads.AppUtils.isMale(rules) ? 2131951876 : 2131951877)).split("\n\n\u2022 ")) {
            // The rules text is picked by the user's gender, has the app name substituted and is
            // split at each blank line followed by a bullet. Every piece must show as its own
            // visible text.
            assertTrue(rule, AppTestSupport.visibleTexts(rules).contains(rule));
        }
        com.google.android.material.materialswitch.MaterialSwitch accept = rules.findViewById(2131363104);
        // The switch starts unchecked. Clicking it must change its track colour and store a
        // positive hide_msg_rules value.
        assertFalse(accept.isChecked());
        int off = AppTestSupport.trackColour(accept);
        accept.performClick();
        assertNotEquals(off, AppTestSupport.trackColour(accept));
        assertTrue(prefs().getLong("hide_msg_rules", -1L) > 0);
        accept.setChecked(false);
        // The default of 0 separates a stored -1 from a missing key: unchecking writes -1 back
        // rather than removing the key.
        assertEquals(-1L, prefs().getLong("hide_msg_rules", 0L));
    }
}

