/*
 * Listens for a Void task to finish. A failed task that carries an exception goes to
 * client.handleError tagged "removeOutgoing"; every other outcome does nothing.
 */
package app.call;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion of the calls_outgoing/<self> removal in SignalingClient.detachListeners (type 0): a
 * failure is only reported, the call teardown goes on.
 */
public final class ErrorReportingLocator implements OnCompleteListener<Void> {
    public final SignalingClient client;

    public final int type;

    public ErrorReportingLocator(SignalingClient client, int type) {
        this.client = client;
        this.type = type;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        // A failure whose getException() returns null is dropped without any call.
        if (!task.isSuccessful() && task.getException() != null) {
            client.handleError("removeOutgoing", task.getException());
        }
    }
}
