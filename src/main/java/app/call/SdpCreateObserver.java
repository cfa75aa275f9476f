/*
 * Receives the result of createOffer (type 0) or createAnswer (any other type) for the session's
 * peer connection. On success it sets the new description as local and passes an SdpCallback, type
 * 1 for an offer and 2 for an answer, which sends the SDP once setting succeeds. On failure it
 * logs the step name.
 */
package app.call;

import app.ads.AppUtils;

import org.webrtc.SessionDescription;

import rtc.SimpleSdpObserver;

public final class SdpCreateObserver extends SimpleSdpObserver {

    public final int type;

    public final WebRtcCallSession client;

    public SdpCreateObserver(WebRtcCallSession session, int i10) {
        super(29);
        this.type = i10;
        this.client = session;
    }

    @Override
    public final void onCreateFailure(String str) {
        switch (this.type) {
            case 0:
                AppUtils.logWebrtcFailure(this.client.application, "createOffer", str);
                return;
            default:
                AppUtils.logWebrtcFailure(this.client.application, "createAnswer", str);
                return;
        }
    }

    @Override
    public final void onCreateSuccess(SessionDescription sessionDescription) {
        switch (this.type) {
            case 0:
                // The same description is both set and carried as payload, so SdpCallback sends
                // exactly what was applied locally.
                this.client.peerConnection.setLocalDescription(new SdpCallback(1, this, sessionDescription), sessionDescription);
                return;
            default:
                this.client.peerConnection.setLocalDescription(new SdpCallback(2, this, sessionDescription), sessionDescription);
                return;
        }
    }
}
