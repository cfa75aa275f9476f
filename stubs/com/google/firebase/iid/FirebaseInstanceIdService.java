// Stand-in for Firebase Instance ID (legacy push registration, a service): the token-refresh service.
// Nothing refreshes tokens in this build.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
