// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): a video source fed by a capturer.
package org.webrtc;

public class VideoSource extends MediaSource {
    private final boolean isScreencast;
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        // Empty here; WebRTC forwards these to the native source.
        @Override
        public void onCapturerStarted(boolean success) {
        }

        @Override
        public void onCapturerStopped() {
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}
