/*
 * Keeps one shared lifecycle listener with two pieces of state: a weak reference to the last
 * resumed screen and a count of started screens. Resume and pause update the reference, and start
 * and stop update the count; the other callbacks are empty.
 */
package app.data;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's screens (registered once by MyApplication): which screen is in front, and
 * whether any screen of the app is started (the app is in the foreground).
 */
public final class ConversationDao implements Application.ActivityLifecycleCallbacks {

    public static final ConversationDao instance = new ConversationDao();

    /**
     * The reference is weak, so holding the front screen here never keeps a destroyed screen in
     * memory.
     */
    private WeakReference<Activity> resumed = new WeakReference<>(null);
    private int started;

    private ConversationDao() {
    }

    /** The screen in front, or null. */
    public Activity getResumedActivity() {
        return resumed.get();
    }

    public boolean isInForeground() {
        return started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the held screen clears the reference, so a pause that arrives after another screen
        // has resumed does not wipe the newer one.
        if (resumed.get() == activity) {
            resumed = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor at zero stops an unmatched stop from driving the count negative.
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
