package app.call;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

import org.webrtc.SessionDescription;

/**
 * Wraps the client for the peer's SDP listener (calls_data/<self>/<peer>/sdp). Each SDP the peer
 * writes ({data: {type, sdp}, from, video, name, photo}) becomes the remote description of the
 * application's call session; SdpCallback type 0 takes it on from there.
 */
public final class SdpRef implements ValueEventListener {

    public final SignalingClient client;

    public SdpRef(SignalingClient signalingClient) {
        this.client = signalingClient;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        if (snapshot.getValue() == null) {
            return;
        }
        try {
            HashMap map = (HashMap) snapshot.getValue();
            HashMap data = (HashMap) map.get("data");
            SessionDescription sessionDescription = new SessionDescription(
                    SessionDescription.Type.fromCanonicalForm((String) data.get("type")), (String) data.get("sdp"));
            client.application.webRTCClient.peerConnection.setRemoteDescription(
                    new SdpCallback(0, client.application, map), sessionDescription);
        } catch (Exception e) {
            client.handleError("listenSdp", e);
        }
    }

    @Override
    public final void onCancelled(DatabaseError error) {
        client.handleFatalError("listenSdp", error.toException());
    }
}
