// Stand-in for the User Messaging Platform (not served by Maven Central): ConsentRequestParameters with the defaults
// (the app passes no options).
package consent;

public class ConsentRequestOptions {
    public boolean tagForUnderAgeOfConsent;

    public ConsentRequestOptions() {
    }
}
