// Stand-in for the Chartboost SDK (an ad service): an ad error.
package com.chartboost.sdk.events;

public class ClickError {
    public enum Code { INTERNAL, NO_AD_FOUND, NO_CACHED_AD, SESSION_NOT_STARTED, NETWORK_FAILURE }

    private final Code code;
    private final Exception exception;

    public ClickError(Code code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public Code getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "ClickError: " + code.name() + (exception == null ? "" : " " + exception.getMessage());
    }
}
