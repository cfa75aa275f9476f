/*
 * Logs a failed consent-information update together with the kind and the error's message, and
 * does nothing else.
 */
package handlers;

import com.facebook.appevents.g_2;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Failure callbacks chosen by kind. Kind 19: a failed consent-information update on the about
 * screen is only logged (the screen works without it).
 */
public final class FailureCallbacks implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int kind;

    public FailureCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        // A null error, or a null message, appears as "null" in the log line through string
        // concatenation.
        g_2.v0("consent update failed (" + kind + "): " + (formError != null ? formError.getMessage() : null));
    }
}
