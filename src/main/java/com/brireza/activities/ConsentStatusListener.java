/*
 * After the consent form closes, shows the about screen's privacy options button only when the
 * consent platform reports that privacy options are required.
 */
package com.brireza.activities;

import com.brireza.R;
import android.view.View;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentStatusListener implements ConsentForm.OnConsentFormDismissedListener {

    public final AboutUsActivity activity;

    public ConsentStatusListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        AboutUsActivity activity = this.activity;

        // Any other status leaves the button unchanged. An exception while reading the status does
        // the same, and the exception goes to g_2.F.
        try {
            if (UserMessagingPlatform.getConsentInformation(activity).getPrivacyOptionsRequirementStatus() != PrivacyOptionsRequirementStatus.REQUIRED) {
                return;
            }
        } catch (Exception e) {
            com.facebook.appevents.g_2.F("logGDPRException", e);
            return;
        }
        activity.findViewById(R.id.btnGdpr).setVisibility(View.VISIBLE);
    }
}
