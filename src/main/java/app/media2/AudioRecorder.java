/*
 * Holds one MediaRecorder with a flag saying whether it is recording, and owns a background
 * HandlerThread with a handler on it plus a second handler on the main looper. reset throws away
 * any recorder and clears the flag. stopRecording stops and releases the recorder only when one
 * exists and the flag is set, so a second stop does nothing. This class never assigns
 * recordStartTime or recordingTag. TaskRunnable case 0 does a final stop and then quits the
 * thread.
 */
package app.media2;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AudioRecorder {

    public MediaRecorder mediaRecorder;
    public long recordStartTime;
    public static String recordingTag;
    /**
     * Atomic so it can be read and flipped from the worker thread and from callers without a lock.
     */
    public final AtomicBoolean isRecording;
    public final HandlerThread recorderThread;
    public final Handler workerHandler;
    public final Handler mainHandler;

    public AudioRecorder() {
        this.mediaRecorder = null;
        this.isRecording = new AtomicBoolean(false);
        // The thread is started before its looper is read, because getLooper returns null for a
        // thread that has not started, and workerHandler needs that looper.
        HandlerThread handlerThread = new HandlerThread("AudioRecorderThread");
        this.recorderThread = handlerThread;
        handlerThread.start();
        this.workerHandler = new Handler(handlerThread.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Drops any recorder left from an earlier start before a new one is made (used by SwitchTask 6).
     */
    public final void reset() {
        if (this.mediaRecorder != null) {
            try {
                // reset comes before release so the recorder is idle first. A failure in either
                // call is only logged, and the field is still cleared below, so that recorder is
                // not reused.
                this.mediaRecorder.reset();
                this.mediaRecorder.release();
            } catch (Exception e) {
                com.facebook.appevents.g_2.F("logAudioException", e);
            }
            this.mediaRecorder = null;
        }
        // Cleared even when there was no recorder, so a later stopRecording returns at once.
        this.isRecording.set(false);
    }

    public final void stopRecording() {
        com.facebook.appevents.g_2.v0("stopRecordingInternal");
        // No recorder, or not recording, means return without touching MediaRecorder, which makes
        // repeated stops harmless.
        if (this.mediaRecorder == null || !this.isRecording.get()) {
            return;
        }
        com.facebook.appevents.g_2.v0("stopRecordingInternal has recording");
        try {
            // The flag is cleared before stop, so a second call returns early even if stop throws.
            this.isRecording.set(false);
            this.mediaRecorder.stop();
            this.mediaRecorder.release();
            this.mediaRecorder = null;
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws RuntimeException when too little has been recorded.
            // Failures from short recordings are ignored and longer ones are logged with the
            // elapsed seconds. toSeconds truncates: 1900 ms gives 1, which is not logged, while
            // 3500 ms gives 3, which is logged.
            if (TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().getTimeInMillis() - this.recordStartTime) > 1) {
                String str = "recordTime => " + TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().getTimeInMillis() - this.recordStartTime) + " , message -->" + e.getMessage();
                com.facebook.appevents.g_2.F("logAudioException", new RuntimeException(str, e.getCause()));
            }
        } catch (Exception e2) {
            // Any other exception is logged, and its class name is reported under
            // stop_exception_type.
            com.facebook.appevents.g_2.F("logAudioException", e2);
            com.facebook.appevents.g_2.w0(e2.getClass().getName(), "stop_exception_type");
        }
    }
}
