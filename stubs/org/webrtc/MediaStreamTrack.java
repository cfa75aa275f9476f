// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): a local or remote track (no media flows in the stand-in).
package org.webrtc;

public class MediaStreamTrack {
    static final String AUDIO_TRACK_KIND = "audio";
    static final String VIDEO_TRACK_KIND = "video";

    private final String kind;
    private boolean enabled = true;

    MediaStreamTrack(String id, String kind) {
        this.kind = kind;
    }

    public String kind() {
        return kind;
    }

    public boolean setEnabled(boolean enable) {
        this.enabled = enable;
        return true;
    }
}
