/*
 * Shows a video behind a poster image. onCreate reads the "image" and "video" URLs, and
 * onCreateView loads the poster with Glide, hides the PlayerView and hands replay clicks to
 * ClickDispatcher. The public views, player and videoStarted are shared with PlayerEventAdapter,
 * which switches them between the poster and playback states. onPause calls stopPlayback, and
 * onDestroyView releases the player.
 */
package app.navigation;

import androidx.media3.exoplayer.ExoPlayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.media3.ui.PlayerView;

import com.brireza.R;

import app.base.BaseFragment;
import app.ui.actions.ClickDispatcher;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import app.ui.listeners.PushMessageHandler;

public class VideoFragment extends BaseFragment {

    public ImageView imageView;
    public ProgressBar progressBar;
    public Button replayButton;
    public PlayerView playerView;

    public String imageUrl;
    public String videoUrl;

    public ExoPlayer player;

    /**
     * True while playback is shown; stopPlayback and PlayerEventAdapter clear it when switching
     * back to the poster.
     */
    public boolean videoStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here. Either URL may be missing, and a null image URL
        // skips the poster load.
        imageUrl = getArguments().getString("image");
        videoUrl = getArguments().getString("video");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_video, container, false);
        imageView = view.findViewById(R.id.imageView);
        progressBar = view.findViewById(R.id.progress);

        replayButton = view.findViewById(R.id.replayButton);
        replayButton.setOnClickListener(new ClickDispatcher(this, 9));

        playerView = view.findViewById(R.id.playerView);
        // The player view starts hidden, so the poster shows until playback begins.
        playerView.setVisibility( View.GONE );
        try {
            // Controls do not appear on their own, and once shown they hide after 3000 ms without
            // interaction. A failure here is caught so the view is still built.
            playerView.setControllerAutoShow(false);
            playerView.setControllerShowTimeoutMs( 3000 );
        } catch (Exception ex) {
            com.facebook.appevents.g_2.F("logVideoException", ex);
        }

        if (imageUrl != null) {
            View loader = view.findViewById(R.id.loader);
            if (imageView != null && imageView.getContext() != null) {
                try {
                    RequestBuilder<Drawable> request = Glide.with(this).load(imageUrl);
                    // Same poster load as ImageFragment: a full-size image, bound to this
                    // fragment's lifecycle, with the loader view passed to the listener.
                    request = request.apply(new RequestOptions().override(Target.SIZE_ORIGINAL));
                    request = request.listener(new PushMessageHandler(loader, 13));
                    request.into(imageView);
                } catch (Exception ex) {
                    com.facebook.appevents.g_2.n0(ex);
                }
            }
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        stopPlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (player != null) {
            // Releasing frees the player's resources. Nulling the field makes stopPlayback and
            // PlayerEventAdapter skip their player calls afterwards.
            player.release();
            player = null;
        }
    }

    public void stopPlayback() {
        // Does nothing unless playback was started and a player exists. A second call finds
        // videoStarted false and returns.
        if (videoStarted && player != null) {
            videoStarted = false;
            imageView.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            replayButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);

            // Pausing without seeking keeps the playback position, unlike the ended case in
            // PlayerEventAdapter, which rewinds to 0.
            player.pause();
        }
    }
}
