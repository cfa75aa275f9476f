/*
 * Two callbacks, each given an Intent: one for a push received and one for a push handled.
 */
package push;

import android.content.Intent;

public interface PushIntentListener {
    void onPushHandled(Intent intent);

    void onPushReceived(Intent intent);
}
