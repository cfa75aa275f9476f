// Stand-in for Firebase Authentication (a service): a failed auth operation.
package com.google.firebase.auth;

/**
 * Unchecked here; the real class extends FirebaseException, a checked exception.
 */
public class FirebaseAuthException extends RuntimeException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
