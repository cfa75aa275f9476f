/*
 * Carries the splash state (holder, activity, clearConsent, response, settings) through the
 * consent step. On a successful consent-information update it asks the User Messaging Platform to
 * load and show the form when one is required. The ConsentDismissListener built from the same five
 * values receives the outcome, so the flow goes on with unchanged data.
 */
package gdpr;

import app.ads.ConsentDismissListener;
import app.support.TaggedHolder;

import com.brireza.activities.SplashActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import net.ApiResponse;

import org.json.JSONObject;

/**
 * The splash screen's consent-update success step: loads and shows the consent form when one is
 * required; its dismissal (ConsentDismissListener) continues the splash flow.
 */
public final class ConsentUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final TaggedHolder holder;
    public final SplashActivity activity;
    public final boolean clearConsent;
    public final ApiResponse response;
    public final JSONObject settings;

    public ConsentUpdateSuccessListener(TaggedHolder holder, SplashActivity activity, boolean clearConsent, ApiResponse response, JSONObject settings) {
        this.holder = holder;
        this.activity = activity;
        this.clearConsent = clearConsent;
        this.response = response;
        this.settings = settings;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // A failure to show the form must not stop the splash flow.
        try {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                    new ConsentDismissListener(holder, activity, clearConsent, response, settings));
        } catch (Exception e) {
            com.facebook.appevents.g_2.F("logGDPRException", e);
            // The splash step is continued here through holder.logGdprConsent, with the same
            // response and settings, in place of the dismiss listener.
            holder.logGdprConsent(activity, response, settings);
        }
    }
}
