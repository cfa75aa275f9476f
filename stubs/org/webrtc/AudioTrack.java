// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): an audio track.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }
}
