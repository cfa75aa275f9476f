package com.brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.brireza.activities.LoginLegacyActivity;
import com.brireza.activities.MainActivity;
import com.brireza.activities.SplashActivity;
import com.brireza.activities.StartActivity;

import backend.BackendServer;
import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Logging in, staying logged in, account states, forgot password, social buttons, log out, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
    }

    /** Splash -> Start -> the login button -> the login form. */
    private static LoginLegacyActivity openLoginForm() {
        AppTestSupport.server();
        Activity start = AppTestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 15000);
        assertTrue(String.valueOf(start), start instanceof StartActivity);
        start.findViewById(R.id.start_login).performClick();
        return AppTestSupport.follow(start, 5000);
    }

    /** Fills in the login form, presses its login button and returns the screen that opens (or null). */
    private static Activity submit(LoginLegacyActivity form, String login, String password) {
        ((EditText) form.findViewById(R.id.email_input)).setText(login);
        ((EditText) form.findViewById(R.id.password_field)).setText(password);
        form.findViewById(R.id.cancel_login).performClick();
        return AppTestSupport.follow(form, 10000);
    }

    /** The texts of the latest dialog shown, waiting for it to appear. */
    private static String dialogText(long millis) {
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), millis);
        return String.join(" | ", AppTestSupport.dialogTexts());
    }

    @Test
    public void loginWithUsernameStoresCredentialsOpensMainAndSplashLogsInAgain() {
        BackendServer server = AppTestSupport.server();
        Store.User anna = server.addUser("anna", "anna@example.com", "secret1", "F");

        Activity main = submit(openLoginForm(), "anna", "secret1");

        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertEquals("anna@example.com", prefs().getString("userEmail", null));
        assertEquals("secret1", prefs().getString("userPassword", null));
        assertTrue(server.store.sessions.containsValue(anna.id));

        Activity again = AppTestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 15000);
        assertTrue(String.valueOf(again), again instanceof MainActivity);
    }
}
