/*
 * Lifecycle observer that resumes a suspended coroutine with Unit once its owner reaches the
 * started state.
 */
package app.image;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ResumeOnStartObserver implements DefaultLifecycleObserver {
    public final Continuation sink;

    public ResumeOnStartObserver(Continuation sink) {
        this.sink = sink;
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        Unit result = Unit.INSTANCE;
        // Resumes on each onStart call; the other lifecycle callbacks keep their empty defaults.
        sink.resumeWith(result);
    }
}
