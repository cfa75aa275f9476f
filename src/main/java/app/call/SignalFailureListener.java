/*
 * Routes Firebase write failures to SignalingClient by type. Type 0 logs a non-fatal "sendReq".
 * Type 1 is a fatal "sendReq", type 2 a fatal "sendIce", and any other type a fatal "sendSdp".
 * Fatal errors hang up an attached call.
 */
package app.call;

import com.google.android.gms.tasks.OnFailureListener;

public final class SignalFailureListener implements OnFailureListener {

    public final int type;

    public final SignalingClient client;

    public SignalFailureListener(SignalingClient signalingClient, int i10) {
        this.type = i10;
        this.client = signalingClient;
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (this.type) {
            case 0:
                this.client.handleError("sendReq", exc);
                return;
            case 1:
                this.client.handleFatalError("sendReq", exc);
                return;
            case 2:
                this.client.handleFatalError("sendIce", exc);
                return;
            default:
                this.client.handleFatalError("sendSdp", exc);
                return;
        }
    }
}
