// Stand-in for the User Messaging Platform (not served by Maven Central):
// ConsentInformation.OnConsentInfoUpdateSuccessListener.
package consent;

public interface ConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
}
