package com.brireza.pushNotification;

import com.brireza.helper.Preferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class BaInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public final void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        TokenRegistrar.registerToken(token, this);
        // After each refresh, deviceAuthTokenSent is set to false once registerToken has been
        // called.
        Preferences.putBoolean(this, "deviceAuthTokenSent", false);
    }
}
