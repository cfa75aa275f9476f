package app.ads;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.appevents.g_2;

import com.google.firebase.database.FirebaseDatabase;

/**
 * Puts the realtime database online when the app comes to the foreground and offline when it
 * leaves. The other lifecycle events do nothing.
 */
public final class PresenceLifecycleObserver implements DefaultLifecycleObserver {
    @Override
    public final void onResume(LifecycleOwner owner) {
        try {
            FirebaseDatabase instance = FirebaseDatabase.getInstance();
            instance.goOnline();
        } catch (Exception e) {
            // Errors are reported and swallowed so lifecycle dispatch to other observers
            // continues.
            g_2.y0(e);
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        try {
            FirebaseDatabase instance = FirebaseDatabase.getInstance();
            instance.goOffline();
        } catch (Exception e) {
            g_2.y0(e);
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {}

    @Override
    public final void onStart(LifecycleOwner owner) {}

    @Override
    public final void onStop(LifecycleOwner owner) {}

    @Override
    public final void onDestroy(LifecycleOwner owner) {}
}
