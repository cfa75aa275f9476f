/*
 * Handles the outcome of a Play services task for the splash activity. On success it passes the
 * result and the activity to g_2.d1 and then logs a completion analytics event. On failure it only
 * logs a failure event.
 */
package push;

import app.ads.AppUtils;

import com.brireza.activities.SplashActivity;
import com.facebook.appevents.g_2;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class TokenFetchCallback implements OnSuccessListener, OnFailureListener {
    public final SplashActivity activity;

    public TokenFetchCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onFailure(Exception exc) {
        AppUtils.logAnalyticsEvent(this.activity, "PushNotificationManager_fail");
    }

    @Override
    public void onSuccess(Object obj) {
        // The task result must be a String, or this cast throws ClassCastException.
        String str = (String) obj;
        g_2.d1(str, this.activity);
        AppUtils.logAnalyticsEvent(this.activity, "PushNotificationManager_completed");
    }
}
