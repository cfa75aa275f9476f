/*
 * Carries consent state into the splash flow: primary must hold a ConsentInformation, or null,
 * before logGdprConsent runs. logGdprConsent logs either the consent status or a null marker
 * event, guarded by j.F0 with false as default. It always ends by calling checkLoginState with the
 * same response and filters, whether logging ran, was skipped or threw.
 */
package app.support;

import app.ads.AppUtils;

import com.brireza.activities.SplashActivity;
import com.google.android.ump.ConsentInformation;

import net.ApiResponse;

import org.json.JSONObject;

/**
 * Holder the application keeps for the consent step: primary is the consent information
 * (set by the splash screen before its consent request), secondary the application.
 * logGdprConsent is where every consent path (success, failure, form dismissed, exception)
 * comes back to the splash flow.
 */
public final class TaggedHolder {
    public final int tag;
    public Object primary;
    public Object secondary;

    public TaggedHolder(int tag) {
        this.tag = tag;
    }

    public void logGdprConsent(SplashActivity activity, ApiResponse apiResponse, JSONObject jsonFilters) {
        // The consent state is logged only when the "gdpr_log" preference is true; a logging
        // failure never stops the splash flow.
        try {
            if (com.facebook.appevents.j.F0(activity, "gdpr_log", false)) {
                ConsentInformation consentInformation = (ConsentInformation) this.primary;
                if (consentInformation != null) {
                    // getConsentStatus is an int, sent as its decimal string under the "status"
                    // parameter.
                    AppUtils.logAnalyticsEventWithParam(activity, "GDPR_consent", "status", String.valueOf(consentInformation.getConsentStatus()));
                } else {
                    AppUtils.logAnalyticsEvent(activity, "GDPR_consent_null");
                }
            }
        } catch (Exception e) {
            com.facebook.appevents.g_2.F("logGDPRException", e);
        }
        activity.checkLoginState(apiResponse, jsonFilters);
    }
}
