/*
 * Plays one call tone at a time. play releases any MediaPlayer still held in mediaPlayer, creates
 * a new one for the raw resource with voice-signalling attributes, sets looping and starts it.
 * Only after that does it store the new player, so mediaPlayer stays null whenever creation fails.
 * Exceptions go to g_2.S0 rather than to the caller.
 */
package app.support;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.facebook.appevents.g_2;

/**
 * Plays the call tones (raw resources) of the call screen. Only one tone plays at a time: play()
 * releases the previous player first. Callers stop a tone by stopping, resetting and releasing
 * mediaPlayer and setting it to null.
 */
public final class RingtonePlayer {
    public final int kind;

    public Context context;

    public Object mediaPlayer;

    public RingtonePlayer(int kind, boolean unused) {
        this.kind = kind;
    }

    public final void play(int rawRes, boolean loop) {
        try {
            MediaPlayer previous = (MediaPlayer) mediaPlayer;
            if (previous != null) {
                previous.stop();
                previous.reset();
                previous.release();
                mediaPlayer = null;
            }
            MediaPlayer player = MediaPlayer.create(context, rawRes, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build(), 0);
            // MediaPlayer.create returns null when the resource cannot be prepared; the field then
            // stays null from the release above, so a later caller sees no tone held.
            if (player == null) {
                return;
            }
            player.setLooping(loop);
            player.start();
            mediaPlayer = player;
        } catch (Exception e) {
            // A tone that cannot play never stops the call.
            g_2.S0(e);
        }
    }
}
