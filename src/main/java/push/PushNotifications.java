/*
 * Turns push codes and realtime-database events into local broadcasts. Each is sent synchronously
 * through LocalBroadcastManager, so the registered receivers run before the send method returns.
 * Any exception raised while building or sending a broadcast is passed to g_2.F under the
 * "logBroadcastException" label instead of being thrown. A static list of pending events is kept
 * alongside, and the two clear methods empty it.
 */
package push;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brireza.pushNotification.BaGcmListenerService;
import com.facebook.appevents.g_2;

import java.util.ArrayList;

public abstract class PushNotifications {
    public static final ArrayList pendingEvents = new ArrayList();

    public static void sendPushBroadcast(BaGcmListenerService baGcmListenerService, String fid, String mid, int code) {
        // Map the push code to a broadcast type; other codes send nothing.
        int type = -1;
        // For example, code 11 gives type 3 and code 334 gives type 9, while code 12 keeps -1 and
        // the type > 0 check skips the send.
        if (code != 11) {
            if (code == 334) {
                type = 9;
            }
        } else {
            type = 3;
        }
        if (type > 0) {
            try {
                Intent intent = new Intent("pushNotification");
                intent.putExtra("type", type);
                intent.putExtra("fid", fid);
                // The mid extra is added only when it is non-null, so receivers must treat it as
                // optional; fid is always put.
                if (mid != null) {
                    intent.putExtra("mid", mid);
                }
                LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(baGcmListenerService);
                // Delivered at once, to the receivers registered for it.
                broadcaster.sendBroadcastSync(intent);
                intent.getBooleanExtra("handled", false);
            } catch (Exception e) {
                g_2.F("logBroadcastException", e);
            }
        }
    }

    /**
     * Broadcasts "rtdbEvent" with the user id and type, synchronously, and logs failures under the
     * same label as push broadcasts.
     */
    public static void sendRtdbEvent(Context context, int type, String str) {
        try {
            Intent intent = new Intent("rtdbEvent");
            intent.putExtra("userid", str);
            intent.putExtra("type", type);
            LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(context);
            broadcaster.sendBroadcastSync(intent);
        } catch (Exception e) {
            g_2.F("logBroadcastException", e);
        }
    }

    public static void clearPendingEvents() {
        pendingEvents.clear();
    }

    /**
     * Only empties the pending list.
     */
    public static void clearAll() {
        clearPendingEvents();
    }
}
