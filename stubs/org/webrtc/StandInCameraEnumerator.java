// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): shared body of the Camera1/Camera2 enumerators: one front and one back camera whose capturers deliver no frames.
package org.webrtc;

abstract class StandInCameraEnumerator implements CameraEnumerator {
    private static final String FRONT = "Camera 1, Facing front";
    private static final String BACK = "Camera 0, Facing back";

    @Override
    public String[] getDeviceNames() {
        // Fixed names here; WebRTC's enumerators read them from the device's cameras.
        return new String[] {BACK, FRONT};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraVideoCapturer() {
            private CapturerObserver observer;
            private boolean capturing;

            @Override
            public void initialize(SurfaceTextureHelper helper, android.content.Context context, CapturerObserver capturerObserver) {
                this.observer = capturerObserver;
            }

            @Override
            public void startCapture(int width, int height, int framerate) {
                // Reports success but no frames ever follow, unlike a WebRTC capturer.
                capturing = true;
                if (observer != null) observer.onCapturerStarted(true);
            }

            @Override
            public void stopCapture() {
                if (capturing && observer != null) observer.onCapturerStopped();
                capturing = false;
            }

            @Override
            public boolean isScreencast() {
                return false;
            }
        };
    }
}
