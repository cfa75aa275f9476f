// Stand-in for the User Messaging Platform (not served by Maven Central):
// ConsentInformation.PrivacyOptionsRequirementStatus.
package consent;

public enum PrivacyOptionsRequirementStatus {
    NOT_REQUIRED,
    REQUIRED,
    UNKNOWN
}
