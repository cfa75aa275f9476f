// Stand-in for the Sinch calling SDK 3.x (com.sinch.android.rtc; a calling service, not served by Maven Central): an error reported to a client listener.
package com.sinch.android.rtc;

public final class SinchError {
    private final String message;

    public SinchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SinchError: " + message;
    }
}
