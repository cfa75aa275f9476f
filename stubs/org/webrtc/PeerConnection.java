// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): a peer connection without a media engine. Offers and answers are plain SDP text (one audio and, when a video track was added or is to be received, one video section); setting the local description hands one host ICE candidate to the observer; once both descriptions are set and a remote candidate arrived (even one that came before the remote description), the ICE state goes CHECKING then CONNECTED and the remote stream is announced. Observer callbacks run on the calling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnection {
    public enum TlsCertPolicy { TLS_CERT_POLICY_SECURE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;
        public final TlsCertPolicy tlsCertPolicy;

        private IceServer(List<String> urls, String username, String password, TlsCertPolicy tlsCertPolicy) {
            this.urls = urls;
            this.username = username;
            this.password = password;
            this.tlsCertPolicy = tlsCertPolicy;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";
            private TlsCertPolicy tlsCertPolicy = TlsCertPolicy.TLS_CERT_POLICY_SECURE;

            Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public Builder setTlsCertPolicy(TlsCertPolicy tlsCertPolicy) {
                this.tlsCertPolicy = tlsCertPolicy;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password, tlsCertPolicy);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onStandardizedIceConnectionChange(IceConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    private static final AtomicInteger PORTS = new AtomicInteger(50000);

    private final Observer observer;
    private final List<MediaStreamTrack> localTracks = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean remoteCandidate;
    private boolean connected;
    private boolean closed;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private SignalingState signalingState = SignalingState.STABLE;

    /**
     * The configuration, ICE servers included, is ignored in this stub; WebRTC uses those servers
     * to gather STUN and TURN candidates.
     */
    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.observer = observer;
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        if (track == null || streamIds == null) throw new NullPointerException("No MediaStreamTrack specified in addTrack.");
        if (closed) throw new IllegalStateException("PeerConnection was disposed.");
        localTracks.add(track);
        return new RtpSender(track);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (closed) {
            sdpObserver.onCreateFailure("PeerConnection is closed.");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildSdp(wantsVideo(constraints, true))));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (closed || remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("CreateAnswer called without a remote offer.");
            return;
        }
        boolean video = remoteDescription.description.contains("m=video") || hasLocalVideo();
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, buildSdp(video)));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (closed) {
            sdpObserver.onSetFailure("PeerConnection is closed.");
            return;
        }
        localDescription = sdp;
        changeSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        // Gathering in this stub is a single loopback host candidate, with a port taken from a
        // counter shared by all connections, delivered before this method returns; WebRTC gathers
        // the device's real addresses in the background.
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        observer.onIceCandidate(new IceCandidate("0", 0,
                "candidate:1 1 udp 2122260223 127.0.0.1 " + PORTS.getAndIncrement() + " typ host generation 0"));
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        maybeConnect();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (closed) {
            sdpObserver.onSetFailure("PeerConnection is closed.");
            return;
        }
        // Only the leading "v=0" is checked in this stub; WebRTC parses the whole description and
        // fails on any malformed line.
        if (sdp == null || sdp.description == null || !sdp.description.startsWith("v=0")) {
            sdpObserver.onSetFailure("Failed to parse SessionDescription.");
            return;
        }
        remoteDescription = sdp;
        changeSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        maybeConnect();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (closed || candidate == null) {
            return false;
        }
        // A candidate that arrives before the remote description (signalling is not ordered) is kept
        // and takes effect once the description is set.
        remoteCandidate = true;
        // WebRTC returns false for a candidate that comes before any remote description; this stub
        // accepts it.
        maybeConnect();
        return true;
    }

    public void close() {
        if (closed) return;
        closed = true;
        iceConnectionState = IceConnectionState.CLOSED;
        signalingState = SignalingState.CLOSED;
    }

    private void maybeConnect() {
        if (connected || closed || localDescription == null || remoteDescription == null || !remoteCandidate) {
            return;
        }
        // The state always goes from CHECKING to CONNECTED here and never to FAILED; WebRTC
        // reaches CONNECTED only after connectivity checks succeed.
        connected = true;
        setIceState(IceConnectionState.CHECKING);
        setIceState(IceConnectionState.CONNECTED);
        MediaStream stream = new MediaStream("ARDAMS");
        stream.audioTracks.add(new AudioTrack("remote-audio"));
        if (remoteDescription.description.contains("m=video")) {
            stream.videoTracks.add(new VideoTrack("remote-video"));
        }
        observer.onAddStream(stream);
        for (MediaStreamTrack track : stream.audioTracks) observer.onAddTrack(new RtpReceiver(track), new MediaStream[] {stream});
        for (MediaStreamTrack track : stream.videoTracks) observer.onAddTrack(new RtpReceiver(track), new MediaStream[] {stream});
    }

    private void setIceState(IceConnectionState state) {
        iceConnectionState = state;
        observer.onIceConnectionChange(state);
        observer.onStandardizedIceConnectionChange(state);
    }

    private void changeSignalingState(SignalingState state) {
        if (signalingState != state) {
            signalingState = state;
            observer.onSignalingChange(state);
        }
    }

    private boolean hasLocalVideo() {
        for (MediaStreamTrack track : localTracks) {
            if (track != null && MediaStreamTrack.VIDEO_TRACK_KIND.equals(track.kind())) return true;
        }
        return false;
    }

    private boolean wantsVideo(MediaConstraints constraints, boolean fallback) {
        if (hasLocalVideo()) return true;
        if (constraints != null) {
            for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
                if ("OfferToReceiveVideo".equals(pair.getKey())) return "true".equalsIgnoreCase(pair.getValue());
            }
        }
        return false;
    }

    /**
     * The text carries none of the ICE credentials, DTLS fingerprint or further codecs that WebRTC
     * writes; this class reads back only the leading "v=0" and the "m=video" line.
     */
    private String buildSdp(boolean video) {
        long sessionId = System.nanoTime() & 0x7fffffffL;
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n");
        sdp.append("o=- ").append(sessionId).append(" 2 IN IP4 127.0.0.1\r\n");
        sdp.append("s=-\r\n");
        sdp.append("t=0 0\r\n");
        sdp.append(video ? "a=group:BUNDLE 0 1\r\n" : "a=group:BUNDLE 0\r\n");
        sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
        sdp.append("c=IN IP4 0.0.0.0\r\n");
        sdp.append("a=mid:0\r\n");
        sdp.append("a=sendrecv\r\n");
        sdp.append("a=rtpmap:111 opus/48000/2\r\n");
        if (video) {
            sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\n");
            sdp.append("c=IN IP4 0.0.0.0\r\n");
            sdp.append("a=mid:1\r\n");
            sdp.append("a=sendrecv\r\n");
            sdp.append("a=rtpmap:96 VP8/90000\r\n");
        }
        return sdp.toString();
    }
}
