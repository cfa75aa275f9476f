/*
 * Starts the MediaPlayer stored in the AudioPlaybackState as soon as preparation finishes. It
 * starts the holder's player, not the mp argument.
 */
package app.media2;

import playback.AudioPlaybackState;

import android.media.MediaPlayer;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioPlaybackState playerHolder;

    public PlayerPreparedListener(AudioPlaybackState playerHolder) {
        this.playerHolder = playerHolder;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        ((MediaPlayer) playerHolder.player).start();
    }
}
