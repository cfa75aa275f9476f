/*
 * Handles the end of Chartboost start-up. Success turns banner ads on in the application. Failure
 * leaves them as they were, logs an analytics event, and passes a message with the error code's
 * name to g_2.w0.
 */
package app.ads;

import com.brireza.helper.MyApplication;
import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;

import com.facebook.appevents.g_2;

public final class ChartboostStartListener implements StartCallback {
    public final MyApplication application;

    public ChartboostStartListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public final void onStartCompleted(StartError startError) {
        MyApplication myApplication = this.application;
        if (startError == null) {
            myApplication.setBannerAdsEnabled(true);
            return;
        }
        try {
            AppUtils.logAnalyticsEvent(myApplication.getApplicationContext(), "cb_init_fail");
            g_2.w0("Chartboost init failed/" + startError.getCode().name(), "");
        } catch (Exception e) {
            // Any exception from the failure reporting goes to g_2.t0, so it does not leave this
            // callback.
            g_2.t0(e);
        }
    }
}
