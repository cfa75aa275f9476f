package app.ui.actions;

import app.util.RequestParamsUtils;

import app.tracks.TrackParameters;

import app.playerui.ControlsLayoutManager;
import app.playerui.PlayerControlsView;
import app.playerui.SettingsItemHolder;
import app.playerui.TrackSelectionListAdapter;

import app.brireza.base.BaseActivity;
import app.brireza.base.BaseScreen;

import app.media.ClipSettings;
import app.media.ClipSettingsBuilder;
import app.media.LiveSettings;
import app.media.LiveSettingsBuilder;
import app.media.MediaEntry;
import app.media.MediaInfo;
import app.media.PlaybackConfig;
import app.media.RequestInfo;

import app.dialogs.DialogHelper;

import app.navigation.PlayerEventAdapter;
import app.navigation.VideoFragment;

import app.callbacks.VideoPlayer;
import app.callbacks.VideoPlayerBuilder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.helpers.AppUtils;

import app.search.FavoritesFragment;
import app.search.SearchResultFragment;

import app.service.ServiceRequestTask;

import app.requests.RequestType;

import app.controls.PlayerControlPanel;
import app.controls.SettingsViewHolder;
import app.controls.TrackListAdapter;

import app.playback.PlaybackBase;

import app.selection.SelectorParameters;
import app.selection.SelectorParametersBuilder;

import app.compat.CompatActivity;

import com.brireza.MainActivityFragments.MessagesFragment2;
import com.brireza.activities.ChangeUsernameActivity;
import com.brireza.activities.ContactFilterActivity;
import com.brireza.activities.ContactUsActivity;
import com.brireza.activities.ForgotPasswordActivity;
import com.brireza.activities.PasswordEditActivity;
import com.brireza.activities.PhotosEditActivity;
import com.brireza.activities.RegisterSecondStepClickListener;
import com.chartboost.sdk.impl.b9_2;
import com.chartboost.sdk.impl.b9_2$b;
import com.chartboost.sdk.impl.m8_2;
import com.chartboost.sdk.impl.wj;
import com.google.android.exoplayer2.l0_2;
import com.inmobi.media.K3_2;
import com.inmobi.media.nm;
import com.inmobi.media.om;
import com.inmobi.media.y3_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.observable.LazyHolderImpl;
import app.observable.TaskQueue;

import app.collect.ComponentContext;

/* Dispatches click callbacks to the target selected by type. */
public final class ClickDispatcher implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Each type casts target to its own class, so a mismatched pair throws ClassCastException.
        // Type 29 and any unlisted value land in the PhotosEditActivity default.
        switch (type) {
            case 0:
                b9_2$b.a((b9_2) target, v);
                break;
            case 1:
                m8_2.a((m8_2) target, v);
                break;
            case 2:
                wj.a((wj) target, v);
                break;
            case 3:
                PlayerControlsView.handleClick((PlayerControlsView) target);
                break;
            case 4:
                {
                    // Resets audio selection to automatic by dropping type-1 overrides and
                    // re-enabling that type. Row 1 of the settings list is the audio-track row
                    // (see case 5), so its subtitle is updated to match.
                    PlayerControlsView controlsView = ((TrackSelectionListAdapter) target).controlsView;
                    l0_2 player = controlsView.player;
                    // With no player attached the click is ignored and the window stays open.
                    if (player != null) {
                        TrackParameters trackSelectionParameters = player.getTrackSelectionParameters();
                        controlsView.player.setTrackSelectionParameters(trackSelectionParameters.buildUpon().clearOverridesOfType(1).enableTrackType(1).build());
                        String autoText = controlsView.getResources().getString(2131951954);
                        controlsView.settingsAdapter.subTexts[1] = autoText;
                        controlsView.settingsWindow.dismiss();
                    }
                    break;
                }
            case 5:
                {
                    SettingsItemHolder viewHolder = (SettingsItemHolder) target;
                    // The position is -1 while the holder is unbound. That, and any row past 1,
                    // only closes the window.
                    int position = viewHolder.getAdapterPosition();
                    PlayerControlsView fragment = viewHolder.controlsView;
                    View anchor = fragment.anchorView;
                    if (position == 0) {
                        // Fails fast with NullPointerException when no anchor view is set, before
                        // any window is shown.
                        anchor.getClass();
                        fragment.showSettingsWindow(fragment.speedAdapter, anchor);
                    } else if (position == 1) {
                        anchor.getClass();
                        fragment.showSettingsWindow(fragment.audioTrackAdapter, anchor);
                    } else {
                        fragment.settingsWindow.dismiss();
                    }
                    break;
                }
            case 6:
                {
                    // Drops type-3 overrides and ignores non-forced tracks of that type, then
                    // closes the settings window.
                    PlayerControlsView controlsView = ((TrackSelectionListAdapter) target).controlsView;
                    l0_2 player = controlsView.player;
                    if (player != null) {
                        TrackParameters trackSelectionParameters = player.getTrackSelectionParameters();
                        controlsView.player.setTrackSelectionParameters(trackSelectionParameters.buildUpon().clearOverridesOfType(3).ignoreNonForcedText().build());
                        controlsView.settingsWindow.dismiss();
                    }
                    break;
                }
            case 7:
                {
                    ControlsLayoutManager controls = (ControlsLayoutManager) target;
                    // The hide timer restarts first so the controls stay visible while the
                    // overflow animation runs. Clicks on any other view only restart the timer.
                    controls.resetHideTimer();
                    if (v.getId() == 2131362179) {
                        controls.overflowShowAnimator.start();
                    } else if (v.getId() == 2131362178) {
                        controls.overflowHideAnimator.start();
                    }
                    break;
                }
            case 8:
                ((BaseScreen) target).applyState(Boolean.TRUE);
                break;
            case 9:
                {
                    // Acts as a play/pause toggle. With no URL, a click can only pause.
                    VideoFragment videoFragment = (VideoFragment) target;
                    if (videoFragment.videoUrl != null && !videoFragment.isPlaying) {
                        // The flag is set before the player is built, so the next tap takes the
                        // pause branch.
                        videoFragment.isPlaying = true;
                        videoFragment.progressBar.setVisibility(0);
                        videoFragment.previewImage.setVisibility(8);
                        videoFragment.playerView.setVisibility(0);
                        videoFragment.playButton.setVisibility(8);
                        VideoPlayer player = videoFragment.player;
                        // The player is built lazily on the first play and kept, so later taps
                        // only resume it.
                        if (player == null) {
                            VideoPlayer newPlayer = videoFragment.player = new VideoPlayerBuilder(videoFragment.requireContext()).build();
                            videoFragment.playerView.setPlayer(newPlayer);
                            String videoUrl = videoFragment.videoUrl;
                            ClipSettingsBuilder clipSettingsBuilder = new ClipSettingsBuilder();
                            List streamKeys = Collections.emptyList();
                            ComponentContext subtitles = ComponentContext.EMPTY;
                            LiveSettingsBuilder liveSettingsBuilder = new LiveSettingsBuilder();
                            RequestInfo requestInfo = RequestInfo.EMPTY;
                            Uri videoUri = videoUrl != null ? Uri.parse(videoUrl) : null;
                            // The last argument is Long.MIN_VALUE + 1.
                            PlaybackConfig playbackConfig = videoUri != null
                                    ? new PlaybackConfig(videoUri, null, null, streamKeys, null, subtitles, -9223372036854775807L)
                                    : null;
                            MediaEntry mediaEntry = new MediaEntry("", new ClipSettings(clipSettingsBuilder), playbackConfig,
                                    new LiveSettings(liveSettingsBuilder), MediaInfo.EMPTY, requestInfo);
                            videoFragment.player.setMediaEntry(mediaEntry);
                            VideoPlayer listenerPlayer = videoFragment.player;
                            // The listener is attached before prepare() so the fragment receives
                            // events raised during preparation.
                            PlayerEventAdapter eventAdapter = new PlayerEventAdapter(videoFragment);
                            listenerPlayer.getClass();
                            listenerPlayer.listeners.add(eventAdapter);
                            videoFragment.player.prepare();
                            VideoPlayer startedPlayer = videoFragment.player;
                            startedPlayer.getClass();
                            // The thread check comes before every play-when-ready change, on both
                            // the new-player path and the resume path.
                            startedPlayer.verifyThread();
                            startedPlayer.updatePlayWhenReady(1, true);
                        } else {
                            player.verifyThread();
                            player.updatePlayWhenReady(1, true);
                        }
                    } else {
                        PlaybackBase currentPlayer = videoFragment.player;
                        // Pausing needs an existing player that is playing. Otherwise the click
                        // does nothing.
                        if (currentPlayer != null && videoFragment.isPlaying) {
                            currentPlayer.pause();
                            videoFragment.isPlaying = false;
                            videoFragment.previewImage.setVisibility(0);
                            videoFragment.playButton.setVisibility(0);
                        }
                    }
                    break;
                }
            case 10:
                {
                    FavoritesFragment favoritesFragment = (FavoritesFragment) target;
                    // The loading state is shown before the request is queued. The fragment is
                    // passed to the task as the receiver of the result.
                    favoritesFragment.showLoading();
                    HashMap map = new HashMap<>();
                    RequestParamsUtils.addCommonParams(favoritesFragment.getContext(), map, "870");
                    new ServiceRequestTask(map, favoritesFragment, RequestType.CLEAR_FAVS).execute();
                    break;
                }
            case 11:
                ((MessagesFragment2) target).needsNotifyRefresh = true;
                break;
            case 12:
                SearchResultFragment searchResultFragment = (SearchResultFragment) target;
                searchResultFragment.getMainActivity().openSearch();
                break;
            case 13:
                {
                    PlayerControlPanel pctHideActionsViewController = (PlayerControlPanel) target;
                    // Flips full screen based on the panel's current flag.
                    pctHideActionsViewController.setFullScreen(!pctHideActionsViewController.fullScreen);
                    break;
                }
            case 14:
                {
                    PlayerControlPanel controller = ((TrackListAdapter) target).controlPanel;
                    // Mirrors case 4 for PlayerControlPanel. It also requires the player to report
                    // command 29 before the parameters change.
                    if (controller.player != null && ((PlaybackBase) controller.player).hasCommand(29)) {
                        SelectorParametersBuilder builder = new SelectorParametersBuilder(((SelectorParameters) ((VideoPlayer) controller.player).getTrackParameters()));
                        builder.clearOverridesOfType(1);
                        builder.setTrackTypeDisabled(1, false);
                        ((VideoPlayer) controller.player).setTrackParameters(builder.build());
                        String autoText = controller.getResources().getString(2131951954);
                        controller.settingsAdapter.subTexts[1] = autoText;
                        controller.settingsWindow.dismiss();
                    }
                    break;
                }
            case 15:
                {
                    SettingsViewHolder viewHolder = (SettingsViewHolder) target;
                    // Same row handling as case 5. The binding position is -1 when unbound, which
                    // closes the window.
                    int position = viewHolder.getBindingAdapterPosition();
                    PlayerControlPanel fragment = viewHolder.controlPanel;
                    View anchor = fragment.anchorView;
                    if (position == 0) {
                        anchor.getClass();
                        fragment.showSettingsWindow(fragment.speedAdapter, anchor);
                    } else if (position == 1) {
                        anchor.getClass();
                        fragment.showSettingsWindow(fragment.audioTrackAdapter, anchor);
                    } else {
                        fragment.settingsWindow.dismiss();
                    }
                    break;
                }
            case 16:
                {
                    PlayerControlPanel controller = ((TrackListAdapter) target).controlPanel;
                    if (controller.player != null && ((PlaybackBase) controller.player).hasCommand(29)) {
                        SelectorParametersBuilder builder = new SelectorParametersBuilder(((SelectorParameters) ((VideoPlayer) controller.player).getTrackParameters()));
                        // Unlike case 6, this also clears the preferred languages and role flags
                        // for that track type.
                        builder.clearOverridesOfType(3);
                        builder.ignoreNonForcedText();
                        builder.clearTextLanguages();
                        builder.clearTextRoleFlags();
                        ((VideoPlayer) controller.player).setTrackParameters(builder.build());
                        controller.settingsWindow.dismiss();
                    }
                    break;
                }
            case 17:
                {
                    ControlsLayoutManager controls = (ControlsLayoutManager) target;
                    // Same as case 7: restart the hide timer before starting either overflow
                    // animation.
                    controls.resetHideTimer();
                    if (v.getId() == 2131362179) {
                        controls.overflowShowAnimator.start();
                    } else if (v.getId() == 2131362178) {
                        controls.overflowHideAnimator.start();
                    }
                    break;
                }
            case 18:
                K3_2.a((K3_2) target, v);
                break;
            case 19:
                nm.a((om) target, v);
                break;
            case 20:
                y3_2.a((y3_2) target, v);
                break;
            case 21:
                // Opens the system app-details screen for this app's own package.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Context context = (CompatActivity) target;
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
                break;
            case 22:
                // DialogHelper.currentDialog must be set here. It is closed before the click is
                // forwarded.
                DialogHelper.currentDialog.dismiss();
                ((RegisterSecondStepClickListener) target).onClick(v);
                break;
            case 23:
                ((ChangeUsernameActivity) target).finish();
                break;
            case 24:
                ((ContactFilterActivity) target).applyFilter(false);
                break;
            case 25:
                ((ContactUsActivity) target).finish();
                break;
            case 26:
                ((ForgotPasswordActivity) target).finish();
                break;
            case 27:
                LazyHolderImpl holder = (LazyHolderImpl) target;
                Boolean value = Boolean.TRUE;
                // This is a reference comparison. Once holder.value is Boolean.TRUE, further
                // clicks do nothing.
                if (value != holder.value) {
                    holder.value = value;
                    TaskQueue queue;
                    // The callback queue is read under the holder's lock. With no queue, onClick
                    // returns at once.
                    synchronized (holder) {
                        queue = holder.callbacks;
                        if (queue == null) {
                            return;
                        }
                    }
                    // Notifies the first 64 entries, then the remaining ones.
                    synchronized (queue) {
                        // The size is read once under the queue lock. For example, with 100
                        // entries the calls are (0, 64) then (64, 100).
                        int size = queue.entries.size();
                        queue.notifyRange(0, Math.min(64, queue.entries.size()), holder);
                        queue.notifyRange(64, size, holder);
                    }
                }
                break;
            case 28:
                ((PasswordEditActivity) target).finish();
                break;
            default:
                BaseActivity photosEditActivity = (PhotosEditActivity) target;
                photosEditActivity.getClass();
                // The event is logged before the warning is closed.
                AppUtils.logEvent(photosEditActivity, "no_face_warn_no");
                photosEditActivity.closeWarning();
                break;
        }
    }
}
