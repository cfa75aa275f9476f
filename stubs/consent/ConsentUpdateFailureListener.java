// Stand-in for the User Messaging Platform (not served by Maven Central):
// ConsentInformation.OnConsentInfoUpdateFailureListener.
package consent;

public interface ConsentUpdateFailureListener {
    void onConsentInfoUpdateFailure(FormError formError);
}
