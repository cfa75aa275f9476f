/*
 * Fetches the current Firebase instance ID token in the background and passes it to g_2.d1, as the
 * token-refresh listener does.
 */
package com.brireza.pushNotification;

import android.app.IntentService;
import android.content.Intent;

import com.facebook.appevents.g_2;
import com.google.firebase.iid.FirebaseInstanceId;

public class RegistrationIntentService extends IntentService {
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        // The string names the IntentService worker thread.
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        String token = FirebaseInstanceId.getInstance().getToken();
        g_2.d1(token, this);
    }
}
