package app.image;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.coroutines.CoroutineResult;
import app.jobs.MessageSink;

public final class ResumeOnStartObserver implements DefaultLifecycleObserver {
    public final MessageSink sink;

    public ResumeOnStartObserver(MessageSink sink) {
        this.sink = sink;
    }

    /**
     * Every onStart resumes the sink with the same shared result instance. Nothing here removes
     * the observer afterwards.
     */
    @Override
    public final void onStart(LifecycleOwner owner) {
        CoroutineResult result = CoroutineResult.INSTANCE;
        sink.resumeWith(result);
    }
}
