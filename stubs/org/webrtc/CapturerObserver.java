// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): receiver of captured frames.
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
