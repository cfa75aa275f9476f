/*
 * Reacts to Firebase sign-in changes for the whole application. When a user is signed in, it
 * queues an h_2 task with mode 20 on the application's executor and then calls initTyping. When
 * signed out, it queues mode 19 and tears down the stored ApiResponse: it stops keeping the user
 * reference synced, deletes its value, detaches the push handler and drops the response. Any
 * exception outside the two queueing steps goes to g_2.x0, so the callback does not throw back
 * into FirebaseAuth.
 */
package app.call;

import app.bridge.CallbackDispatcher;

import app.ui.listeners.PushMessageHandler;

import com.brireza.helper.MyApplication;
import com.facebook.appevents.g_2;
import com.facebook.appevents.h_2;
import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.database.DatabaseReference;

import net.ApiResponse;

public final class AuthStateHandler implements FirebaseAuth.AuthStateListener {

    /**
     * Held so each callback can reach the executor, apiResponse and webRtcInitialized of the one
     * application instance.
     */
    public final MyApplication application;

    public AuthStateHandler(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public final void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        MyApplication myApplication = this.application;
        try {
            if (firebaseAuth.getCurrentUser() != null) {
                try {
                    // A failed submission only marks the app uninitialized. The typing session (initTyping) still
                    // runs.
                    myApplication.getExecutor().execute(new h_2(myApplication, 20));
                } catch (Exception e) {
                    g_2.S0(e);
                    myApplication.webRtcInitialized = false;
                }
                myApplication.initTyping();
            } else {
                try {
                    // As in the signed-in branch, a failure to queue only clears
                    // webRtcInitialized, and the cleanup below still runs.
                    myApplication.getExecutor().execute(new h_2(myApplication, 19));
                } catch (Exception e10) {
                    g_2.S0(e10);
                    myApplication.webRtcInitialized = false;
                }
                ApiResponse response = myApplication.apiResponse;
                // apiResponse is null when no session was set up or an earlier sign-out already
                // cleared it, so repeated sign-out events skip this block.
                if (response != null) {
                    DatabaseReference ref = (DatabaseReference) response.userRef;
                    // Sync is switched off before the value is deleted, so the local cache stops
                    // mirroring this node.
                    ref.keepSynced(false);
                    // CallbackDispatcher 0 receives the deletion's success and CallbackDispatcher
                    // 1 its failure.
                    ref.setValue(null).addOnSuccessListener(new CallbackDispatcher(0)).addOnFailureListener(new CallbackDispatcher(1));
                    PushMessageHandler pushMessageHandler = (PushMessageHandler) response.listener;
                    if (pushMessageHandler != null) {
                        ((DatabaseReference) response.userRef).removeEventListener(pushMessageHandler);
                    }
                    // Cleared last, once both the listener and the reference have been handled.
                    myApplication.apiResponse = null;
                }
            }
        } catch (Exception e11) {
            g_2.x0(e11);
        }
    }
}
