/*
 * Runs one of four small actions chosen by an integer code, so one Runnable class can be posted to
 * handlers and executors. Code 11 stops an AudioRecorder and reports the result to a
 * PushMessageHandler through the recorder's main handler. If stopping fails, it posts a code-12
 * instance of this same class, which logs the exception's message. Codes 13 and 14 pass an
 * exception's message to a CompositeCallback's onError.
 */
package app.tasks;

import android.os.Handler;


import com.facebook.appevents.g_2;
import app.support.CompositeCallback;
import app.ui.listeners.PushMessageHandler;
import app.media2.AudioRecorder;
import app.media2.TaskRunnable;

/**
 * Runs one of several small tasks, selected by {@code type}, on {@code receiver} with {@code argument}.
 */
public final class MultiTask implements Runnable {
    public final Object receiver;
    public final int type;
    public final Object argument;

    public MultiTask(int type, Object receiver, Object argument) {
        super();
        this.type = type;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * The type value picks exactly one case. Receiver and argument are cast per case, so a
     * mismatched pair throws ClassCastException. The app builds types 11-14 (audio recording); any other type does nothing.
     */
    @Override
    public final void run() {
        int switchValue = type;
        switch(switchValue) {
            case 11:
            {
                var listener = (PushMessageHandler)argument;
                var currentRecorderThis = (AudioRecorder)receiver;
                // Read once before stopRecording, so the success post and the failure post both go
                // to the same handler.
                Handler mainHandler2 = currentRecorderThis.mainHandler;
                g_2.v0("StopRecording");
                try {
                    currentRecorderThis.stopRecording();
                    if(listener != null) {
                        // Posted rather than called directly, so the listener runs on the
                        // handler's thread; with a null listener no notification is sent.
                        mainHandler2.post(new TaskRunnable(listener, 1));
                    }
                }
                catch(Exception e) {
                    if(listener != null) {
                        // The listener becomes the receiver here, but case 12 reads only the
                        // argument.
                        mainHandler2.post(new MultiTask(12, listener, e));
                    }
                }
                finally {
                    // Runs after success and after failure.
                    g_2.v0("StopRecording end");
                }

                break;
            }
            case 12:
            {
                var exception = (Exception)argument;
                var message = exception.getMessage();
                // Only the message is kept, so the logged Exception carries neither the original
                // type nor its stack trace.
                g_2.F("logRecordingException", new Exception(message));
                break;
            }
            case 13:
            {
                var exception = (IllegalStateException)argument;
                var callback = (CompositeCallback)receiver;
                // For an exception whose message is "busy", onError receives
                // "IllegalStateException: busy".
                var message = "IllegalStateException: " + exception.getMessage();
                callback.onError(message);
                break;
            }
            case 14:
            {
                var message = ((Exception)argument).getMessage();
                ((CompositeCallback)receiver).onError(message);
                break;
            }
        }
    }
}
