package app.listeners;

/**
 * Told by AudioRecordView how a voice recording ends. The recorder itself is started by the
 * record button's touch handler (TouchDispatcher kind 2); the listener stops it, and on
 * completion sends the note.
 */
public interface RecordingListener {
    /** The record button went down and recording began. */
    void onRecordingStarted();

    /** The finger slid up: recording goes on without holding the button. */
    void onRecordingLocked();

    /** The button was released, or the locked recording's stop was pressed: send it. */
    void onRecordingCompleted();

    /** Slid to the trash, or cancelled while locked: drop it. */
    void onRecordingCanceled();
}
