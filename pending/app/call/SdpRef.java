package app.call;

/**
 * Wraps the client for the peer's SDP listener. Removal builds a new SdpListener around this same
 * instance.
 */
public final class SdpRef {

    public final SignalingClient client;

    public SdpRef(SignalingClient signalingClient) {
        this.client = signalingClient;
    }
}
