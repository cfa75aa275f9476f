package com.brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.brireza.activities.NoConnectionActivity;

import com.brireza.activities.SplashActivity;
import com.brireza.activities.StartActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: SplashActivity asks for the config and routes the user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void withoutStoredLoginSplashStoresConfigAndOpensStart() {
        BackendServer server = AppTestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Activity next = AppTestSupport.follow(splash, 15000);

        assertTrue(String.valueOf(next), next instanceof StartActivity);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
        assertEquals(server.baseUrl() + "/media/", prefs.getString("image_url_prefix", null));
        assertTrue(AppTestSupport.visibleTexts(next).size() > 0);
    }

    @Test
    public void unreachableServerArmsTheLoginRetry() {
        AppTestSupport.stopServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit()
                .putString("userEmail", "nobody@example.com").putString("userPassword", "secret1").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(AppTestSupport.waitUntil(() -> splash.retryLoginOnResume, 15000));
        assertNull(AppTestSupport.nextStarted(splash));
    }

    @Test
    public void offlineRelaunchShowsOneOfflineScreen() {
        AppTestSupport.stopServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit()
                .putString("userEmail", "nobody@example.com").putString("userPassword", "secret1").commit();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(AppTestSupport.waitUntil(() -> splash.retryLoginOnResume, 15000));
        int offline = 0;
        for (Intent next; (next = AppTestSupport.nextStarted(splash)) != null; ) {
            offline += NoConnectionActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, offline);
    }
}
