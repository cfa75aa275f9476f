// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): a camera or screen capturer.
package org.webrtc;

public interface VideoCapturer {
    void initialize(SurfaceTextureHelper surfaceTextureHelper, android.content.Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    boolean isScreencast();
}
