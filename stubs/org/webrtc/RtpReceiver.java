// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): the receiving side of a remote track.
package org.webrtc;

public class RtpReceiver {
    /**
     * The track is ignored here; WebRTC's receiver keeps it for track().
     */
    RtpReceiver(MediaStreamTrack track) {
    }
}
