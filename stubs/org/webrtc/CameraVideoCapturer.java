// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): a camera capturer.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
    }
}
