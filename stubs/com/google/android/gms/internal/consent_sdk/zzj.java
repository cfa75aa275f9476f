// Stand-in for the User Messaging Platform (not served by Maven Central): ConsentInformation under the name the code
// calls. It keeps the consent status in memory; with no consent service every update succeeds and reports that consent
// is not required.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;

import consent.ConsentInfoUpdateSuccessListener;
import consent.ConsentRequestOptions;
import consent.ConsentUpdateFailureListener;
import consent.PrivacyOptionsRequirementStatus;

public final class zzj {
    public static final int UNKNOWN = 0;
    public static final int NOT_REQUIRED = 1;
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;

    private final Context context;
    private int consentStatus = UNKNOWN;

    zzj(Context context) {
        this.context = context;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestOptions params,
                                         ConsentInfoUpdateSuccessListener onSuccess,
                                         ConsentUpdateFailureListener onFailure) {
        consentStatus = NOT_REQUIRED;
        if (onSuccess != null) onSuccess.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public boolean canRequestAds() {
        return consentStatus == NOT_REQUIRED || consentStatus == OBTAINED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return consentStatus == UNKNOWN ? PrivacyOptionsRequirementStatus.UNKNOWN : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    /** Forgets the stored consent state. */
    public void reset() {
        consentStatus = UNKNOWN;
    }
}
