package app.ads;

import api.RequestType;

import app.support.TaggedHolder;
import app.ui.listeners.AuthHelper;

import net.ApiResponse;

import com.brireza.activities.SplashActivity;
import com.brireza.activities.StartActivity;
import com.brireza.helper.MyApplication;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.LoginStatusCallback;
import com.facebook.appevents.g_2;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import android.content.Context;

import org.json.JSONObject;

/**
 * One class serves two callbacks, and each casts the captured values to different types. Build it
 * with the types the invoked callback expects, or the casts throw ClassCastException.
 */
public final class FacebookLoginCallback implements ConsentInformation.OnConsentInfoUpdateFailureListener, LoginStatusCallback {
    // Captured values; what each holds depends on which callback is invoked.
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public FacebookLoginCallback(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /** The express-login status answer of the start screen: first is the StartActivity. */
    public FacebookLoginCallback(StartActivity startActivity) {
        this(startActivity, null, null, null);
    }

    /**
     * A token from the express-login status query logs the user in with it, when the start screen
     * is ready for it.
     */
    @Override
    public void onCompleted(AccessToken accessToken) {
        StartActivity startActivity = (StartActivity) this.first;
        // Must be set before login below, which reads the token back.
        AccessToken.setCurrentAccessToken(accessToken);
        if (AuthHelper.isReady(startActivity)) {
            AppUtils.logAnalyticsEvent(startActivity, "fb_express");
            AuthHelper.login(startActivity, AccessToken.getCurrentAccessToken(), RequestType.LOGIN, true);
            return;
        }
        // When the activity is not ready, the token stored above is cleared, so no current
        // token is left without a login.
        AccessToken.setCurrentAccessToken(null);
    }

    /** No Facebook user is logged in on the device: nothing to do. */
    @Override
    public void onFailure() {
    }

    @Override
    public void onError(Exception exception) {
        g_2.F("logFBExpressException", new FacebookException(String.valueOf(exception)));
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        // Here first is the holder, second the splash activity, and third and fourth the response
        // and settings. Every path ends in logGdprConsent, so the splash flow continues despite
        // the failure.
        TaggedHolder taggedHolder = (TaggedHolder) this.first;
        MyApplication myApplication = (MyApplication) taggedHolder.secondary;
        SplashActivity splashActivity = (SplashActivity) this.second;
        ApiResponse apiResponse = (ApiResponse) this.third;
        JSONObject jSONObject = (JSONObject) this.fourth;
        try {
            if (error != null) {
                Context applicationContext = myApplication.getApplicationContext();
                String message = error.getMessage();
                // The message is logged only when j.F0 returns true for "gdpr_log_ex"; false is
                // passed as its default.
                if (com.facebook.appevents.j.F0(applicationContext, "gdpr_log_ex", false)) {
                    AppUtils.logAnalyticsEventWithParam(applicationContext, "GDPR_init_fail_2", "error", message);
                }
            } else {
                AppUtils.logAnalyticsEvent(myApplication.getApplicationContext(), "GDPR_init_fail_null");
            }
            taggedHolder.logGdprConsent(splashActivity, apiResponse, jSONObject);
        } catch (Exception e) {
            String message = e.getMessage();
            if (com.facebook.appevents.j.F0(splashActivity, "gdpr_log_ex", false)) {
                AppUtils.logAnalyticsEventWithParam(splashActivity, "GDPR_init_update_fail", "error", message);
            }
            g_2.F("logGDPRException", e);
            taggedHolder.logGdprConsent(splashActivity, apiResponse, jSONObject);
        }
    }
}
