// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): a remote stream handed to PeerConnection.Observer.onAddStream.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();

    MediaStream(String id) {
    }
}
