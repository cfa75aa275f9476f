package app.ads;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.appevents.g_2;

import app.realtime.RealtimeDatabase;
import app.realtime.core.Repo;
import app.realtime.core.RepoManager;
import app.realtime.core.SetPriorityAction;

/**
 * Schedules a SetPriorityAction on the realtime repo, with argument 2 on resume and 1 on pause.
 * The other lifecycle events do nothing.
 */
public final class PresenceLifecycleObserver implements DefaultLifecycleObserver {
    @Override
    public final void onResume(LifecycleOwner owner) {
        try {
            RealtimeDatabase instance = RealtimeDatabase.getInstance();
            instance.ensureRepo();
            Repo parentRef = instance.repo;
            RepoManager offset = RepoManager.INSTANCE;
            SetPriorityAction wrapper = new SetPriorityAction(parentRef, 2);
            parentRef.scheduleNow(wrapper);
        } catch (Exception e) {
            // Errors are reported and swallowed so lifecycle dispatch to other observers
            // continues.
            g_2.y0(e);
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        try {
            RealtimeDatabase instance = RealtimeDatabase.getInstance();
            instance.ensureRepo();
            Repo parentRef = instance.repo;
            RepoManager offset = RepoManager.INSTANCE;
            SetPriorityAction wrapper = new SetPriorityAction(parentRef, 1);
            parentRef.scheduleNow(wrapper);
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
