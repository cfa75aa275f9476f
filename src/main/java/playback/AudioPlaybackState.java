/*
 * Mutable holder shared across plays: kind and looping are fixed at construction, while source and
 * player are replaced on every play.
 */
package playback;

/**
 * The chat screen's voice-message playback: the file (source) and the MediaPlayer (player) now
 * playing it. Created on the first play (ViewClickHandler kind 3) and reused; each play sets a new
 * source and a new player. The kind/flag pair is the shape the callers build it with (kind 8 = a
 * voice message player).
 */
public final class AudioPlaybackState {
    public final int kind;
    /**
     * Only records what the constructor was given; nothing here applies it to a player.
     */
    public final boolean looping;
    /** The played file (a URL or a local path). */
    public Object source;
    /** The android.media.MediaPlayer playing source, or null. */
    public Object player;

    public AudioPlaybackState(int kind, boolean looping) {
        this.kind = kind;
        this.looping = looping;
    }
}
