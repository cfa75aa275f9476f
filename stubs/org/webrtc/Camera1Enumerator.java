// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): enumerator of the legacy camera API.
package org.webrtc;

public class Camera1Enumerator extends StandInCameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }
}
