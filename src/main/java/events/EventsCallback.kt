/*
 * Marks the chat screen's record view as recording when run, but only if the callback's delegate
 * is a MessageDetailsActivity.
 */
package events

import app.support.CompositeCallback
import com.brireza.activities.MessageDetailsActivity

/**
 * Posted by the recorder once MediaRecorder.start() has returned: tells the chat screen behind the
 * recording callback (kind 21) that a recording is now running, so stopping or leaving the screen
 * knows there is one to end.
 */
class EventsCallback(private val callback: CompositeCallback?) : Runnable {
    override fun run() {
        // A null callback, or any other delegate type, ends the run without logging or changing
        // anything.
        val activity = callback?.delegate as? MessageDetailsActivity ?: return
        com.facebook.appevents.g_2.v0("startRecording started")
        activity.audioRecordView.recordingActive = true
    }
}
