// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): callbacks of offer/answer creation and of setting descriptions.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
