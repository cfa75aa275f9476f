// Stand-in for the Chartboost SDK (an ad service): the SDK start error.
package com.chartboost.sdk.events;

public class StartError {
    public enum Code { INVALID_CREDENTIALS, NETWORK_FAILURE, SERVER_ERROR, INTERNAL }

    private final Code code;
    private final Exception exception;

    public StartError(Code code, Exception exception) {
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
        return "StartError: " + code.name() + (exception == null ? "" : " " + exception.getMessage());
    }
}
