package app.brireza.base;

import app.jobs.CoroutineLauncher;
import app.jobs.IoDispatcher;

import tracks.TrackGroupInfo;
import tracks.TrackKey;
import tracks.TrackOverride;

import app.bridge.AudioPlaybackState;
import app.bridge.LoginRequestParams;

import notifications.NotificationChecker;
import notifications.NotificationPermission;


import app.search.MyProfileFragment;
import app.search.SearchFragment;
import app.search.SelectItemAdapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.ui.TrackSelectionView;

import app.ads.CommonUtils;
import app.ads.GoogleSignInState;

import com.brireza.CustomViews.AudioPlayerView;
import com.brireza.Fragments.NavigationDrawerFragment;
import com.brireza.NetworkStateReceiver;
import com.brireza.activities.BuzzCameraActivity;
import com.brireza.activities.ButtonClickDispatcher;
import com.brireza.activities.ChangeBirthdateActivity;
import com.brireza.activities.ChangeMaritalActivity;
import com.brireza.activities.ChangeUsernameActivity;
import com.brireza.activities.ContactUsActivity;
import com.brireza.activities.DeactivateActivity;
import com.brireza.activities.DeactivatedLoginActivity;
import com.brireza.activities.DeleteConfirmActivity;
import com.brireza.activities.ForgotPasswordActivity;
import com.brireza.activities.GetNotifiedActivity;
import com.brireza.activities.LoginLegacyActivity;
import com.brireza.activities.LoginWarningActivity;
import com.brireza.activities.MainActivity;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.NoConnectionActivity;
import com.brireza.activities.PasswordEditActivity;
import com.brireza.activities.PhotosEditActivity;
import com.brireza.activities.ProfileEditActivity;
import com.brireza.activities.ProfileEditStateCompatibleActivity;
import com.brireza.activities.PromoteUsActivity;
import com.brireza.activities.RegisterActivity;
import com.brireza.activities.RegisterLocationActivity;
import com.brireza.activities.RegisterReviewActivity;
import com.brireza.activities.RegisterValidateActivity;
import com.brireza.activities.ReportActivity;
import com.brireza.activities.StartActivity;
import com.brireza.activities.UnapprovedActivity;
import com.brireza.activities.UnapprovedMActivity;
import com.brireza.activities.UserProfileActivity;
import com.brireza.activities.UsernameSearchActivity;
import com.brireza.activities.UsernameSearchResultsActivity;
import com.brireza.helper.MyApplication;
import com.camerakit.CameraKitView;
import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.CodeChallengeMethod;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginTargetApp;
import com.facebook.login.r_2;
import com.facebook.login.s_2;
import com.facebook.login.y_2;
import com.facebook.login.z_2;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.call.BaseCallActivity;

import app.ui.audio.PickerState;

import app.ui.listeners.ActivityRunnable;
import app.ui.listeners.AuthHelper;

import app.support.CameraCallback;

import app.camera.lifecycle.CameraController;
import app.camera.lifecycle.StartFlashUpdate;

import app.service.ServiceRequestTask;

import app.media2.PlayerPreparedListener;

import app.state2.TrackTag;

import app.mediacodec.StringJoiner;

import api.RequestType;

import callbacks.CallbackRegistry;

import collection.CollectionUtils;

import crashshield.CrashShield;

import dialogs.SheetDialog;

import lists.ComponentRegistry;

import pkce.ChallengeEncoder;

import playback.AudioPlayerListener;

import requests.RequestUtils;

import social.FacebookUtility;

import tasks.AudioProgressTask;

import text.StringConcat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes a click by kind to the object in target. The target's runtime type must match what that
 * case casts to, or a ClassCastException is thrown. Every kind above 28 falls to the default
 * username-search case.
 */
public final class ViewClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object target;

    /**
     * Neither argument is checked here. A mismatch between kind and target only shows up on the
     * first click.
     */
    public ViewClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch(this.kind) {

            case 0:
                if (v.getId() == 2131362789) {
                    ((BaseCallActivity)this.target).onActionClick();
                }
                return;

            case 1: {
                PhotoListActivity activity = (PhotoListActivity)this.target;
                if (v.getId() == 2131361898) {
                    activity.addPhoto();
                } else if (v.getId() == 2131362087) {
                    String photoId = (String)v.getTag();
                    int index = Integer.parseInt(photoId);
                    // The tag must hold a decimal list index. A non-numeric or null tag throws
                    // NumberFormatException, and an index out of range throws from remove().
                    activity.items.remove(index);
                    activity.adapter.notifyDataSetChanged();
                    // The add button is only re-enabled below 5 items. For example, removing one
                    // of 5 photos leaves 4 and enables it again.
                    if (activity.items.size() < 5){
                        activity.addButton.setEnabled(true);
                    }
                }
                return;
            }

            case 2: {
                PickerState ageViewHolder = (PickerState)this.target;
                if (v.getId() == 2131362715) {
                    // The picked indices are stored even when they are rejected below.
                    int newAStart = ageViewHolder.startPicker.getValue();
                    ageViewHolder.startIndex  = newAStart;
                    int newAEnd = ageViewHolder.endPicker.getValue();
                    ageViewHolder.endIndex  = newAEnd;
                    SearchFragment fragment = ageViewHolder.pickerHelper;
                    // The end must be strictly greater than the start. For example, a start of 25
                    // and an end of 25 leaves the fragment's range unchanged and the dialog still
                    // open.
                    if (fragment != null && newAEnd > newAStart) {
                        fragment.ageMin = newAStart;
                        fragment.ageMax = newAEnd;
                        // The list adapter is assumed to be a SelectItemAdapter, so it is redrawn
                        // with the new range.
                        if (fragment.listView != null && fragment.listView.getAdapter() != null) {
                            ((SelectItemAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                        }
                        if (ageViewHolder.dialog != null) {
                            ageViewHolder.dialog.dismiss();
                        }
                    }

                } else if (v.getId() == 2131361977) {
                    if (ageViewHolder.dialog != null) {
                        ageViewHolder.dialog.dismiss();
                    }
                }
                return;
            }

            case 3:
                if (v.getId() == 2131362938 || v.getId() == 2131362947) {
                    AudioPlayerView player = (AudioPlayerView)this.target;
                    // A click toggles playback. While playing, it only stops; otherwise it starts
                    // this file.
                    if (player.isPlaying) {
                        player.stopPlayback();
                    } else {
                        AudioPlayerListener listener = player.listener;
                        if (listener != null) {
                            MessageDetailsActivity messages = (MessageDetailsActivity) listener;
                            // Whatever audio is playing is stopped before this view becomes the
                            // current one, so only one message plays at a time.
                            messages.stopCurrentAudio();
                            messages.currentAudioView = player;
                            // The playback state is created lazily on the first play and then
                            // reused. Each play assigns it a new source and a new MediaPlayer.
                            if (messages.audioState == null) {
                                messages.audioState = new AudioPlaybackState(8, false);
                            }
                            messages.audioState.source = player.getFileName();
                            AudioPlaybackState state = messages.audioState;
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            state.player = mediaPlayer;
                            try {
                                mediaPlayer.setDataSource((String) state.source);
                                ((MediaPlayer) state.player).setOnPreparedListener(new PlayerPreparedListener(state));
                                ((MediaPlayer) state.player).prepareAsync();
                            } catch (IOException e) {
                                com.facebook.appevents.g_2.F("logAudioException", e);
                                MediaPlayer current = (MediaPlayer) state.player;
                                // On failure the player is released and cleared, so the state
                                // never keeps a player that failed to prepare.
                                if (current != null) {
                                    current.release();
                                    state.player = null;
                                }
                            } catch (NullPointerException e) {
                                com.facebook.appevents.g_2.F("logAudioException", e);
                                MediaPlayer current = (MediaPlayer) state.player;
                                if (current != null) {
                                    current.release();
                                    state.player = null;
                                }
                            }
                        }

                        player.setPosition(0);
                        player.position  = 0;

                        String time = CommonUtils.formatDuration(player.duration);

                        player.timeText.setText(time);
                        // The progress timer is only created when none exists, so repeated plays
                        // do not stack timers. It fires right away and then every 1000 ms.
                        if (player.timer == null) {
                            player.timer = new Timer();
                            player.timer.schedule(new AudioProgressTask(player, 1), 0L, 1000L);
                        }
                    }
                }

                return;

            case 4: {
                SheetDialog dialog = (SheetDialog)this.target;
                if (dialog.touchCancelEnabled && dialog.isShowing()) {
                    // The windowCloseOnTouchOutside theme value is read once and cached. If the
                    // attribute is missing it counts as true.
                    if (!dialog.cancelResolved) {
                        TypedArray typedArray = dialog.getContext().obtainStyledAttributes(new int[]{android.R
                                .attr.windowCloseOnTouchOutside});
                        dialog.cancelOnOutside = typedArray.getBoolean(0, true);
                        // A TypedArray has to be recycled after use.
                        typedArray.recycle();
                        dialog.cancelResolved = true;
                    }
                    if (dialog.cancelOnOutside) {
                        dialog.cancel();
                    }
                }

                return;
            }

            case 5:
                ((NavigationDrawerFragment)this.target).selectItem(10);
                return;

            case 6: {
                MyProfileFragment holder = (MyProfileFragment)this.target;
                Intent intent;
                if (v.getId() == 2131362131) {
                    holder.photoPickerLauncher.launch(new Intent(holder.getActivity(), PhotosEditActivity.class));
                } else if (v.getId() == 2131362132) {
                    // The enable_state_restore setting picks between the two editor activities,
                    // and both are started through the same launcher.
                    intent = com.facebook.appevents.j.F0(holder.getActivity(), "enable_state_restore", false) ?
                            new Intent(holder.getActivity(), ProfileEditStateCompatibleActivity.class) :
                            new Intent(holder.getActivity(), ProfileEditActivity.class);
                    holder.snapPickerLauncher.launch(intent);
                } else if (v.getId() == holder.getSnapViewId()) {
                    intent = new Intent(holder.getActivity(), UserProfileActivity.class);
                    intent.putExtra("user_id", com.facebook.appevents.o_2.y(v.getContext()));
                    intent.putExtra("is_my_profile", true);
                    holder.startActivity(intent);
                }
                return;
            }

            case 7: {
                // Clicks on d and e only reset m and h. Any other view must carry a TrackTag:
                // getClass() throws NullPointerException on a null tag before the cast can run.
                TrackSelectionView view = (TrackSelectionView)this.target;
                if (v == view.d) {
                    view.m = true;
                    view.h.clear();
                } else if (v == view.e) {
                    view.m = false;
                    view.h.clear();
                } else {
                    view.m = false;
                    Object tag = v.getTag();
                    tag.getClass();
                    TrackTag trackTag = (TrackTag) tag;
                    TrackGroupInfo groupInfo = trackTag.groupInfo;
                    TrackKey id = groupInfo.group;
                    TrackOverride override = (TrackOverride) view.h.get(id);
                    int trackIndex = trackTag.trackIndex;
                    if (override == null) {
                        // When j is false, h is emptied before the new entry is put, so it ends up
                        // holding only this group.
                        if (!view.j && !view.h.isEmpty()) {
                            view.h.clear();
                        }
                        view.h.put(id, new TrackOverride(id, (ComponentRegistry.of(trackIndex))));
                    } else {
                        ComponentRegistry listTypes = override.trackIndices;
                        // The indices are copied into a new list because it is modified below, and
                        // each change stores a fresh TrackOverride rather than editing the old
                        // one.
                        List<Integer> trackIndices = new ArrayList<>(listTypes);
                        boolean isCurrentlySelected = ((CheckedTextView)v).isChecked();
                        boolean isAdaptive = view.i && groupInfo.adaptiveSupported;

                        // A checked track can only be unchecked when its group is adaptive, or
                        // when j is set and g has more than one entry. Otherwise a click on a
                        // checked track changes nothing.
                        boolean canBeCleared = (isAdaptive || (view.j
                                && view.g.size() > 1));
                        if (isCurrentlySelected && canBeCleared) {
                            trackIndices.remove(Integer.valueOf(trackIndex));
                            // An override is never stored with an empty index list. For example,
                            // in an adaptive group, clicking checked index 2 turns [0, 2] into
                            // [0], and then clicking 0 removes the group's entry.
                            if (!trackIndices.isEmpty()) {
                                view.h.put(id,
                                        new TrackOverride(id, trackIndices));
                            } else {
                                view.h.remove(id);
                            }
                        } else if (!isCurrentlySelected) {
                            // An unchecked track joins the selection only in an adaptive group. In
                            // any other group it replaces the selection with this single index.
                            if (isAdaptive) {
                                trackIndices.add(trackIndex);
                                view.h.put(id,
                                        new TrackOverride(id, trackIndices));
                            } else {
                                view.h.put(id,
                                        new TrackOverride(id, (ComponentRegistry.of(trackIndex))));
                            }
                        }
                    }
                }
                // a() runs after every branch, including the d and e clicks.
                view.a();
                return;
            }

            case 8: {
                BuzzCameraActivity activity = (BuzzCameraActivity)this.target;
                CameraKitView cameraView = activity.cameraView;
                ActivityRunnable runnable = new ActivityRunnable((Object) activity, 23);
                CameraController controller = cameraView.n;
                CameraCallback callback = new CameraCallback(23, cameraView, runnable, false);
                // getClass() makes a null controller throw here, before anything is launched.
                controller.getClass();
                IoDispatcher scope = IoDispatcher.INSTANCE;
                StartFlashUpdate update = new StartFlashUpdate(controller, callback, null);
                // The flash update runs as a coroutine on the controller's own dispatcher.
                CoroutineLauncher.launch(scope, controller.dispatcher, null, update, 2);
                return;
            }

            case 9: {
                if (v.getId() == 2131361977) {
                    HashMap params = new HashMap<>();
                    ChangeBirthdateActivity activity = (ChangeBirthdateActivity)this.target;

                    RequestUtils.addAuthParams(activity, params, "44");
                    new ServiceRequestTask(params, activity, RequestType.CANCEL_CHANGE_BDAY).execute();
                    // The progress view is shown after the request starts. Its result comes back
                    // to the activity passed to ServiceRequestTask.
                    activity.showProgress();
                }
                return;
            }

            case 10: {
                if (v.getId() == 2131361977) {
                    HashMap params = new HashMap<>();
                    ChangeMaritalActivity activity = (ChangeMaritalActivity)this.target;

                    RequestUtils.addAuthParams(activity, params, "45");
                    new ServiceRequestTask(params, activity, RequestType.CANCEL_CHANGE_MARITAL).execute();
                    activity.showProgress();
                }
                return;
            }

            case 11: {
                ChangeUsernameActivity activity = (ChangeUsernameActivity)this.target;
                if (v.getId() == 2131361977) {
                    HashMap params = new HashMap<>();
                    RequestUtils.addAuthParams(activity, params, "48");
                    new ServiceRequestTask(params, activity, RequestType.BA_SERVICE_CANCEL_USERNAME_CHANGE).execute();
                    activity.showLoading();
                } else if (v.getId() == 2131362849) {
                    // The username is sent as "id" as typed, with no length check or trimming.
                    int code = ChangeUsernameActivity.DEFAULT_CODE;
                    activity.showLoading();
                    String username = ((TextView)activity.findViewById(2131363075)).getText().toString();
                    HashMap params = new HashMap<>();

                    params.put("id", username);
                    RequestUtils.addAuthParams(activity, params, "46");
                    new ServiceRequestTask(params, activity, RequestType.BA_SERVICE_USERNAME_CHANGE).execute();
                }
                return;
            }

            case 12: {
                if (v.getId() == 2131362887) {
                    ContactUsActivity activity = (ContactUsActivity) this.target;
                    // The trimmed message must be at least 8 characters. For example, "  hello  "
                    // trims to 5 and is rejected. The message that is actually sent is not
                    // trimmed.
                    if (activity.messageInput.getText().toString().trim().length() < 8) {
                        dialogs.DialogUtils.showMessage(activity, activity.getString(2131951804));
                    } else if (activity.attachments.size() > 0) {
                        activity.uploadAttachments("linode_contact_us_bucket");
                    } else {
                        activity.showProgress();
                        RequestUtils.submitMessage(activity, activity.messageInput.getText().toString(), "0", null);
                    }
                }
                return;
            }

            case 13: {
                DeactivateActivity activity = (DeactivateActivity)this.target;
                if (v.getId() == 2131361890) {
                    activity.onBackPressed();
                } else if (v.getId() == 2131362079) {
                    Intent intent;
                    // Deleting goes through a confirmation screen first, while deactivating sends
                    // its request right away.
                    if (activity.isDelete) {
                        intent = new Intent(activity, DeleteConfirmActivity.class);
                        activity.startActivity(intent);
                    } else {
                        RequestUtils.clearSessionData(activity);
                        HashMap params = new HashMap<>();
                        RequestUtils.addAuthParams(activity, params, "6");
                        new ServiceRequestTask(activity, params).execute();
                        activity.showProgress();
                    }
                }
                return;
            }

            case 14: {
                DeactivatedLoginActivity activity = (DeactivatedLoginActivity)this.target;
                HashMap params;
                if (v.getId() == 2131361890){
                    params = new HashMap<>();
                    RequestUtils.addAuthParams(activity, params, "7");
                    new ServiceRequestTask(params, activity, RequestType.ACTIVATE_PROFILE).execute();
                    activity.showProgress();
                } else if (v.getId() == 2131362079) {
                    RequestUtils.logOut(activity);
                    activity.showProgress();
                }
                return;
            }

            case 15: {
                DeleteConfirmActivity activity = (DeleteConfirmActivity)this.target;
                if (v.getId() == 2131361890) {
                    // Opened from registration, this screen just goes back. Otherwise it brings up
                    // MainActivity.
                    if(activity.getIntent().getBooleanExtra("isRegister", false)) {
                        activity.onBackPressed();
                    } else {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.addFlags(131072);
                        activity.startActivity(intent);
                    }
                } else if (v.getId() == 2131362079) {
                    // The stored password is read before clearSessionData runs, and is then sent
                    // as delete_pass.
                    String password = com.facebook.appevents.j.H0(activity, "userPassword", null);
                    RequestUtils.clearSessionData(activity);
                    HashMap params = new HashMap<>();
                    params.put("delete_pass", password);
                    RequestUtils.addAuthParams(activity, params, "800");
                    new ServiceRequestTask(params, activity, RequestType.DELETE_PROFILE).execute();
                    activity.showProgress();
                }
                return;
            }

            case 16: {
                if (v.getId() == 2131362887) {
                    ForgotPasswordActivity activity = (ForgotPasswordActivity) this.target;
                    String email = activity.emailField.getText().toString();

                    // The address has to match Patterns.EMAIL_ADDRESS. Anything else only shows
                    // the error message.
                    if (email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        HashMap params = new HashMap<>();

                        params.put("email", email);
                        RequestUtils.addAuthParams(activity, params, "5");
                        new ServiceRequestTask(activity, params).execute();
                        activity.showLoading();
                    } else {
                        dialogs.DialogUtils.showIconMessage(activity, activity.getString(2131952035), 2131231229);
                    }
                }
                return;
            }

            case 17: {
                LoginWarningActivity activity = (LoginWarningActivity) this.target;
                if (v.getId() == 2131362046) {
                    // Below Android 13, or when the check fails, notifications count as enabled.
                    boolean notificationsEnabled = true;

                    try {
                        if (Build.VERSION.SDK_INT >= 33) {
                            notificationsEnabled = NotificationPermission.areEnabled(
                                    new NotificationChecker(activity).manager);
                        }
                    } catch (Exception e) {
                        com.facebook.appevents.g_2.H0(e);
                    }

                    // Both paths finish this screen, so Back does not come back here.
                    if (!notificationsEnabled) {
                        CommonUtils.logAnalyticsEvent(activity, "notify_reg_will_show");
                        activity.startActivity(new Intent(activity, GetNotifiedActivity.class));
                        activity.finish();
                    } else {
                        int index = LoginWarningActivity.DEFAULT_INDEX;
                        activity.startActivity(new Intent(activity, RegisterActivity.class));
                        activity.finish();
                    }
                }

                return;
            }

            case 18:
                if (v.getId() == 2131363033) {
                    int code = NoConnectionActivity.DEFAULT_CODE;
                    Activity activity = (Activity) this.target;
                    MyApplication application = (MyApplication)activity.getApplication();
                    NetworkStateReceiver receiver = application.networkStateReceiver;

                    // Without a registered receiver, nothing is rechecked.
                    if (receiver != null) {
                        boolean connected = NetworkStateReceiver.isConnected(activity);

                        // The shared connected flag is refreshed before onStateChanged runs, so
                        // the handler sees the current state.
                        NetworkStateReceiver.connected = connected;
                        if (NetworkStateReceiver.connected) {
                            receiver.onStateChanged(activity);
                        } else {
                            receiver.onStateChanged(activity);
                        }
                    }

                }
                return;

            case 19:
                if (v.getId() == 2131361994){
                    PasswordEditActivity activity = (PasswordEditActivity) this.target;

                    String password = activity.passwordField.getText().toString();
                    String confirmPassword = activity.confirmField.getText().toString();

                    // The checks run in order, and only the first failing message is shown: empty
                    // password, then empty confirmation, then a mismatch.
                    if (password.isEmpty()) {
                        dialogs.DialogUtils.showMessage(activity, activity.getString(2131952246));
                    } else if (confirmPassword.isEmpty()) {
                        dialogs.DialogUtils.showMessage(activity, activity.getString(2131951826));
                    } else if (!password.equals(confirmPassword)) {
                        dialogs.DialogUtils.showMessage(activity, activity.getString(2131952247));
                    } else {
                        // The old-password field is sent empty, and the new password is sent in
                        // both fields.
                        HashMap params = com.google.android.gms.internal.firebase_ml_naturallanguage_translate.a_2.q("txtoldpwd",
                                "", "txtnewpwd", password);
                        params.put("txtconpwd", confirmPassword);
                        RequestUtils.addAuthParams(activity, params, "8");
                        new ServiceRequestTask(activity, params).execute();
                        activity.showLoading();
                    }
                }
                return;

            case 20:
                if (v.getId() == 2131362887) {
                    PromoteUsActivity activity = (PromoteUsActivity) (this.target);

                    String text = activity.inputField.getText().toString();

                    // The trimmed text must be at least 20 characters, and the same message string
                    // as the contact form is used.
                    if (text.trim().length() < 20) {
                        dialogs.DialogUtils.showMessage(activity, activity.getString(2131951804));
                    }  else{
                        activity.showProgress();
                        RequestUtils.submitMessage(activity, text, "10", null);
                    }
                }
                return;
            case 21:{
                RegisterLocationActivity activity = (RegisterLocationActivity) this.target;
                if (v.getId() == 2131362716){
                    // The registration-location button continues only when y returns true.
                    // Otherwise F is called with 101. The other button continues regardless.
                    if (android.support.v4.media.session.b_2.y(activity)) {
                        CommonUtils.continueRegistration(activity);
                    } else {
                        android.support.v4.media.session.b_2.F(101, activity, activity, activity, true);
                    }
                } else if (v.getId() == 2131362696){
                    int code = RegisterLocationActivity.RESULT_NONE;
                    CommonUtils.continueRegistration(activity);
                }

                return;
            }

            case 22:
                if (v.getId() == 2131362031){
                    HashMap params = new HashMap<>();
                    RegisterReviewActivity activity = (RegisterReviewActivity) this.target;
                    RequestUtils.addAuthParams(activity, params, "1004");
                    new ServiceRequestTask(params, activity, RequestType.CONFIRM_REVIEW).execute();
                    // The main screen opens right away, without waiting for the confirm request to
                    // finish.
                    activity.openMainScreen();
                }

                return;

            case 23: {
                RegisterValidateActivity activity = (RegisterValidateActivity) this.target;
                if (v.getId() == 2131362089) {
                    ((MyApplication)activity.getApplication()).reloadInterstitial(activity);

                    dialogs.DialogUtils.showDialog(activity,
                            activity.getString(2131951872),
                            2131231566,
                            activity.getString(2131951655),
                            activity.getString(2131951654),
                            new ButtonClickDispatcher(this, 1));
                } else if (v.getId() == 2131363111) {
                    String text = activity.whyLinkText;
                    // With no link text, the click does nothing.
                    if (text != null) {
                        dialogs.DialogUtils.showIconMessage(activity, text, 2131231944);
                    }
                }
                return;
            }

            case 24: {
                ReportActivity activity = (ReportActivity)this.target;
                // Both buttons go through submitReport and differ only in the value of blockUser.
                if (v.getId() == 2131362887) {
                    activity.blockUser = false;
                    this.submitReport();
                } else if (v.getId() == 2131362886) {
                    activity.blockUser = true;
                    this.submitReport();
                }

                return;
            }

            case 25: {
                StartActivity activity = (StartActivity)this.target;
                if (v.getId() == 2131362390) {
                    // FacebookUtility.setCurrentToken(null) clears the current token before a
                    // fresh read-permission login is built.
                    if (!AuthHelper.hasActiveToken(activity)) {
                        FacebookUtility.setCurrentToken(null);
                        LoginManager loginManager = LoginManager.a();

                        Collection permissions = Arrays.asList(new String[]{"public_profile", "email"});

                        if (permissions != null) {
                            // Each permission in a read request is checked, and one that z_2.d
                            // flags makes this throw FacebookException before any request is
                            // created.
                            for (String permission : (Collection<String>) permissions) {
                                z_2 permissionCheck = LoginManager.f;
                                if (z_2.d(permission)) {
                                    String message = StringConcat.concat("Cannot pass a publish or manage permission (", permission, ") to a request for read authorization");

                                    throw new FacebookException(message);
                                }
                            }
                        }

                        List list = (List) permissions;
                        LoginRequestParams requestParams = new LoginRequestParams(list);

                        Log.w(LoginManager.h, "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult().");

                        // The challenge starts out as the raw code verifier. If S256 encoding
                        // throws, the method drops to PLAIN and the challenge stays equal to the
                        // verifier, which is what the PKCE plain method expects.
                        String codeChallenge = (String) requestParams.codeVerifier;

                        CodeChallengeMethod challengeMethod = CodeChallengeMethod.S256;

                        // A FacebookException here is not rethrown. Login goes on with the PLAIN
                        // method instead of failing.
                        try {
                            codeChallenge = ChallengeEncoder.encode(codeChallenge, challengeMethod);
                        } catch (FacebookException ex) {
                            challengeMethod = CodeChallengeMethod.PLAIN;
                        }

                        Set permissionSet = CollectionUtils.toSet((Iterable) (Set) requestParams.permissions);
                        String applicationId = FacebookSdk.b();
                        String randomUuid = StringJoiner.resolve("randomUUID().toString()");

                        String authType = loginManager.d;
                        LoginTargetApp targetApp = loginManager.e;
                        LoginBehavior behavior = loginManager.a;
                        DefaultAudience audience = loginManager.b;
                        String nonce = (String) requestParams.tag;
                        String codeVerifier = (String) requestParams.codeVerifier;

                        r_2 request = new r_2(behavior,
                                permissionSet, audience, authType, applicationId, randomUuid,
                                targetApp, nonce, codeVerifier, codeChallenge, challengeMethod);

                        Date tokenDate = com.facebook.b_2.m;

                        request.g = FacebookUtility.isTokenActive();
                        request.k = null;
                        request.l = false;
                        request.n = false;
                        request.o = false;

                        LoginLogger loginLogger = z_2.a.c(activity);

                        if (loginLogger != null) {
                            // n is set to false just above, so the "fb_mobile_login_start" name is
                            // the one that gets logged.
                            String loginLoggerName = request.n ? "foa_mobile_login_start" : "fb_mobile_login_start";
                            // Logging is skipped for a logger that CrashShield already flags. Any
                            // Throwable thrown while logging goes to CrashShield, so a logging
                            // failure never stops the login.
                            if (!CrashShield.isObjectCrashing(loginLogger)) {
                                try {
                                    ScheduledExecutorService executor = LoginLogger.d;

                                    Bundle loggerRequest = z_2.b(request.f);

                                    // If building the JSON fails, the exception is swallowed and
                                    // the bundle is still logged, just without "6_extras".
                                    try {
                                        JSONObject extras = new JSONObject();

                                        extras.put("login_behavior", behavior.toString());
                                        extras.put("request_code", com.facebook.internal.h_2.Login.toRequestCode());
                                        extras.put("permissions", TextUtils.join(",", (Iterable) request.c));
                                        extras.put("default_audience", audience.toString());
                                        extras.put("isReauthorize", request.g);

                                        String facebookVersion = loginLogger.c;

                                        if (facebookVersion != null) {
                                            extras.put("facebookVersion", facebookVersion);
                                        }
                                        LoginTargetApp requestTargetApp = request.m;
                                        if (requestTargetApp != null) {
                                            extras.put("target_app", requestTargetApp.toString());
                                        }

                                        loggerRequest.putString("6_extras", extras.toString());
                                    } catch (JSONException ignored) {
                                    }

                                    loginLogger.b.k(loggerRequest, loginLoggerName);
                                } catch (Throwable throwable) {
                                    CrashShield.handleThrowable(loginLogger, throwable);
                                }

                            }
                        }

                        // The result callback is registered under the login request code before
                        // the activity starts, so the result can be routed back to this
                        // LoginManager.
                        CallbackRegistry callbackManager = com.facebook.internal.i_2.b;

                        com.facebook.internal.h_2 loginRequestCode = com.facebook.internal.h_2.Login;

                        callbackManager.register(loginRequestCode.toRequestCode(), new y_2(loginManager));
                        Intent intent = new Intent();

                        intent.setClass(FacebookSdk.a(), FacebookActivity.class);
                        intent.setAction(request.b.toString());

                        Bundle requestBundle = new Bundle();

                        requestBundle.putParcelable("request", request);
                        intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);

                        // Only a resolvable intent is started. On success the method returns here,
                        // so the error report and the throw below run only when FacebookActivity
                        // cannot be launched.
                        if (FacebookSdk.a().getPackageManager().resolveActivity(intent, 0) != null) {
                            try {
                                activity.startActivityForResult(intent, loginRequestCode.toRequestCode());
                                return;
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }

                        FacebookException exception = new FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");

                        // The failure is reported as ERROR through LoginManager first, and then
                        // the same exception is thrown to the caller.
                        LoginManager.b(activity, s_2.ERROR, null, exception, false, request);
                        throw exception;
                    }

                    // When a token is already active, the whole SDK login flow is skipped and the
                    // existing token string is sent straight to the app's own login.
                    Date tokenDate = com.facebook.b_2.m;
                    AuthHelper.loginWithToken(activity, FacebookUtility.getTokenString(), RequestType.LOGIN, false);
                } else if (v.getId() == 2131362393) {
                    GoogleSignInState googleSignInState = activity.googleSignInHelper;
                    activity.showLoading();
                    // The loading state is shown before the sign-in intent starts. Its result
                    // comes back under request code 2.
                    activity.startActivityForResult(googleSignInState.client.getSignInIntent(), 2);
                } else if (v.getId() == 2131362389) {
                    Context applicationContext = activity.getApplicationContext();
                    boolean showPassword = false;
                    Intent intent = new Intent(applicationContext, LoginLegacyActivity.class);

                    // show_pwd defaults to false when this activity was started without extras,
                    // and it is forwarded unchanged to LoginLegacyActivity.
                    if (activity.getIntent().getExtras() != null) {
                        showPassword = activity.getIntent().getExtras().getBoolean("show_pwd", false);
                    }

                    intent.putExtra("show_pwd", showPassword);
                    activity.startActivity(intent);
                }

                return;
            }
            case 26:
                if (v.getId() == 2131362133) {
                    UnapprovedActivity activity = (UnapprovedActivity)this.target;
                    activity.startActivity(BaseProgressActivity.profileEditIntent(activity));
                }

                return;
            case 27: {
                UnapprovedMActivity activity = (UnapprovedMActivity)this.target;
                if (v.getId() == 2131362133) {
                    activity.startActivity(BaseProgressActivity.profileEditIntent(activity));
                } else if (v.getId() == 2131362772) {
                    activity.startActivity(new Intent(activity, PhotosEditActivity.class));
                }

                return;
            }
            case 28: {
                UserProfileActivity activity = (UserProfileActivity) this.target;
                if (v.getId() == 2131362795) {
                    int code = UserProfileActivity.DEFAULT_CODE;
                    // When o_2.B returns false, the messaging screen is not opened at all.
                    if (!com.facebook.appevents.o_2.B(activity)) {
                        activity.onMessagingUnavailable();
                        return;
                    }

                    // When this profile was opened from messages, it goes back instead of stacking
                    // another MessageDetailsActivity on top.
                    if (!activity.getIntent().getBooleanExtra("is_from_msgs", false)) {
                        Intent intent = new Intent(activity, MessageDetailsActivity.class);
                        intent.putExtra("user_id", activity.userId);
                        if (activity.hasRewards) {
                            intent.putExtra("needsReward", true);
                        }

                        intent.putExtra("pop_on_finish", activity.getIntent().getBooleanExtra("pop_on_finish", false));
                        activity.startActivity(intent);
                        return;
                    }

                    activity.onBackPressed();
                    return;
                }

                if (v.getId() == 2131362792) {
                    // The flag and the button change right away, before the favorite request gets
                    // any reply.
                    if (!activity.isFavorite) {
                        activity.isFavorite = true;
                        RequestUtils.sendActionRequest(activity, String.valueOf(activity.userId), "34", RequestType.FAVORITE_USER, false);
                    } else {
                        activity.isFavorite = false;
                        RequestUtils.sendActionRequest(activity, String.valueOf(activity.userId), "35", RequestType.REMOVE_FAVORITE_USER, false);
                    }

                    activity.updateFavoriteButton();
                    return;
                }

                // Nothing happens when photos are not available. Your own profile always opens
                // photos without an ad.
                if (v.getId() == 2131362796 && activity.photosAvailable) {
                    if (!activity.isMyProfile) {
                        boolean showAd = false;

                        MyApplication app = (MyApplication) activity.getApplication();
                        // Taken together, this condition needs R0 to be false and page_ads_show to
                        // be true.
                        if (!com.facebook.appevents.j.R0(activity, app)
                                && (activity.getSharedPreferences("sharedPreference", 0).getBoolean("page_ads_show", false)
                                || com.facebook.appevents.j.R0(activity, app))) {
                            // Show the ad every N-th time, then reset the counter.
                            showAd = activity.getSharedPreferences("sharedPreference", 0).getInt("page_ads_show_counter", 0)
                                    >= Math.max(4, com.facebook.appevents.j.G0(activity, 0, "page_ads_profile_freq"));

                            if (showAd) {
                                com.facebook.appevents.j.N(activity, null, "page_ads_show_counter", 0);
                            }
                        }
                        if (showAd) {
                            InterstitialAd ad = ((MyApplication) activity.getApplication()).getPreloadedInterstitialAd();
                            activity.interstitialAd = ad;
                            // If no ad has been preloaded, the photos open through the ad-failure
                            // path with that label, so they still open.
                            if (ad != null) {
                                ad.setFullScreenContentCallback(new AdCallbackWrapper(this, 4));
                                activity.interstitialAd.show(activity);
                                return;
                            }

                            activity.openPhotosAfterAd("admob_fail_photos_interstitial", Boolean.FALSE);
                            return;
                        }
                    }
                    activity.openPhotos(false);
                }
                return;
            }
            default: {
                if (v.getId() == 2131362864) {
                    UsernameSearchActivity activity = (UsernameSearchActivity) this.target;
                    String text = activity.searchInput.getText().toString().trim();
                    // At least 3 characters are needed after trimming. For example, "ab " trims to
                    // "ab", and the click is silently ignored.
                    if (text.length() >= 3) {
                        Intent intent = new Intent(activity, UsernameSearchResultsActivity.class);
                        intent.putExtra("username", text);
                        activity.startActivity(intent);
                    }
                }
                return;
            }
        }
    }

    public void submitReport() {
        ReportActivity activity = (ReportActivity) this.target;
        String text;
        // Type 40 needs between 1 and maxAttachments attachments. With a maximum of 5, six
        // attachments show the too-many message with "5" appended, and zero attachments shows the
        // no-attachments message.
        if (activity.reportType == 40) {
            if (activity.attachments.size() > 0) {
                // The confirmation dialog for this path is given an empty string as its text.
                if (activity.attachments.size() <= activity.maxAttachments) {
                    dialogs.DialogUtils.showDialog(activity, activity.confirmMessage,
                            2131231525,
                            activity.getString(2131951827),
                            activity.getString(2131951654),
                            new ClickHandler(9, activity, ""));
                } else {
                    dialogs.DialogUtils.showMessage(activity, activity.tooManyAttachmentsMessage + activity.maxAttachments);
                }
            } else {
                dialogs.DialogUtils.showMessage(activity, activity.noAttachmentsMessage);
            }
            return;
        }
        text = "";
        // A reason code of "40" takes priority over the report type when picking the text field.
        // reasonCode must not be null.
        if (activity.reasonCode.equalsIgnoreCase("40")) {
            text = ((EditText) activity.findViewById(2131362328)).getText().toString();
        } else {
            int reportType = activity.reportType;
            if (reportType == 50) {
                text = ((EditText) activity.findViewById(2131362326)).getText().toString();
            } else if (reportType == 30) {
                text = ((EditText) activity.findViewById(2131362325)).getText().toString();
            } else if (activity.reasonCode.equalsIgnoreCase("11") || activity.reportType == 60) {
                text = ((EditText) activity.findViewById(2131362327)).getText().toString();
            }
        }

        // These report types require a description.
        if (activity.reportType != 30 && activity.reportType != 50 && activity.reportType != 60
                && !activity.reasonCode.equalsIgnoreCase("11") && !activity.reasonCode.equalsIgnoreCase("40")
                || !text.isEmpty()) {

            // For example, type 30 with empty text shows the error below. A type that needs no
            // text opens the confirmation with an empty string.
            dialogs.DialogUtils.showDialog(activity,
                    activity.confirmMessage,
                    2131231525,
                    activity.getString(2131951827),
                    activity.getString(2131951654),
                    new ClickHandler(9, activity, text));
        } else {
            dialogs.DialogUtils.showMessage(activity, activity.getString(2131951805));
        }
    }
}
