/*
 * One-method callback the player view uses to hand the stop-and-release of the shared player back
 * to the screen that owns it.
 */
package playback;

/**
 * The screen that owns the shared voice-message player (the chat screen). An AudioPlayerView whose
 * clip has played to its end asks it to stop and release that player; the screen then resets the
 * playing view.
 */
public interface AudioPlayerListener {
    void stopAudioPlayback();
}
