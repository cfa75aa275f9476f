/*
 * Turns a signalling message map into a launch of the incoming-call screen. It reads the nested
 * "data" map, acts only on an offer, and copies the caller's fields from the top-level map into
 * the intent extras. Any exception, including a failed cast, is caught and passed to g_2.S0.
 */
package app.call;

import android.content.Intent;

import app.ads.BaseApplication;

import com.brireza.webrtc.WebRTCCallActivity;
import com.facebook.appevents.g_2;

import java.util.HashMap;

/**
 * Runs (on its own thread) once a peer's SDP was set as the remote description. An offer is an
 * incoming call: the call screen opens in incoming mode with the caller's id, name, photo and video
 * flag from the signalling message. An answer needs nothing more here; the ICE state drives the
 * call screen from then on.
 */
public final class SdpMessageRunnable implements Runnable {
    public final SdpCallback callback;

    public final HashMap message;

    public SdpMessageRunnable(SdpCallback callback, HashMap message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            BaseApplication application = (BaseApplication) callback.source;
            HashMap data = (HashMap) message.get("data");
            // A missing "data" map, or any other type such as "answer", ends the run with no
            // effect.
            if (data == null || !"offer".equals(data.get("type"))) {
                return;
            }
            Intent intent = new Intent(application, WebRTCCallActivity.class);
            intent.putExtra("isIncoming", true);
            // String.valueOf turns a missing "video" entry into the text "null" instead of
            // failing.
            intent.putExtra("video", String.valueOf(message.get("video")));
            intent.putExtra("userID", (String) message.get("from"));
            intent.putExtra("userName", (String) message.get("name"));
            intent.putExtra("userPhoto", (String) message.get("photo"));
            // NEW_TASK is required because the screen is started from the application context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        } catch (Exception e) {
            g_2.S0(e);
        }
    }
}
