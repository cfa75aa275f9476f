/*
 * Records a fatal crash for the current session and returns a Task that callers can chain on. With
 * no open session it logs an error and returns an already-completed null Task. Otherwise it
 * flushes the reports manager and persists the throwable and thread as a "crash" event under the
 * session id. It then finalizes the session, applies the settings and sets a session flag to
 * false. With data collection enabled, the result waits on the settings' pending task and
 * continues on the primary executor through a WrapperAdapter.
 */
package app.tasks;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import app.bridge2.WrapperAdapter;
import defaults.EventPriority;
import report.SessionEvent;
import settings.Settings;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public final class FatalExceptionTask implements Callable {
    public final CrashlyticsController controller;
    public final long timestamp;
    public final Throwable throwable;
    public final Thread thread;
    public final Settings settings;

    public FatalExceptionTask(CrashlyticsController controller, long timestamp, Throwable throwable, Thread thread, Settings settings) {
        super();
        this.controller = controller;
        this.timestamp = timestamp;
        this.throwable = throwable;
        this.thread = thread;
        this.settings = settings;
    }

    @Override
    public final Object call() {
        Task task;
        var milliSeconds = timestamp;
        // The event stores whole seconds, while finalizeSession gets the raw milliseconds; for
        // example, 1500 ms becomes 1 s.
        var seconds = milliSeconds / 1000L;
        var currentController = controller;
        var sessionID = currentController.getCurrentSessionId();
        if(sessionID == null) {
            Log.e("FirebaseCrashlytics", "Tried to write a fatal exception while no session was open.", null);
            task = Tasks.forResult(null);
        }
        else {
            currentController.reportsManager.flush();
            var metadata = currentController.metadata;
            var message = "Persisting fatal event for session ".concat(sessionID);
            // Level 2 is Log.VERBOSE, so this message is written only when verbose logging is
            // enabled for the tag.
            if(Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null);
            }
            metadata.persist(throwable, thread, "crash", new SessionEvent(sessionID, seconds, EventPriority.NORMAL), true);
            currentController.finalizeSession(milliSeconds);
            currentController.handleSettings(false, settings, false);
            currentController.setSessionFlag(new SessionData().id, Boolean.FALSE);
            if(currentController.dataCollection.isEnabled()) {
                // get() reads the TaskCompletionSource stored at this moment, so a source placed
                // in the reference later is not awaited.
                Task settingsTask = ((TaskCompletionSource)((AtomicReference)settings.pendingTask).get()).getTask();
                var executor = currentController.executors.primaryExecutor;
                var continuation = new WrapperAdapter();
                // Points the adapter back at this instance before it is registered as the
                // continuation.
                continuation.source = this;
                task = settingsTask.onSuccessTask(executor, continuation);
            }
            else {
                task = Tasks.forResult(null);
            }
        }

        return task;
    }
}
