package com.brireza.activities;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Consent form callback that ignores the outcome, including any FormError.
 */
public final class GdprLogListener implements ConsentForm.OnConsentFormDismissedListener {

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // nothing to do once the consent form is dismissed
    }

}
