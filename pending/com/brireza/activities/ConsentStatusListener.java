package com.brireza.activities;

import android.view.View;

import consent.ConsentUpdateListener;
import consent.FormError;
import consent.PrivacyOptionsRequirementStatus;

import com.facebook.appevents.AppEventsInternal;
import com.google.android.gms.internal.consent_sdk.zza;

/**
 * Shows btnGdpr only when privacy options are reported as REQUIRED.
 */
public final class ConsentStatusListener implements ConsentUpdateListener {

    public final AboutUsActivity activity;

    public ConsentStatusListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUpdate(FormError formError) {
        AboutUsActivity activity = this.activity;

        try {
            if (zza.zza(activity).zzb().getPrivacyOptionsRequirementStatus() != PrivacyOptionsRequirementStatus.REQUIRED) {
                return;
            }
        } catch (Exception e) {
            // A failed status lookup is logged and leaves the button as it was.
            AppEventsInternal.logNamedException("logGDPRException", e);
            return;
        }
        activity.findViewById(R.id.btnGdpr).setVisibility(View.VISIBLE);
    }
}
