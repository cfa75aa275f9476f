package com.brireza.activities;

import consent.ConsentUpdateListener;
import consent.FormError;

/**
 * Consent form callback that ignores the outcome, including any FormError.
 */
public final class GdprLogListener implements ConsentUpdateListener {

    @Override
    public final void onUpdate(FormError formError) {
        // nothing to do once the consent form is dismissed
    }

}
