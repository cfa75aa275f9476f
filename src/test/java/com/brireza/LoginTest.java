/*
 * Tests logging in through the newer flow from SplashActivity to StartActivity to
 * LoginLegacyActivity, with AppTestSupport.follow waiting for and building each next screen. A
 * successful login leaves credentials and the push token in the "sharedPreference" file and a
 * session in the backend store, and the tests read both directly. Status strings set on Store.User
 * before login decide which screen or dialog follows: "unfilled", "15" or "suspended". Other tests
 * cover forgot-password, a session the server drops, cancelled Google and express Facebook
 * sign-in, and the main screen's drawer.
 */
package com.brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.brireza.activities.DeactivatedLoginActivity;
import com.brireza.activities.ForgotPasswordActivity;
import com.brireza.activities.LoginLegacyActivity;
import com.brireza.activities.LoginWarningActivity;
import com.brireza.activities.MainActivity;
import com.brireza.activities.SplashActivity;
import com.brireza.activities.StartActivity;
import com.facebook.AccessToken;

import backend.BackendServer;
import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Logging in, staying logged in, account states, forgot password, social buttons, log out, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Lets AppTestSupport settle outstanding request work after each test, before the next one
     * builds its screens.
     */
    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    /**
     * The preferences file where a login keeps userEmail, userPassword and the registration_id
     * that tests compare with the server.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
    }

    /** Splash -> Start -> the login button -> the login form. */
    private static LoginLegacyActivity openLoginForm() {
        // Called only for its side effect: the backend must exist before the splash screen
        // contacts it.
        AppTestSupport.server();
        // Splash is given 15 s because it talks to the server; with no stored login it has to land
        // on StartActivity.
        Activity start = AppTestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 15000);
        assertTrue(String.valueOf(start), start instanceof StartActivity);
        start.findViewById(R.id.start_login).performClick();
        // follow returns the built next screen, here the login form, typed by the assignment
        // target.
        return AppTestSupport.follow(start, 5000);
    }

    /** Fills in the login form, presses its login button and returns the screen that opens (or null). */
    private static Activity submit(LoginLegacyActivity form, String login, String password) {
        ((EditText) form.findViewById(R.id.email_input)).setText(login);
        ((EditText) form.findViewById(R.id.password_field)).setText(password);
        // The cancel_login view is the one this helper clicks to send the form.
        form.findViewById(R.id.cancel_login).performClick();
        // Gives the result 10 s to appear; null means no screen opened, as with the validation
        // errors below.
        return AppTestSupport.follow(form, 10000);
    }

    /** The texts of the latest dialog shown, waiting for it to appear. */
    private static String dialogText(long millis) {
        // The timeout result is ignored: if no dialog shows in time, whatever texts exist,
        // possibly none, are still joined.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), millis);
        // Joining with " | " gives one string that contains can search and an assertion can print.
        return String.join(" | ", AppTestSupport.dialogTexts());
    }

    @Test
    public void loginWithUsernameStoresCredentialsOpensMainAndSplashLogsInAgain() {
        BackendServer server = AppTestSupport.server();
        Store.User anna = server.addUser("anna", "anna@example.com", "secret1", "F");

        // The username is typed, not the e-mail.
        Activity main = submit(openLoginForm(), "anna", "secret1");

        assertTrue(String.valueOf(main), main instanceof MainActivity);
        // The e-mail is stored even though the login used the username.
        assertEquals("anna@example.com", prefs().getString("userEmail", null));
        assertEquals("secret1", prefs().getString("userPassword", null));
        // Session values are user ids, so this shows the server opened a session for anna.
        assertTrue(server.store.sessions.containsValue(anna.id));
        assertNotNull(anna.deviceToken);   // the push token the splash screen fetched
        // The device and the server must hold the same push token.
        assertEquals(prefs().getString("registration_id", null), anna.deviceToken);

        // A second splash with stored credentials skips StartActivity and opens MainActivity
        // directly.
        Activity again = AppTestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 15000);
        assertTrue(String.valueOf(again), again instanceof MainActivity);
    }
    @Test
    public void loginChecksEmptyFieldsAndShowsTheServersErrorForAWrongPassword() {
        AppTestSupport.server().addUser("bella", "bella@example.com", "secret1", "F");
        LoginLegacyActivity form = openLoginForm();

        // Each invalid attempt starts nothing, so submit waits its full 10 s and returns null.
        assertNull(submit(form, "", "secret1"));
        // dialogText is evaluated twice, once for the failure message and once for the check.
        assertTrue(dialogText(2000), dialogText(2000).contains(form.getString(R.string.please_udw)));
        assertNull(submit(form, "bella", ""));
        assertTrue(dialogText(2000), dialogText(2000).contains(form.getString(R.string.please_pw)));
        assertNull(submit(form, "bella", "wrong99"));
        assertTrue(dialogText(5000), dialogText(5000).contains("The username or password you entered is not correct."));
        // After three failed attempts, no credentials have been stored.
        assertNull(prefs().getString("userEmail", null));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSendsTheUserBackToStart() {
        BackendServer server = AppTestSupport.server();
        Store.User carla = server.addUser("carla", "carla@example.com", "secret1", "F");
        MainActivity main = (MainActivity) submit(openLoginForm(), "carla@example.com", "secret1");
        // The condition is never true, so this is a fixed one-second pause that lets post-login
        // requests finish; any intent they started is then discarded.
        AppTestSupport.waitUntil(() -> false, 1000);
        AppTestSupport.nextStarted(main);

        // With the password changed and every session cleared, neither the old session nor a new
        // login from stored credentials can succeed.
        carla.password = "changedElsewhere";
        server.store.sessions.clear();
        // Drawer entry 0 makes a server request that now fails, which sends the app back to
        // StartActivity.
        main.drawerFragment.selectItem(0);

        Activity start = AppTestSupport.follow(main, 10000);
        assertTrue(String.valueOf(start), start instanceof StartActivity);
    }

    @Test
    public void anUnfilledAccountOpensTheLoginWarning() {
        BackendServer server = AppTestSupport.server();
        // The status is set on the stored user before the login that reads it.
        server.addUser("dora", "dora@example.com", "secret1", "F").status = "unfilled";

        Activity warning = submit(openLoginForm(), "dora", "secret1");

        assertTrue(String.valueOf(warning), warning instanceof LoginWarningActivity);
        warning.findViewById(R.id.understood_btn).performClick();
        Activity next = AppTestSupport.follow(warning, 3000);
        assertNotNull(next);
        // Either screen is accepted as the continuation for an unfilled account.
        assertTrue(String.valueOf(next), next.getClass().getSimpleName().matches("RegisterActivity|GetNotifiedActivity"));
    }

    @Test
    public void aDeactivatedAccountCanBeReactivated() {
        BackendServer server = AppTestSupport.server();
        Store.User emma = server.addUser("emma", "emma@example.com", "secret1", "F");
        // A status of "15" is what makes the login open DeactivatedLoginActivity.
        emma.status = "15";

        Activity deactivated = submit(openLoginForm(), "emma", "secret1");

        assertTrue(String.valueOf(deactivated), deactivated instanceof DeactivatedLoginActivity);
        assertTrue(String.join(" | ", AppTestSupport.visibleTexts(deactivated)).contains("Your account is deactivated."));
        // proceedButton reactivates the account: the server's status becomes "active" and
        // MainActivity opens.
        deactivated.findViewById(R.id.proceedButton).performClick();
        Activity main = AppTestSupport.follow(deactivated, 10000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertEquals("active", emma.status);
    }

    @Test
    public void aDeactivatedAccountCanLogOutBackToTheStartScreen() {
        BackendServer server = AppTestSupport.server();
        Store.User fiona = server.addUser("fiona", "fiona@example.com", "secret1", "F");
        fiona.status = "15";
        Activity deactivated = submit(openLoginForm(), "fiona", "secret1");
        assertTrue(String.valueOf(deactivated), deactivated instanceof DeactivatedLoginActivity);

        // cancelButton logs out instead of reactivating.
        deactivated.findViewById(R.id.cancelButton).performClick();

        Activity start = AppTestSupport.follow(deactivated, 10000);
        assertTrue(String.valueOf(start), start instanceof StartActivity);
        // The server session is gone and userEmail is cleared, while the status stays "15".
        assertFalse(server.store.sessions.containsValue(fiona.id));
        assertNull(prefs().getString("userEmail", null));
        assertEquals("15", fiona.status);
        start.findViewById(R.id.start_login).performClick();
        LoginLegacyActivity form = AppTestSupport.follow(start, 3000);
        // The form comes back prefilled with fiona's e-mail, even though userEmail was cleared.
        assertEquals("fiona@example.com", ((EditText) form.findViewById(R.id.email_input)).getText().toString());
    }

    @Test
    public void suspendedAccountSeesTheServersMessageAndStaysLoggedOut() {
        AppTestSupport.server().addUser("gina", "gina@example.com", "secret1", "F").status = "suspended";

        // A suspended login starts no screen; only the server's message is shown.
        assertNull(submit(openLoginForm(), "gina", "secret1"));

        assertTrue(dialogText(5000), dialogText(5000).contains("Your account has been suspended."));
        assertNull(prefs().getString("userEmail", null));
    }

    @Test
    public void forgotPasswordChecksTheAddressAndAsksTheServer() {
        BackendServer server = AppTestSupport.server();
        Store.User hanna = server.addUser("hanna", "hanna@example.com", "secret1", "F");
        LoginLegacyActivity form = openLoginForm();
        // The clear_login view opens ForgotPasswordActivity.
        form.findViewById(R.id.clear_login).performClick();
        ForgotPasswordActivity forgot = AppTestSupport.follow(form, 3000);
        EditText email = forgot.findViewById(R.id.email_input);

        email.setText("not-an-address");
        forgot.findViewById(R.id.get_link).performClick();
        // A malformed address is refused locally within 2 s.
        assertTrue(dialogText(2000), dialogText(2000).contains("Please enter a valid e-mail address."));

        email.setText("nobody@example.com");
        forgot.findViewById(R.id.get_link).performClick();
        // dialogText(0) only reads the current texts; the polling is done by waitUntil, for up to
        // 5 s.
        assertTrue(dialogText(0), AppTestSupport.waitUntil(() -> dialogText(0).contains("No account was found"), 5000));

        email.setText("hanna@example.com");
        forgot.findViewById(R.id.get_link).performClick();
        assertTrue(dialogText(0), AppTestSupport.waitUntil(() -> dialogText(0).contains(forgot.getString(R.string.pwd_reset_warning)), 5000));
        // A reset request for a known address leaves a password_reset note for hanna in the store.
        assertTrue(server.store.notes.stream().anyMatch(n -> "password_reset".equals(n.kind) && n.userId == hanna.id));
    }

    @Test
    public void cancelledGoogleAndFacebookSignInsLeaveTheUserOnTheStartScreen() {
        BackendServer server = AppTestSupport.server();
        // The session count before the attempt; it must be unchanged at the end.
        int sessions = server.store.sessions.size();
        StartActivity start = AppTestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 15000);

        // Both views are tapped in turn; the assertion below shows that a Google sign-in intent is
        // what gets started.
        start.findViewById(R.id.start_signup).performClick();
        start.findViewById(R.id.browse_as_new_text).performClick();
        // Takes the launched sign-in activity; the device has no Google account, so it ends
        // cancelled.
        Activity signIn = AppTestSupport.returnResult(start, 5000);   // no Google account on the device: cancelled
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getIntent().getAction());

        // A fixed 1.5 s pause for any follow-up screen that might open.
        AppTestSupport.waitUntil(() -> false, 1500);
        assertNull(AppTestSupport.nextStarted(start));
        assertFalse(start.isFinishing());
        // No new server session was created.
        assertEquals(sessions, server.store.sessions.size());
    }

    @Test
    public void facebookExpressLoginSignsInTheDevicesFacebookAccountFromTheStartScreen() {
        BackendServer server = AppTestSupport.server();
        // Turns on the fb_express config flag; finally removes it and clears the static Facebook
        // token, so later tests start without either.
        server.store.config.put("fb_express", true);
        try {
            // A device account of type com.facebook.auth.login is what the express check finds.
            shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("emil@example.com", "com.facebook.auth.login"));
            Activity start = AppTestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 15000);
            assertTrue(String.valueOf(start), start instanceof StartActivity);
            // No tap is made: the status query alone signs the user in and moves past
            // StartActivity.
            Activity warning = AppTestSupport.follow(start, 10000);   // no tap: the status query found the account
            assertTrue(String.valueOf(warning), warning instanceof LoginWarningActivity);
            // The member is created under the account's name with authType facebook.
            assertEquals("facebook", server.store.find("emil@example.com").authType);
        } finally {
            server.store.config.remove("fb_express");
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void mainScreenShowsTheDrawerAndTheHomeList() {
        BackendServer server = AppTestSupport.server();
        server.addUser("ivan", "ivan@example.com", "secret1", "M");
        server.addUser("julia", "julia@example.com", "secret1", "F");

        Activity main = submit(openLoginForm(), "ivan", "secret1");

        assertTrue(String.valueOf(main), main instanceof MainActivity);
        // The home list loads asynchronously; another member's name showing up means it has been
        // filled.
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).contains("julia"), 10000));
        ((MainActivity) main).drawerFragment.drawerLayout.openDrawer(android.view.Gravity.START, false);
        // A fixed half-second pause so the drawer's contents are laid out before their texts are
        // read.
        AppTestSupport.waitUntil(() -> false, 500);
        java.util.List<String> texts = AppTestSupport.visibleTexts(main);
        assertTrue(String.valueOf(texts), texts.contains(main.getString(R.string.menuText_Messages)));
        assertTrue(String.valueOf(texts), texts.contains("ivan"));
    }
}
