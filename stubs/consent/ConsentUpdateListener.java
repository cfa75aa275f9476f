// Stand-in for the User Messaging Platform (not served by Maven Central): ConsentForm.OnConsentFormDismissedListener,
// called when a consent or privacy-options form is closed (or was not needed), with the error or null.
package consent;

public interface ConsentUpdateListener {
    void onUpdate(FormError formError);
}
