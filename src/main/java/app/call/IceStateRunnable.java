/*
 * Maps one ICE connection state to a CallStateRunnable that runs on the spot: kind 1 for
 * CONNECTED, kind 0 for FAILED or DISCONNECTED.
 */
package app.call;

import com.brireza.webrtc.WebRTCCallActivity;

import org.webrtc.PeerConnection;

/**
 * Runs on the call screen's UI thread for each ICE connection state: CONNECTED marks the call
 * established, FAILED and DISCONNECTED end it (with the end tone); other states change nothing.
 */
public final class IceStateRunnable implements Runnable {
    public final WebRTCCallActivity activity;

    public final PeerConnection.IceConnectionState state;

    public IceStateRunnable(WebRTCCallActivity activity, PeerConnection.IceConnectionState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (state) {
            case CONNECTED:
                // run() is called directly, not posted, so the state change happens on the thread
                // that is running this runnable.
                new CallStateRunnable(activity, 1).run();
                return;
            case FAILED:
            case DISCONNECTED:
                new CallStateRunnable(activity, 0).run();
                return;
            // NEW, CHECKING, COMPLETED and CLOSED all end here. A COMPLETED state after CONNECTED
            // therefore starts nothing a second time.
            default:
                return;
        }
    }
}
