/*
 * Writes a timestamped message event in two steps. Type 0 resubmits the same data as type 1 to the
 * core's background executor. Type 1 writes the event unless a session is active.
 */
package app.tasks;

import report.EventWriter;

public final class SessionEventRunnable implements Runnable {
    public final int type;
    public final CrashlyticsCore core;
    public final String message;
    public final long timestamp;

    public SessionEventRunnable(CrashlyticsCore core, long timestamp, String message, int type) {
        super();
        this.type = type;
        this.core = core;
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public final void run() {
        if(type != 0) {
            var currentController = core.controller;
            var currentSession = currentController.sessionState;
            // With no session state at all, the event is still written.
            if(currentSession != null && currentSession.active.get()) {
                return;
            }

            ((EventWriter)currentController.reporter.writer).writeEvent(timestamp, message);
        }
        else {
            // The copy carries core, timestamp and message, so the write happens on the executor's
            // thread.
            core.backgroundTasks.executor.submit(new SessionEventRunnable(core, timestamp, message, 1));
        }
    }
}
