/*
 * Reacts to Firebase instance ID token refreshes by reading the new token and passing it to
 * g_2.d1, then calling j.M with the key "deviceAuthTokenSent" and false.
 */
package com.brireza.pushNotification;

import com.facebook.appevents.g_2;
import com.facebook.appevents.j;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class BaInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public final void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        g_2.d1(token, this);
        j.M(this, null, "deviceAuthTokenSent", false);
    }
}
