// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): enumerator of the camera2 API.
package org.webrtc;

public class Camera2Enumerator extends StandInCameraEnumerator {
    public Camera2Enumerator(android.content.Context context) {
    }

    /**
     * Always true in this stub; WebRTC checks whether the device's cameras support camera2.
     */
    public static boolean isSupported(android.content.Context context) {
        return true;
    }
}
