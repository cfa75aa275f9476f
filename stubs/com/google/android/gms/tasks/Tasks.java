// Stand-in for Google Play services Tasks: static helpers for completed tasks and waiting.
package com.google.android.gms.tasks;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    public static <T> Task<T> forException(Exception e) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(e);
        return source.getTask();
    }

    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        // Blocks even on the main thread, which the library refuses with an IllegalStateException.
        task.await();
        if (task.isSuccessful()) return task.getResult();
        throw new ExecutionException(task.getException());
    }

    public static Task<Void> whenAll(Task<?>... tasks) {
        return whenAll(tasks == null ? null : Arrays.asList(tasks));
    }

    public static Task<Void> whenAll(Collection<? extends Task<?>> tasks) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (tasks == null || tasks.isEmpty()) {
            source.setResult(null);
            return source.getTask();
        }
        AtomicInteger left = new AtomicInteger(tasks.size());
        for (Task<?> t : tasks) {
            // A null entry counts as done here; the library rejects null tasks with a
            // NullPointerException.
            if (t == null) {
                if (left.decrementAndGet() == 0) source.trySetResult(null);
                continue;
            }
            t.addOnCompleteListener(done -> {
                if (!done.isSuccessful()) source.trySetException(done.getException() != null ? done.getException() : new IllegalStateException("Task is cancelled"));
                if (left.decrementAndGet() == 0) source.trySetResult(null);
            });
        }
        return source.getTask();
    }
}
