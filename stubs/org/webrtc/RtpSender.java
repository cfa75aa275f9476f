// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): the sending side of a local track.
package org.webrtc;

public class RtpSender {
    /**
     * The track is ignored here; WebRTC's sender keeps it for track().
     */
    RtpSender(MediaStreamTrack track) {
    }
}
