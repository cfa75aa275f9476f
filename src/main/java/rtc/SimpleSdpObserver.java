/*
 * Base SdpObserver that does nothing on success and logs failures as warnings, so subclasses
 * override only the callbacks they need.
 */
package rtc;

import android.util.Log;

import org.webrtc.SessionDescription;
import org.webrtc.SdpObserver;

/**
 * SdpObserver whose callbacks only log; subclasses override the ones they act on.
 */
public class SimpleSdpObserver implements SdpObserver {
    /**
     * Kept for subclasses; the callbacks here never read it.
     */
    public final int kind;

    public SimpleSdpObserver(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        // Failures are only logged and nothing else is told, so a subclass must override these to
        // react.
        Log.w("WebRTCClient: ", "SDP create failure: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.w("WebRTCClient: ", "SDP set failure: " + error);
    }
}
