/*
 * Holds two players that other screens create and start, and releases each on request. Each stop
 * method stops, releases and clears its field, so calling it twice, or before anything was set,
 * does nothing. createProgressTone builds its AudioTrack from a four-second PCM buffer.
 */
package app.core.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;

/**
 * The tones of the legacy (Sinch) call screens: the ringtone of an incoming call (mediaPlayer, set up
 * and started by IncomingCallScreenActivity) and the progress tone of an outgoing call (progressTone,
 * made by createProgressTone and started by CallScreenActivity). The stop methods release them.
 */
public final class TonePlayer {
    public static final int SAMPLE_RATE = 16000;

    public final Context context;
    public MediaPlayer mediaPlayer;
    public AudioTrack progressTone;

    public TonePlayer(Context context) {
        // Keeping the application context means a TonePlayer held after a screen closes does not
        // keep that screen alive.
        this.context = context.getApplicationContext();
    }

    public final void stopRingtone() {
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                // stop throws IllegalStateException when the player can't be stopped in its
                // current state; catching it makes sure release still runs.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            mediaPlayer = null;
        }
    }

    public final void stopProgressTone() {
        AudioTrack tone = progressTone;
        if (tone != null) {
            try {
                tone.stop();
            } catch (IllegalStateException ignored) {
            }
            tone.release();
            progressTone = null;
        }
    }

    /**
     * A looping ring-back tone on the voice-call stream: 425 Hz for one second, then three seconds of
     * silence (16-bit mono PCM, static mode).
     */
    public static AudioTrack createProgressTone(Context context) {
        // Four seconds at 16000 Hz is 64000 samples. Only the first 16000 get the sine; the rest
        // stay zero, as Java zero-fills new arrays. The amplitude is half of Short.MAX_VALUE,
        // about 16383.
        int samples = SAMPLE_RATE * 4;
        short[] pcm = new short[samples];
        for (int i = 0; i < SAMPLE_RATE; i++) {
            pcm[i] = (short) (Math.sin(2 * Math.PI * 425 * i / SAMPLE_RATE) * Short.MAX_VALUE * 0.5);
        }
        AudioTrack track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, samples * 2, AudioTrack.MODE_STATIC);
        track.write(pcm, 0, samples);
        // The loop spans all 64000 frames, and a count of -1 repeats it until stop.
        track.setLoopPoints(0, samples, -1);
        return track;
    }
}
