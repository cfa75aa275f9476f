/*
 * Routes local broadcasts by action to a screen's PushIntentListener: pushNotification goes to
 * onPushHandled, rtdbEvent goes to onPushReceived, and any other action is ignored.
 */
package push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local-broadcast receiver of a screen that shows chat state (mailbox list, chat screen). A
 * "pushNotification" broadcast (a push for a message, read or flag event) goes to onPushHandled,
 * which may mark the intent "handled" so no notification is shown; an "rtdbEvent" broadcast
 * (typing / presence change from the realtime database) goes to onPushReceived.
 */
public final class PushEventReceiver extends BroadcastReceiver {
    public final PushIntentListener listener;

    public final int kind;

    public PushEventReceiver(PushIntentListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null action matches neither string, because equals is called on the constant; the
        // intent is dropped without an exception.
        String action = intent.getAction();
        if ("pushNotification".equals(action)) {
            listener.onPushHandled(intent);
        } else if ("rtdbEvent".equals(action)) {
            listener.onPushReceived(intent);
        }
    }
}
