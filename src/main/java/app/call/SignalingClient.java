/*
 * Carries WebRTC call signaling for one user over Firebase Realtime Database. The constructor
 * opens references under calls_req_ack, calls_data and calls_outgoing, clears this user's old
 * nodes, and then listens on its own req/ack node. sendSignal writes req, ack and hangup messages
 * into the peer's req/ack area. sendSdp and PeerObserver write SDP and candidates under
 * calls_data/<peer>/<self>, while connectTo listens under calls_data/<self>/<peer>. handleError
 * only logs, and handleFatalError also hangs up the activity, if one has been set.
 */
package app.call;

import android.content.Context;

import app.ads.AppUtils;

import app.support.CompositeCallback;

import app.ui.listeners.PushMessageHandler;

import com.brireza.helper.MyApplication;
import com.brireza.webrtc.WebRTCCallActivity;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

import org.webrtc.SessionDescription;

public final class SignalingClient {

    /**
     * Key of every node this user owns in all three trees.
     */
    public final String userId;

    public final String userName;

    public final String userPhoto;

    /**
     * Set by the call screen. handleFatalError can end a call only while this is non-null.
     */
    public WebRTCCallActivity activity;

    /**
     * Root of calls_req_ack. sendSignal writes under <peer>/<self> so the peer can see who sent
     * each signal.
     */
    public DatabaseReference reqAckRef;

    /**
     * calls_req_ack/<self>, where peers write signals addressed to this user; reqAckListener
     * watches its children.
     */
    public DatabaseReference ownReqAckRef;

    /**
     * calls_outgoing/<self>, which holds the id of the peer this user last signaled or sent SDP
     * to.
     */
    public DatabaseReference outgoingRef;

    /**
     * calls_data/<self>/<peer>/candidates while connected to a peer, and null after endCall or
     * detachListeners.
     */
    public DatabaseReference peerCandidatesRef;

    public final MyApplication application;

    public DatabaseReference callsDataRef;

    public CompositeCallback candidatesListener;

    public PushMessageHandler reqAckListener;

    /**
     * calls_data/<self>/<peer>/sdp, paired with sdpListener. It is null when no peer is connected.
     */
    public DatabaseReference peerSdpRef;

    public SdpRef sdpListener;

    /**
     * Setup failures never throw. They are logged only when j.G0 returns at least 1 for
     * webrtc_logging, and they clear application.webRtcInitialized. The refs assigned before the failure
     * stay null.
     */
    public SignalingClient(String str, String str2, String str3, MyApplication myApplication) {
        this.userId = str;
        this.userName = str2;
        this.userPhoto = str3;
        this.application = myApplication;
        try {
            FirebaseDatabase root = FirebaseDatabase.getInstance();
            DatabaseReference a = root.getReference("calls_req_ack");
            this.reqAckRef = a;
            this.ownReqAckRef = a.child(str);
            this.callsDataRef = root.getReference("calls_data");
            this.outgoingRef = root.getReference("calls_outgoing").child(str);
            // Old call state from an earlier session is cleared before listening starts. This
            // needs outgoingRef, callsDataRef and ownReqAckRef, which are all assigned above.
            detachListeners();
            PushMessageHandler pushMessageHandler = this.reqAckListener;
            if (pushMessageHandler != null) {
                this.ownReqAckRef.removeEventListener(pushMessageHandler);
            }
            // Listening begins only after the node was cleared, so old entries are not delivered
            // as new signals.
            PushMessageHandler pushMessageHandler2 = new PushMessageHandler(this, 27);
            this.reqAckListener = pushMessageHandler2;
            try {
                DatabaseReference ref = this.ownReqAckRef;
                ref.addChildEventListener(pushMessageHandler2);
            } catch (Exception exc) {
                MyApplication app = this.application;
                Context applicationContext = app.getApplicationContext();
                String s = exc.toString();
                if (j.G0(applicationContext, 0, "webrtc_logging") >= 1) {
                    AppUtils.logEvent(applicationContext, "wre_signalFatalError", "error", s);
                }
                app.webRtcInitialized = false;
            }
        } catch (Exception exc2) {
            MyApplication app = this.application;
            Context applicationContext = app.getApplicationContext();
            String s = exc2.toString();
            if (j.G0(applicationContext, 0, "webrtc_logging") >= 1) {
                AppUtils.logEvent(applicationContext, "wre_signalFatalError", "error", s);
            }
            app.webRtcInitialized = false;
        }
    }

    /**
     * Deletes this user's outgoing marker, every calls_data/<self>/<peer> entry and its own
     * req/ack node, and then detaches the peer SDP and candidate listeners. The req/ack listener
     * stays attached; release removes it.
     */
    public final void detachListeners() {
        DatabaseReference outgoing = this.outgoingRef;
        outgoing.removeValue().addOnCompleteListener(new ErrorReportingLocator(this, 0));
        this.callsDataRef.child(this.userId).setValue(null);
        this.ownReqAckRef.setValue(null);
        removeSdpListener();
        DatabaseReference ref = this.peerCandidatesRef;
        if (ref != null) {
            CompositeCallback compositeCallback = this.candidatesListener;
            if (compositeCallback != null) {
                ref.removeEventListener(compositeCallback);
            }
            this.peerCandidatesRef = null;
        }
    }

    public final void connectTo(String str) {
        // The previous SDP listener is removed first, so switching peers leaves only one SDP
        // listener attached.
        removeSdpListener();
        // For example, connectTo("B") listens on calls_data/<self>/B/sdp and
        // calls_data/<self>/B/candidates, which is where B's sendSdp and candidate writes land.
        DatabaseReference a = this.callsDataRef.child(this.userId).child(str);
        DatabaseReference a10 = a.child("sdp");
        this.peerSdpRef = a10;
        this.sdpListener = new SdpRef(this);
        a10.addValueEventListener(this.sdpListener);
        DatabaseReference ref = this.peerCandidatesRef;
        if (ref != null) {
            CompositeCallback compositeCallback = this.candidatesListener;
            if (compositeCallback != null) {
                ref.removeEventListener(compositeCallback);
            }
            this.peerCandidatesRef = null;
        }
        DatabaseReference a11 = a.child("candidates");
        this.peerCandidatesRef = a11;
        // Each candidate the peer pushes arrives as a child event at this CompositeCallback of
        // type 26.
        this.candidatesListener = new CompositeCallback(this, 26);
        a11.addChildEventListener(this.candidatesListener);
    }

    public final void removeSdpListener() {
        DatabaseReference ref = this.peerSdpRef;
        if (ref != null) {
            SdpRef sdpRef = this.sdpListener;
            if (sdpRef != null) {
                ref.removeEventListener(sdpRef);
            }
            this.peerSdpRef = null;
        }
    }

    /**
     * The peer hung up or is busy: stops listening to its SDP and candidates. This user's own
     * nodes are cleared later, when the call screen releases the call (detachListeners).
     */
    public final void endCall() {
        // Both peer references end up null, so a later connectTo starts without stale listeners.
        removeSdpListener();
        DatabaseReference ref = this.peerCandidatesRef;
        if (ref != null) {
            CompositeCallback compositeCallback = this.candidatesListener;
            if (compositeCallback != null) {
                ref.removeEventListener(compositeCallback);
            }
            this.peerCandidatesRef = null;
        }
    }

    /**
     * Tears the client down on sign-out: clears this user's call nodes and stops listening to
     * its own req/ack node. disconnect() does the first part, release() the second.
     */
    public final void disconnect() {
        detachListeners();
    }

    public final void release() {
        PushMessageHandler pushMessageHandler = this.reqAckListener;
        // ownReqAckRef can be null if the constructor failed before assigning it.
        if (pushMessageHandler != null && this.ownReqAckRef != null) {
            this.ownReqAckRef.removeEventListener(pushMessageHandler);
        }
        // Cleared so that a second release does nothing.
        this.reqAckListener = null;
    }

    public final void sendSignal(String str, String str2) {
        // str is the peer's id and str2 the signal type, and the entry lands at
        // calls_req_ack/<peer>/<self>.
        DatabaseReference a = this.reqAckRef.child(str).child(this.userId);
        if (str2.equals("hangup")) {
            a.setValue(null);
        }
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("from", this.userId);
            hashMap.put("type", str2);
            // A failed message write uses type 0, so it is only logged and the call goes on.
            a.setValue(hashMap).addOnFailureListener(new SignalFailureListener(this, 0));
        } catch (Exception exc) {
            g_2.y0(exc);
        }
        // For req and ack the peer id is also written to calls_outgoing/<self>. Failure of that
        // write is fatal (type 1) and hangs up.
        if (str2.equals("req") || str2.equals("ack")) {
            this.outgoingRef.setValue(str).addOnFailureListener(new SignalFailureListener(this, 1));
        }
    }

    public final void sendSdp(SessionDescription sessionDescription, String str, Boolean bool) {
        try {
            HashMap hashMap = new HashMap();
            HashMap hashMap2 = new HashMap();
            hashMap2.put("type", sessionDescription.type.canonicalForm());
            hashMap2.put("sdp", sessionDescription.description);
            hashMap.put("data", hashMap2);
            hashMap.put("from", this.userId);
            // String.valueOf stores the flag as text: "true", "false", or "null" when bool is
            // null.
            hashMap.put("video", String.valueOf(bool));
            hashMap.put("name", this.userName);
            hashMap.put("photo", this.userPhoto);
            // The peer's connectTo(self) reads exactly calls_data/<peer>/<self>/sdp. A failure
            // of either write hangs up.
            this.callsDataRef.child(str).child(this.userId).child("sdp").setValue(hashMap).addOnFailureListener(new SignalFailureListener(this, 3));
            this.outgoingRef.setValue(str).addOnFailureListener(new SignalFailureListener(this, 4));
        } catch (Exception exc) {
            handleError("sendSdp", exc);
        }
    }

    /**
     * The attached call is hung up before the error is logged. Without an activity, the error is
     * only logged, with true.
     */
    public final void handleFatalError(String str, Exception exc) {
        WebRTCCallActivity webRTCCallActivity = this.activity;
        if (webRTCCallActivity != null) {
            webRTCCallActivity.hangUp();
        }
        this.application.logError(exc, true);
    }

    /**
     * Logs with false and leaves the call running; used for failures a call can survive, such as a
     * single bad candidate or SDP read.
     */
    public final void handleError(String str, Exception exc) {
        this.application.logError(exc, false);
    }
}
