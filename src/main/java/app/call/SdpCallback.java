/*
 * SdpObserver that acts on the outcome of setting a session description, chosen by type. Type 0
 * follows setRemoteDescription for an SDP the peer wrote (source is the application, payload the
 * raw map). It starts an SdpMessageRunnable thread on success and logs "signalClientSdp" on
 * failure. Type 1 follows setting a local offer and sends it with the activity's video flag. Type
 * 2 follows setting a local answer, sends it with video false and logs the answer.
 */
package app.call;

import app.ads.AppUtils;
import app.ads.BaseApplication;

import com.brireza.webrtc.WebRTCCallActivity;

import java.util.HashMap;

import org.webrtc.SessionDescription;

import rtc.SimpleSdpObserver;

public final class SdpCallback extends SimpleSdpObserver {

    public final int type;

    /**
     * Its class depends on type: BaseApplication for 0 and SdpCreateObserver for 1 and 2. A
     * mismatched pair fails at the casts below.
     */
    public final Object source;

    /**
     * The HashMap read from the database for type 0, and the SessionDescription that was just set
     * for types 1 and 2.
     */
    public final Object payload;

    public SdpCallback(int i10, Object obj, Object obj2) {
        super(29);
        this.type = i10;
        this.source = obj;
        this.payload = obj2;
    }

    @Override
    public void onCreateFailure(String str) {
        switch (this.type) {
            case 1:
                // Both set-local cases report under the same "setLocalDescription" tag.
                AppUtils.logWebrtcFailure(((SdpCreateObserver) this.source).client.application, "setLocalDescription", str);
                return;
            case 2:
                AppUtils.logWebrtcFailure(((SdpCreateObserver) this.source).client.application, "setLocalDescription", str);
                return;
            default:
                super.onCreateFailure(str);
                return;
        }
    }

    @Override
    public void onSetFailure(String str) {
        switch (this.type) {
            case 0:
                AppUtils.logWebrtcFailure(((BaseApplication) this.source).getApplicationContext(), "signalClientSdp", str);
                return;
            default:
                super.onSetFailure(str);
                return;
        }
    }

    @Override
    public final void onSetSuccess() {
        switch (this.type) {
            case 0:
                // The map is processed on a new thread rather than on the thread that delivered
                // this callback.
                new Thread(new SdpMessageRunnable(this, (HashMap) this.payload)).start();
                return;
            case 1:
                WebRTCCallActivity webRTCCallActivity = ((SdpCreateObserver) this.source).client.activity;
                // The SDP is sent only after it is set locally, so the peer never receives a
                // description this side failed to apply.
                webRTCCallActivity.signalingClient.sendSdp((SessionDescription) this.payload, webRTCCallActivity.peerId, webRTCCallActivity.isVideoCall);
                return;
            default:
                WebRTCCallActivity webRTCCallActivity2 = ((SdpCreateObserver) this.source).client.activity;
                // Answers are sent with video false whatever the call type, and then logged as
                // "answer".
                webRTCCallActivity2.signalingClient.sendSdp((SessionDescription) this.payload, webRTCCallActivity2.peerId, Boolean.FALSE);
                app.util.AppUtils.sendWebRtcLog(webRTCCallActivity2, webRTCCallActivity2.peerId, "answer");
                AppUtils.logWebrtc(webRTCCallActivity2, "wrl_answerCall_2");
                return;
        }
    }
}
