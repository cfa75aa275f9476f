// Stand-in for the User Messaging Platform (not served by Maven Central): the consent-form loader under the name the
// code calls. No form is ever required here, so "showing" one reports at once that it was closed without error.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import consent.ConsentUpdateListener;

public final class zzbo {
    private final zzj consentInformation;

    zzbo(zzj consentInformation) {
        this.consentInformation = consentInformation;
    }

    /** UserMessagingPlatform.loadAndShowConsentFormIfRequired: no form is required, so it is dismissed at once. */
    public void loadAndShowConsentFormIfRequired(Activity activity, ConsentUpdateListener onDismissed) {
        if (onDismissed != null) onDismissed.onUpdate(null);
    }

    /** UserMessagingPlatform.showPrivacyOptionsForm: there are no privacy options to show, so it is dismissed at once. */
    public void zze(Activity activity, ConsentUpdateListener onDismissed) {
        if (onDismissed != null) onDismissed.onUpdate(null);
    }
}
