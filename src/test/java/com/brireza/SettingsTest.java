package com.brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import app.model.MenuItem2;
import app.search.MyProfileFragment;

import com.brireza.activities.AboutUsActivity;
import com.brireza.activities.DeactivateActivity;
import com.brireza.activities.DeleteConfirmActivity;
import com.brireza.activities.MainActivity;
import com.brireza.activities.NotificationSettingsActivity;
import com.brireza.activities.PrivacyPolicyActivity;
import com.brireza.activities.SettingsActivity;
import com.brireza.activities.StartActivity;
import com.brireza.activities.TermsOfUseActivity;

import backend.Store;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Settings and account: the settings rows, notification settings, deactivate / delete, terms and privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
    }

    /** MainActivity -> my profile -> its options menu 'settings'. */
    static SettingsActivity openSettings(MainActivity main) {
        MyProfileFragment f = MyProfileTest.openMyProfile(main);
        f.onOptionsItemSelected(new RoboMenuItem(2131361882));
        SettingsActivity settings = MyProfileTest.screen(main, 8000);
        assertNotNull(settings);
        return settings;
    }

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

        tapRow(settings, settings.getString(R.string.label_notifications));
        assertTrue(MyProfileTest.screen(settings, 5000) instanceof NotificationSettingsActivity);
        tapRow(settings, settings.label);
        assertTrue(MyProfileTest.screen(settings, 5000) instanceof AboutUsActivity);
        while (AppTestSupport.nextStarted(settings) != null) {
            // screens started earlier by MainActivity on its own
        }
        tapRow(settings, settings.getString(R.string.label_share_app));
        Intent share = AppTestSupport.nextStarted(settings);
        assertNotNull(share);
        Intent shared = Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, shared.getAction());
    }

    @Test
    public void savedNotificationSettingShowsWhenTheScreenOpensAgain() {
        Store.User u = AppTestSupport.server().addUser("notifuser", "notif@example.com", "secret12", "M");
        MainActivity main = MyProfileTest.login(u);
        SettingsActivity settings = openSettings(main);
        tapRow(settings, settings.getString(R.string.label_notifications));
        NotificationSettingsActivity notif = MyProfileTest.screen(settings, 5000);
        assertTrue(AppTestSupport.waitUntil(() -> notif.listView.getAdapter() != null, 8000));

        View row = notif.listView.getAdapter().getView(0, null, notif.listView);
        View email = row.findViewById(2131362137);
        assertTrue(email.isSelected());
        email.performClick();
        shadowOf(notif).clickMenuItem(R.id.action_check);
        assertTrue(AppTestSupport.waitUntil(notif::isFinishing, 8000));
        assertEquals("0", u.notify.get("email_msg"));

        NotificationSettingsActivity again = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> again.listView.getAdapter() != null, 8000));
        assertFalse(again.listView.getAdapter().getView(0, null, again.listView).findViewById(2131362137).isSelected());
        assertTrue(again.listView.getAdapter().getView(0, null, again.listView).findViewById(2131362812).isSelected());
    }

    @Test
    public void deactivateLogsOutAndTheAccountIsDeactivated() {
        Store.User u = AppTestSupport.server().addUser("deacuser", "deac@example.com", "secret12", "M");
        MyProfileTest.login(u);
        DeactivateActivity deactivate = Robolectric.buildActivity(DeactivateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeactivateActivity.class).putExtra("isDelete", false)).setup().get();

        deactivate.findViewById(R.id.proceedButton).performClick();

        Activity next = MyProfileTest.screen(deactivate, 10000);
        assertEquals("15", u.status);
        assertTrue(String.valueOf(next), next instanceof StartActivity);
    }

    @Test
    public void deleteCancelKeepsTheAccountConfirmRemovesIt() {
        Store.User u = AppTestSupport.server().addUser("deluser", "del@example.com", "secret12", "M");
        MyProfileTest.login(u);
        DeactivateActivity ask = Robolectric.buildActivity(DeactivateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeactivateActivity.class).putExtra("isDelete", true)).setup().get();
        ask.findViewById(R.id.proceedButton).performClick();
        DeleteConfirmActivity confirm = MyProfileTest.screen(ask, 5000);
        assertNotNull(confirm);

        confirm.findViewById(R.id.delete).performClick();
        Intent back;
        do {
            back = AppTestSupport.nextStarted(confirm);
        } while (back != null && back.getComponent() == null);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(AppTestSupport.server().store.users.containsKey(u.id));

        confirm.findViewById(R.id.delete_btn).performClick();
        Activity next = MyProfileTest.screen(confirm, 10000);
        assertFalse(AppTestSupport.server().store.users.containsKey(u.id));
        assertTrue(String.valueOf(next), next instanceof StartActivity);
    }

    @Test
    public void termsAndPrivacyLoadTheirBundledPages() throws Exception {
        TermsOfUseActivity terms = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
        assertEquals("file:///android_asset/TermsOfUse.html", shadowOf((WebView) terms.findViewById(R.id.terms_of_use_wv)).getLastLoadedUrl());
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/PrivacyPolicy.html", shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        for (String page : new String[] {"TermsOfUse", "TermsOfUseDark", "PrivacyPolicy", "PrivacyPolicyDark"}) {
            try (InputStream in = terms.getAssets().open(page + ".html")) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(page, html.contains(page.startsWith("Terms") ? "Terms of Use" : "Privacy Policy"));
            }
        }
    }
}
