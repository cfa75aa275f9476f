/*
 * Routes a view click to one of several screens: the type fixed at construction decides how the
 * stored target is cast and which action runs. The actions toggle video playback in a fragment,
 * start a clear-favorites request, mark messages for refresh, show matches, open this app's system
 * settings page, dismiss a dialog and forward the click, close activities, set an observable flag,
 * or log and close the photo warning. Each type must be paired with the right target class,
 * because a mismatch fails with ClassCastException only when the view is clicked.
 */
package app.ui.actions;

import app.brireza.base.BaseActivity;

import dialogs.DialogUtils;

import app.navigation.PlayerEventAdapter;
import app.navigation.VideoFragment;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ads.AppUtils;

import app.search.FavoritesFragment;
import app.search.SearchResultFragment;

import app.service.ServiceRequestTask;

import api.RequestType;

import android.app.Activity;

import com.brireza.MainActivityFragments.MessagesFragment2;
import com.brireza.activities.ChangeUsernameActivity;
import com.brireza.activities.ContactFilterActivity;
import com.brireza.activities.ContactUsActivity;
import com.brireza.activities.ForgotPasswordActivity;
import com.brireza.activities.PasswordEditActivity;
import com.brireza.activities.PhotosEditActivity;
import com.brireza.activities.RegisterSecondStepClickListener;

import java.util.HashMap;

import androidx.databinding.ObservableField;

/* Dispatches click callbacks to the target selected by type. */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Fixed for the listener's lifetime, so one instance always performs the same action.
     */
    public final int type;
    /**
     * Stored untyped; each branch casts it to the class that branch expects.
     */
    public final Object target;

    public ClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 8:
                ((app.brireza.base.RewardedActivity) target).onRewardDismissed(Boolean.TRUE);
                break;
            case 9:
                {
                    VideoFragment videoFragment = (VideoFragment) target;
                    // Starts or resumes playback only when a URL exists and playback is off; any
                    // other tap is treated as a pause request. With a null URL and nothing
                    // playing, neither branch does anything.
                    if (videoFragment.videoUrl != null && !videoFragment.videoStarted) {
                        // The flag is raised first, so the next tap takes the pause branch.
                        videoFragment.videoStarted = true;
                        videoFragment.progressBar.setVisibility(View.VISIBLE);
                        videoFragment.imageView.setVisibility(View.GONE);
                        videoFragment.playerView.setVisibility(View.VISIBLE);
                        videoFragment.replayButton.setVisibility(View.GONE);
                        ExoPlayer player = videoFragment.player;
                        // The player is built on the first start and kept; later starts only call
                        // play on it, so a changed videoUrl is not loaded into an existing player.
                        if (player == null) {
                            ExoPlayer newPlayer = videoFragment.player = new ExoPlayer.Builder(videoFragment.requireContext()).build();
                            videoFragment.playerView.setPlayer(newPlayer);
                            String videoUrl = videoFragment.videoUrl;
                            videoFragment.player.setMediaItem(MediaItem.fromUri(videoUrl));
                            PlayerEventAdapter eventAdapter = new PlayerEventAdapter(videoFragment);
                            videoFragment.player.addListener(eventAdapter);
                            videoFragment.player.prepare();
                            videoFragment.player.play();
                        } else {
                            player.play();
                        }
                    } else {
                        ExoPlayer currentPlayer = videoFragment.player;
                        // Pausing keeps the player, so the next start resumes it instead of
                        // building a new one.
                        if (currentPlayer != null && videoFragment.videoStarted) {
                            currentPlayer.pause();
                            videoFragment.videoStarted = false;
                            videoFragment.imageView.setVisibility(View.VISIBLE);
                            videoFragment.replayButton.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
            case 10:
                {
                    FavoritesFragment favoritesFragment = (FavoritesFragment) target;
                    favoritesFragment.showLoading();
                    // The parameter map starts empty and addAuthParams fills it before the task is
                    // built; the fragment and the CLEAR_FAVS request type go to the task with it.
                    HashMap map = new HashMap<>();
                    app.util.AppUtils.addAuthParams(favoritesFragment.getContext(), map, "870");
                    new ServiceRequestTask(map, favoritesFragment, RequestType.CLEAR_FAVS).execute();
                    break;
                }
            case 11:
                ((MessagesFragment2) target).needsNotifyRefresh = true;
                break;
            case 12:
                SearchResultFragment searchResultFragment = (SearchResultFragment) target;
                searchResultFragment.getMainActivity().showMatches();
                break;
            case 21:
                // Opens the system details screen for this app's own package, with data of the
                // form package:<name>. Starting it from an Activity context means no new-task flag
                // is needed.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Context context = (Activity) target;
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
                break;
            case 22:
                // dialogs.DialogUtils.currentDialog must be set here. It is closed before the click is
                // forwarded.
                dialogs.DialogUtils.currentDialog.dismiss();
                ((RegisterSecondStepClickListener) target).onClick(v);
                break;
            // Types 23, 25, 26 and 28 only close their activity.
            case 23:
                ((ChangeUsernameActivity) target).finish();
                break;
            case 24:
                ((ContactFilterActivity) target).submitFilter(false);
                break;
            case 25:
                ((ContactUsActivity) target).finish();
                break;
            case 26:
                ((ForgotPasswordActivity) target).finish();
                break;
            case 27:
                ObservableField<Boolean> holder = (ObservableField<Boolean>) target;
                // Only the first click changes the value; the callbacks registered on the holder
                // are told once.
                holder.set(Boolean.TRUE);
                break;
            case 28:
                ((PasswordEditActivity) target).finish();
                break;
            // Every type not matched above lands here, so an unlisted type with any other target
            // fails on this cast.
            default:
                PhotosEditActivity photosEditActivity = (PhotosEditActivity) target;
                photosEditActivity.getClass();
                AppUtils.logAnalyticsEvent(photosEditActivity, "no_face_warn_no");
                photosEditActivity.closeWarning();
                break;
        }
    }
}
