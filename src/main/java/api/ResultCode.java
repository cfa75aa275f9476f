package api;

/**
 * How a server request ended: SUCCESS (a JSON reply without error flags), FAILURE (an error flag or
 * no result), FAILURE_FATAL (no session: the user is logged out), NO_CONNECTION (no reply or a
 * reply that is not JSON).
 */
public enum ResultCode {
    SUCCESS,
    FAILURE,
    FAILURE_FATAL,
    NO_CONNECTION
}
