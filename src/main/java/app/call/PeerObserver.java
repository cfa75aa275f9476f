/*
 * Receives PeerConnection events for a WebRtcCallSession and mostly logs them under "WebRTCClient:
 * ". Three callbacks act. onAddStream sends the first remote video track to the activity's
 * renderer, or stores it on the session when no activity is attached. onIceCandidate writes each
 * local candidate to the database for the peer. onIceConnectionChange posts the new state to the
 * activity's UI thread. Each action depends on session.activity, so events before the call screen
 * attaches are stored or dropped.
 */
package app.call;

import android.util.Log;

import com.brireza.webrtc.WebRTCCallActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.VideoTrack;

public final class PeerObserver implements PeerConnection.Observer {

    public final WebRtcCallSession session;

    public PeerObserver(WebRtcCallSession session) {
        this.session = session;
    }

    @Override
    public final void onAddStream(MediaStream mediaStream) {
        WebRtcCallSession session = this.session;
        Log.d("WebRTCClient: ", "onAddStream: " + mediaStream.videoTracks.size());
        WebRTCCallActivity webRTCCallActivity = session.activity;
        // With an activity attached the track goes straight to its renderer. Without one it is
        // kept for CallStateRunnable to attach once an incoming video call is established.
        if (webRTCCallActivity != null) {
            List<VideoTrack> list = mediaStream.videoTracks;
            // An audio-only stream has no video tracks, so nothing is attached and nothing is
            // stored.
            if (list != null && list.size() != 0) {
                // Only the first video track is used; any further tracks in the stream are
                // ignored.
                VideoTrack videoTrack = (VideoTrack) mediaStream.videoTracks.get(0);
                videoTrack.setEnabled(true);
                videoTrack.addSink(webRTCCallActivity.remoteRenderer);
                return;
            }
            return;
        }
        List<VideoTrack> list2 = mediaStream.videoTracks;
        if (list2 != null && !list2.isEmpty()) {
            session.remoteVideoTrack = (VideoTrack) mediaStream.videoTracks.get(0);
            session.remoteVideoTrack.setEnabled(true);
        }
    }

    @Override
    public final void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreamArr) {
    }

    @Override
    public final void onDataChannel(DataChannel dataChannel) {
        Log.d("WebRTCClient: ", "onDataChannel: ");
    }

    @Override
    public final void onIceCandidate(IceCandidate iceCandidate) {
        WebRtcCallSession session = this.session;
        Log.d("WebRTCClient: ", "onIceCandidate: " + iceCandidate);
        WebRTCCallActivity webRTCCallActivity = session.activity;
        if (webRTCCallActivity != null) {
            // Each candidate goes to calls_data/<peerId>/<userId>/candidates. That is the path the
            // peer's connectTo(<userId>) listens on, since it reads
            // calls_data/<self>/<peer>/candidates.
            SignalingClient signalingClient = webRTCCallActivity.signalingClient;
            String peerId = webRTCCallActivity.peerId;
            try {
                HashMap hashMap = new HashMap();
                hashMap.put("sdpMid", iceCandidate.sdpMid);
                hashMap.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
                hashMap.put("sdp", iceCandidate.sdp);
                // push gives each candidate its own child key, so the peer's child listener
                // receives them one at a time. A failed write uses type 2, which is fatal and
                // hangs up.
                signalingClient.callsDataRef.child(peerId).child(signalingClient.userId).child("candidates").push().setValue(hashMap).addOnFailureListener(new SignalFailureListener(signalingClient, 2));
            } catch (Exception e1) {
                // An exception thrown while building or starting the write is only logged, and the
                // call continues.
                signalingClient.handleError("sendCandidate", e1);
            }
        }
    }

    @Override
    public final void onIceCandidatesRemoved(IceCandidate[] iceCandidateArr) {
        Log.d("WebRTCClient: ", "onIceCandidatesRemoved: " + Arrays.toString(iceCandidateArr));
    }

    @Override
    public final void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        WebRtcCallSession session = this.session;
        Log.d("WebRTCClient: ", "onIceConnectionChange: " + iceConnectionState);
        WebRTCCallActivity activity = session.activity;
        // Without an attached activity the state change is dropped. With one, IceStateRunnable
        // applies it on the UI thread.
        if (activity != null) {
            activity.runOnUiThread(new IceStateRunnable(activity, iceConnectionState));
        }
    }

    @Override
    public final void onIceConnectionReceivingChange(boolean z10) {
        Log.d("WebRTCClient: ", "onIceConnectionReceivingChange: " + z10);
    }

    @Override
    public final void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        Log.d("WebRTCClient: ", "onIceGatheringChange: " + iceGatheringState);
    }

    @Override
    public final void onRemoveStream(MediaStream mediaStream) {
        Log.d("WebRTCClient: ", "onRemoveStream: ");
    }

    @Override
    public final void onRenegotiationNeeded() {
        Log.d("WebRTCClient: ", "onRenegotiationNeeded: ");
    }

    @Override
    public final void onSignalingChange(PeerConnection.SignalingState signalingState) {
        Log.d("WebRTCClient: ", "onSignalingChange: " + signalingState);
    }

    @Override
    public final void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
    }
}
