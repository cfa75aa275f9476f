// Stand-in for androidx.media3 (media3-exoplayer; served only from Google's Maven repository, not Maven Central):
// a player that decodes nothing. prepare() reports READY once an item is set, play() and pause()
// only change the playing state, so screens that show a video go through their states.
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import java.util.ArrayList;

public interface ExoPlayer extends Player {

    final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ExoPlayer build() {
            return new SilentPlayer();
        }
    }

    /** The stand-in player. */
    final class SilentPlayer implements ExoPlayer {
        private final ArrayList<Listener> listeners = new ArrayList<>();
        private MediaItem item;
        private int state = STATE_IDLE;
        private boolean playing;
        private long position;

        @Override
        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(Listener listener) {
            listeners.remove(listener);
        }

        @Override
        public void setMediaItem(MediaItem mediaItem) {
            item = mediaItem;
        }

        @Override
        public void prepare() {
            setState(item == null ? STATE_IDLE : STATE_READY);
        }

        @Override
        public void play() {
            setPlaying(state == STATE_READY);
        }

        @Override
        public void pause() {
            setPlaying(false);
        }

        @Override
        public void seekTo(long positionMs) {
            position = positionMs;
        }

        public long getCurrentPosition() {
            return position;
        }

        @Override
        public int getPlaybackState() {
            return state;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void release() {
            setPlaying(false);
            listeners.clear();
            state = STATE_IDLE;
        }

        private void setState(int newState) {
            if (state != newState) {
                state = newState;
                for (Listener l : new ArrayList<>(listeners)) {
                    l.onPlaybackStateChanged(newState);
                }
            }
        }

        private void setPlaying(boolean value) {
            if (playing != value) {
                playing = value;
                for (Listener l : new ArrayList<>(listeners)) {
                    l.onIsPlayingChanged(value);
                }
            }
        }
    }
}
