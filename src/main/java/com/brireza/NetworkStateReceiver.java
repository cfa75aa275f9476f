/*
 * Keeps one static connectivity flag that each broadcast refreshes and that other code reads
 * directly. A screen calls register when it comes to the front, and while offline the first such
 * call starts the offline screen. The starting flag then blocks further starts until that screen
 * resumes and registers itself. When a broadcast reports the connection is back, onReceive closes
 * the offline screen through onStateChanged, but only if that screen has stored itself in the
 * activity field.
 */
package com.brireza;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brireza.activities.NoConnectionActivity;
import com.facebook.appevents.g_2;

/**
 * Follows the device's connectivity (registered by MyApplication for CONNECTIVITY_CHANGE and
 * AIRPLANE_MODE). The screens register themselves when they resume; while the device is offline
 * the offline screen (NoConnectionActivity) is put in front, and it closes again once the
 * connection is back (by itself, or on its retry button through onStateChanged).
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /** The last known state; the screens refresh it on resume. */
    public static boolean connected = true;

    /** The offline screen while it is shown (set and cleared by NoConnectionActivity). */
    public Activity activity;

    /** The offline screen was started and has not come to the front yet (it registers when it resumes). */
    private boolean starting;

    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            g_2.F("logConnectivityException", e);
            // A failed check counts as connected, so an error never pushes the offline screen up.
            return true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Updated on every broadcast, online or offline; only the online case acts here, since
        // going offline is handled the next time a screen registers.
        connected = isConnected(context);
        // Read once into a local so the null check and the call see the same screen.
        Activity shown = this.activity;
        if (connected && shown != null) {
            onStateChanged(shown);
        }
    }

    /** A screen came to the front: offline, the offline screen is shown over it. */
    public void register(Activity current) {
        if (current instanceof NoConnectionActivity) {
            // The offline screen reaching the front ends the starting state, so after it closes a
            // later offline period can start it again.
            starting = false;
        } else if (!connected && this.activity == null && !starting) {
            try {
                current.startActivity(new Intent(current, NoConnectionActivity.class));
                // Set only after startActivity returned, so a failed start leaves it false and the
                // next register tries again.
                starting = true;
            } catch (Exception e) {
                g_2.F("logNoConnectionException", e);
            }
        }
    }

    /** The same as register, for a screen that waits to retry once the connection is back. */
    public void addListener(Activity current) {
        register(current);
    }

    /** Online again: the offline screen closes and the screen below resumes (and retries). */
    public void onStateChanged(Activity noConnectionScreen) {
        // The isFinishing check keeps a broadcast and the retry button from both finishing the
        // same screen.
        if (connected && noConnectionScreen != null && !noConnectionScreen.isFinishing()) {
            noConnectionScreen.finish();
        }
    }
}
