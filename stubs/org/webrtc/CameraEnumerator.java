// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): lists the cameras and creates capturers.
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
