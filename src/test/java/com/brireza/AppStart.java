package com.brireza;

import android.app.Activity;

import com.brireza.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the backend stand-in, launches SplashActivity under Robolectric
 * and prints each screen it reaches, with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppTestSupport.server();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; screen != null && i < 5; i++) {
            AppTestSupport.waitUntil(() -> false, 1500);
            System.out.println("SCREEN " + screen.getClass().getSimpleName() + ": " + AppTestSupport.visibleTexts(screen));
            screen = AppTestSupport.follow(screen, 8000);
        }
    }
}
