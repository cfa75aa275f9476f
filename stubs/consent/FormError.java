// Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform, Google's consent SDK, not
// served by Maven Central): FormError, an error of a consent request or form, under the package the code names.
package consent;

public class FormError {
    public final int errorCode;
    public final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
