/*
 * Lets an implementer, which must be a RecordingDao, hand tasks to its executor.
 */
package app.concurrent;

import app.bridge.RecordingDao;
import app.executor.TaskExecutor;

public interface ExecutorHolder {

    default void runOnExecutor(Runnable task) {
        ((TaskExecutor) ((RecordingDao) this).executor).execute(task);
    }
}
