/*
 * Two callbacks, each told by its boolean whether the call is a video call.
 */
package app.core.callback;

/**
 * Told by the incoming-call screen how its permission request (microphone, and camera for a video
 * call) ended: granted (the user can answer now) or refused.
 */
public interface ActionCallback {
    void onPermissionError(boolean video);

    void onAnswerSuccess(boolean video);
}
