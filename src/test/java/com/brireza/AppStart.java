/*
 * Drives the app from launch through up to five screens under Robolectric and prints what each one
 * shows. It starts the local backend server first and may add a device account. It then loops:
 * wait, print, tap the signup button on the start screen when asked, and follow the next started
 * activity. Each screen is reached only through the intent the previous one started.
 */
package com.brireza;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.brireza.activities.SplashActivity;
import com.brireza.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): runs the backend stand-in, launches SplashActivity under Robolectric
 * and prints each screen it reaches, with its visible texts. With -Dsignup=google (or facebook) the device
 * holds a new Google (Facebook) account and the start screen's button for it is tapped: a new user signing up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // Started before the splash screen makes its first request.
        AppTestSupport.server();
        // Defaults to empty, which means no account is added and nothing is tapped.
        String signup = System.getProperty("signup", "");
        boolean google = "google".equals(signup);
        if (google || "facebook".equals(signup)) {
            // The account type decides which provider the device appears to have: com.google for
            // google, the Facebook login type otherwise.
            shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                    .addAccount(new Account("new.member@example.com", google ? "com.google" : "com.facebook.auth.login"));
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Prints at most five screens; the loop also ends when follow finds no next screen within
        // 8 s.
        for (int i = 0; screen != null && i < 5; i++) {
            // A condition that is never true makes waitUntil just run the main looper for 1.5 s so
            // the screen can load its data.
            AppTestSupport.waitUntil(() -> false, 1500);
            System.out.println("SCREEN " + screen.getClass().getSimpleName() + ": " + AppTestSupport.visibleTexts(screen));
            if (screen instanceof StartActivity && !signup.isEmpty()) {
                // Google taps browse_as_new_text; Facebook taps start_signup.
                screen.findViewById(google ? R.id.browse_as_new_text : R.id.start_signup).performClick();
                if (google) AppTestSupport.returnResult(screen, 5000);   // Google's sign-in screen answers
            }
            screen = AppTestSupport.follow(screen, 8000);
        }
    }
}
