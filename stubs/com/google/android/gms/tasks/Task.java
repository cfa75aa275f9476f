// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks, a Play services library not
// served by Maven Central): a small working Task that completes once and runs listeners on completion (at once when
// already complete, on the completing thread otherwise).
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class Task<TResult> {

    private final Object lock = new Object();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (canceled) throw new RuntimeExecutionException(new IllegalStateException("Task is cancelled"));
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (exception != null && exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
        }
        return getResult();
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    // --- completion (used by TaskCompletionSource and Tasks) ---

    boolean complete(TResult value, Exception error, boolean cancel) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            canceled = cancel;
            result = value;
            exception = error;
            toRun = new ArrayList<>(pending);
            pending.clear();
            lock.notifyAll();
        }
        for (Runnable r : toRun) r.run();
        return true;
    }

    void await() throws InterruptedException {
        synchronized (lock) {
            while (!complete) lock.wait();
        }
    }

    /**
     * Without an executor the action runs on the completing thread, or at once on the caller's,
     * while the library runs executor-less listeners and continuations on the main thread.
     */
    private void whenDone(Executor executor, Runnable action) {
        Runnable run = executor == null ? action : () -> executor.execute(action);
        synchronized (lock) {
            if (!complete) {
                pending.add(run);
                return;
            }
        }
        run.run();
    }

    // --- listeners ---

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener((Executor) null, listener);
    }

    /**
     * The activity is ignored here and in the other Activity overloads, so the listener stays
     * after the activity stops, whereas the library removes activity-scoped listeners then.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener((Executor) null, listener);
    }

    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        whenDone(executor, () -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener((Executor) null, listener);
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener((Executor) null, listener);
    }

    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        whenDone(executor, () -> {
            if (isSuccessful()) listener.onSuccess(result);
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener((Executor) null, listener);
    }

    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener((Executor) null, listener);
    }

    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        whenDone(executor, () -> {
            if (getException() != null) listener.onFailure(getException());
        });
        return this;
    }

    // --- chaining ---

    public <R> Task<R> continueWith(Continuation<TResult, R> continuation) {
        return continueWith(null, continuation);
    }

    public <R> Task<R> continueWith(Executor executor, Continuation<TResult, R> continuation) {
        TaskCompletionSource<R> next = new TaskCompletionSource<>();
        whenDone(executor, () -> {
            try {
                next.setResult(continuation.then(this));
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next.getTask();
    }

    public <R> Task<R> continueWithTask(Continuation<TResult, Task<R>> continuation) {
        return continueWithTask(null, continuation);
    }

    public <R> Task<R> continueWithTask(Executor executor, Continuation<TResult, Task<R>> continuation) {
        TaskCompletionSource<R> next = new TaskCompletionSource<>();
        whenDone(executor, () -> {
            try {
                Task<R> inner = continuation.then(this);
                forward(inner, next);
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next.getTask();
    }

    public <R> Task<R> onSuccessTask(SuccessContinuation<TResult, R> continuation) {
        return onSuccessTask(null, continuation);
    }

    public <R> Task<R> onSuccessTask(Executor executor, SuccessContinuation<TResult, R> continuation) {
        TaskCompletionSource<R> next = new TaskCompletionSource<>();
        whenDone(executor, () -> {
            if (!isSuccessful()) {
                next.setException(getException() != null ? getException() : new IllegalStateException("Task is cancelled"));
                return;
            }
            try {
                forward(continuation.then(result), next);
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next.getTask();
    }

    private static <R> void forward(Task<R> inner, TaskCompletionSource<R> next) {
        if (inner == null) {
            next.setException(new NullPointerException("Continuation returned null"));
            return;
        }
        inner.addOnCompleteListener(t -> {
            if (t.isSuccessful()) next.trySetResult(t.getResult());
            else next.trySetException(t.getException() != null ? t.getException() : new IllegalStateException("Task is cancelled"));
        });
    }
}
