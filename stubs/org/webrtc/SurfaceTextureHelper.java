// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): the capture surface helper (no GL thread here).
package org.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        // No thread or texture is created here, unlike WebRTC.
        return new SurfaceTextureHelper();
    }

    /** Size of the capture texture (nothing is captured here). */
    public void setTextureSize(int textureWidth, int textureHeight) {
    }
}
