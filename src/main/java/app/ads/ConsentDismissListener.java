/*
 * Runs when the consent form is dismissed on the splash screen. It may log the outcome and may
 * reset consent, then always hands the captured response and settings to the holder's
 * logGdprConsent. Two flags read through j.F0, both defaulting to false, control the logging:
 * gdpr_log allows any log, and an error also needs gdpr_log_ex.
 */
package app.ads;

import app.support.TaggedHolder;

import com.brireza.activities.SplashActivity;
import com.brireza.helper.MyApplication;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import net.ApiResponse;

import org.json.JSONObject;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final TaggedHolder holder;
    public final SplashActivity activity;
    public final boolean clearConsent;
    public final ApiResponse response;
    public final JSONObject settings;

    public ConsentDismissListener(TaggedHolder holder, SplashActivity activity, boolean clearConsent, ApiResponse response, JSONObject settings) {
        this.holder = holder;
        this.activity = activity;
        this.clearConsent = clearConsent;
        this.response = response;
        this.settings = settings;
    }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        TaggedHolder taggedHolder = this.holder;
        SplashActivity splashActivity = this.activity;
        // A clean dismissal is logged when only gdpr_log is on, while an error is logged only when
        // both flags are on.
        if (com.facebook.appevents.j.F0(splashActivity, "gdpr_log", false)) {
            if (error != null) {
                if (com.facebook.appevents.j.F0(splashActivity, "gdpr_log_ex", false)) {
                    AppUtils.logAnalyticsEventWithParam(splashActivity, "GDPR_dismissed_error", "error", error.getMessage());
                }
            } else {
                AppUtils.logAnalyticsEvent(splashActivity, "GDPR_dismissed");
            }
        }
        // With clearConsent, holder.primary must be a ConsentInformation and holder.secondary a
        // MyApplication, or the casts throw. The reset and the "1" written for
        // gdpr_ask_clear_submitted both happen before logGdprConsent.
        if (this.clearConsent) {
            ((ConsentInformation) taggedHolder.primary).reset();
            com.facebook.appevents.o_2.W(((MyApplication) taggedHolder.secondary).getApplicationContext(), "gdpr_ask_clear_submitted", "1");
        }
        // Reached on every path, whether or not the form reported an error.
        taggedHolder.logGdprConsent(splashActivity, this.response, this.settings);
    }
}
