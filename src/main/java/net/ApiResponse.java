/*
 * Plain mutable holder passed between a request task and its listener; kind and flag are fixed by
 * the constructor, and every other field is filled in by the code that uses it.
 */
package net;

import android.content.Context;

/**
 * The result of one server request (ServiceRequestTask), also used as the holder of the typing
 * session (BaseApplication.initTyping). The kind and flag given to the constructor only tell the
 * two uses apart.
 */
public final class ApiResponse {

    /**
     * Set once in the constructor and never changed afterwards.
     */
    public final int kind;
    public final boolean flag;

    /** The RequestType of the request. */
    public Object requestType;
    /** The ResultCode; starts as FAILURE in ServiceRequestTask. */
    public Object resultCode;
    /** The whole JSON reply of the server (the typing session keeps the own user id here). */
    public Object data;
    /** The caller's object handed to the task along with the request (e.g. the message sent). */
    public Object extra;
    /** A text for the user when the service is unavailable. */
    public String message;

    // typing session
    public Context context;
    /**
     * Typed Object, so callers cast these back to whatever they stored.
     */
    public Object typingRef;
    public Object userRef;
    public Object listener;

    public ApiResponse(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
