/*
 * Maps ExoPlayer events onto VideoFragment's views. Buffering shows the progress bar and ready
 * hides it. An error or the end of playback puts the fragment back in its poster state, with the
 * replay button shown and videoStarted cleared, the same state stopPlayback sets. After playback
 * ends, it also rewinds and pauses the player so the next replay starts from the beginning.
 */
package app.navigation;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import androidx.media3.common.Player;

import dialogs.DialogUtils;

import androidx.annotation.NonNull;
import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlayer;

import com.brireza.R;

public final class PlayerEventAdapter implements Player.Listener {

    public final VideoFragment fragment;

    public PlayerEventAdapter(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        // The user sees a videoNotReady dialog before the views switch back to the poster.
        DialogUtils.showSimpleDialog(fragment.getContext(), fragment.getString(R.string.videoNotReady));

        fragment.videoStarted = false;
        fragment.imageView.setVisibility(VISIBLE);
        fragment.playerView.setVisibility(GONE);
        fragment.replayButton.setVisibility(VISIBLE);
        fragment.progressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Other states, such as idle, leave the views unchanged.
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING: {
                fragment.progressBar.setVisibility(VISIBLE);
                break;
            }

            case ExoPlayer.STATE_READY: {
                fragment.progressBar.setVisibility(INVISIBLE);
                break;
            }

            case ExoPlayer.STATE_ENDED: {
                // Video has ended, show replay btn and image view, hide player view
                fragment.videoStarted = false;
                fragment.imageView.setVisibility(VISIBLE);
                fragment.playerView.setVisibility(GONE);
                fragment.replayButton.setVisibility(VISIBLE);
                fragment.progressBar.setVisibility(INVISIBLE);

                // player is null once VideoFragment.onDestroyView has released it, so the rewind
                // is skipped then.
                if (fragment.player != null) {
                    fragment.player.seekTo(0);
                    fragment.player.pause();
                }
                break;
            }
        }
    }
}
