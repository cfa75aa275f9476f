/*
 * Starts an audio recording on behalf of an `AudioRecorder`, as one branch of a task whose
 * behaviour is chosen by `selector`. Only selector 6 has a branch here. It casts `first` to the
 * recorder, `second` to an output directory and `third` to a callback. It then configures and
 * starts a fresh `MediaRecorder`, and posts a success or failure task to the recorder's
 * `mainHandler`. Any other selector value does nothing.
 */
package app.task

import android.app.Activity
import android.content.Context
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.view.AttachedSurfaceControl
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.ImageView
import android.window.SurfaceSyncGroup

import java.util.Calendar
import java.util.concurrent.ThreadPoolExecutor

import org.json.JSONObject

import events.EventsCallback
import app.tasks.MultiTask
import app.support.CompositeCallback
import app.media2.AudioRecorder

/**
 * The three arguments carry no fixed type. The casts sit outside the try block, so a wrong
 * argument type throws `ClassCastException` out of `run` instead of posting a failure task.
 */
class SwitchTask(val first: Any?, val second: Any?, val third: Any?, val selector: Int): Runnable {
    override fun run() {
        when(selector) {

            6 -> {
                val directory: String? = second as String?
                val compositeCallback: CompositeCallback? = third as CompositeCallback?
                val audioRecorder: AudioRecorder = first as AudioRecorder
                // The handler is read before the try so that both the success path and the failure
                // paths can post their result through it.
                val handler: Handler = audioRecorder.mainHandler
                try {
                    com.facebook.appevents.g_2.v0("startRecording")
                    audioRecorder.reset()
                    // The path is kept in a shared companion field, so the catch blocks can report
                    // it and each new recording overwrites it. A directory of "/data/x" gives
                    // "/data/x/audiorecordtest.mp4", and a null directory gives
                    // "null/audiorecordtest.mp4".
                    AudioRecorder.recordingTag = "$directory/audiorecordtest.mp4"
                    audioRecorder.mediaRecorder = MediaRecorder()
                    // `MediaRecorder` requires the source, then the output format, then the file
                    // and encoder to be set before `prepare`. Calling them out of order throws
                    // `IllegalStateException`, which is caught below.
                    audioRecorder.mediaRecorder!!.setAudioSource(1)
                    audioRecorder.mediaRecorder!!.setOutputFormat(2)
                    audioRecorder.mediaRecorder!!.setOutputFile(AudioRecorder.recordingTag)
                    audioRecorder.mediaRecorder!!.setAudioEncoder(3)
                    audioRecorder.mediaRecorder!!.prepare()
                    // The start time is taken just before `start()`, in epoch milliseconds.
                    audioRecorder.recordStartTime = Calendar.getInstance().timeInMillis
                    audioRecorder.mediaRecorder!!.start()
                    // The flag is set only after `start()` returns, so any throw leaves it
                    // unchanged.
                    audioRecorder.isRecording.set(true)
                    // The callback is reached through the main handler rather than being called on
                    // this worker thread.
                    handler.post(EventsCallback(compositeCallback))
                } catch (illegalStateException: IllegalStateException) {
                    // This catch must come before the general `Exception` catch, because
                    // `IllegalStateException` is a subclass and would otherwise never reach this
                    // branch.
                    com.facebook.appevents.g_2.w0("IllegalStateException", AudioRecorder.recordingTag)
                    com.facebook.appevents.g_2.F("logAudioIllegalStateException", illegalStateException)
                    // Failures post a `MultiTask` that carries the callback and the exception: 13
                    // for this case, and 14 for all other exceptions.
                    handler.post(
                        MultiTask(
                            13, compositeCallback, illegalStateException
                        )
                    )
                } catch (exception: Exception) {
                    com.facebook.appevents.g_2.F("logAudioException", exception)
                    com.facebook.appevents.g_2.w0(exception.javaClass.name, "start_exception_type")
                    com.facebook.appevents.g_2.w0(AudioRecorder.recordingTag, "file_name")
                    handler.post(
                        MultiTask(
                            14, compositeCallback, exception
                        )
                    )
                } finally {
                    // The finally block runs after success and after either catch.
                    com.facebook.appevents.g_2.v0("startRecording end")
                }
            }

        }
    }
}
