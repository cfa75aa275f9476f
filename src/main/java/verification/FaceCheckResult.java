/*
 * Enumerates the face-check outcomes, each with the fixed integer sent to the server.
 */
package verification;

/**
 * The outcome of the selfie face check. getValue() is sent to the server as "error" with the
 * selfie, and its text form is the key of the message in the server's "selfie_errors" (e.g. "2"
 * for MULTIPLE_FACES); ACCEPTED is 0, no error.
 */
public enum FaceCheckResult {
    /** The check could not run (no detector, or it failed): the selfie is sent as accepted. */
    NO_RESULT(-1),
    ACCEPTED(0),
    NO_FACE(1),
    MULTIPLE_FACES(2),
    SMALL_FACE(3),
    CLOSED_EYES(4);

    private final int value;

    FaceCheckResult(int value) {
        this.value = value;
    }

    /**
     * Returns the code given in the constructor, e.g. 3 for SMALL_FACE; only NO_RESULT is
     * negative.
     */
    public int getValue() {
        return value;
    }
}
