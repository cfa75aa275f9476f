/*
 * Routes taps from many screens through one click listener: the integer kind picks a branch, and
 * the target is cast to the screen or view holder that branch expects. Most branches check the
 * tapped view's id, read fields or inputs from the target, and then do one of three things: show a
 * message for bad input, start another activity, or fill a parameter map, add auth parameters with
 * a request code, run a ServiceRequestTask and show progress. Several branches write state back
 * into the target, such as picker indices, the favorite flag, the block flag or playback objects,
 * before acting on it. The report branch calls submitReport, which casts the same target again, so
 * it works only when the target is a ReportActivity.
 */
package app.brireza.base;



import com.brireza.R;
import playback.AudioPlaybackState;



import app.search.MyProfileFragment;
import app.search.SearchFragment;
import app.search.SelectItemAdapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import androidx.core.app.NotificationManagerCompat;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.call.BaseCallActivity;

import app.ui.audio.PickerState;

import app.ui.listeners.AuthHelper;



import app.service.ServiceRequestTask;

import app.media2.PlayerPreparedListener;



import api.RequestType;







import playback.AudioPlayerListener;



import tasks.AudioProgressTask;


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
 * username-search case. (Kinds 4 and 7, Material sheet-dialog and media3 track-selection clicks, are
 * not the app's: see unbuilt/.)
 */
public final class ViewClickHandler implements View.OnClickListener {

    /**
     * Chooses the branch in onClick. Kinds 4 and 7, any negative value and any value above 28 all
     * reach the default branch, which casts the target to UsernameSearchActivity, but only once
     * the tapped view's id matches there.
     */
    public final int kind;
    /**
     * Holds no fixed type. Each branch casts it to its own class on every click, so one handler
     * instance must always be paired with the kind that matches its target.
     */
    public final Object target;

    /**
     * The target comes first and the kind second; swapping them would not compile, because the
     * second argument is an int.
     */
    public ViewClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Each branch returns as soon as its work is done, so no case falls through. A tap whose
        // view id matches none of a branch's checks does nothing, except in kinds 5 and 8, which
        // act on any view.
        switch(this.kind) {

            case 0:
                // Only this one view id reaches onActionClick; other ids return without touching
                // the target.
                if (v.getId() == 2131362789) {
                    ((BaseActivity)this.target).onActionClick();
                }
                return;

            case 1: {
                PhotoListActivity activity = (PhotoListActivity)this.target;
                if (v.getId() == 2131361898) {
                    activity.startPhotoLibrary();
                } else if (v.getId() == 2131362087) {
                    // The delete view's tag must be a String holding the item's decimal position.
                    // Any other object gives a ClassCastException, and text that is not a number
                    // gives a NumberFormatException.
                    String photoId = (String)v.getTag();
                    int index = Integer.parseInt(photoId);
                    activity.items.remove(index);
                    activity.adapter.notifyDataSetChanged();
                    // Removing an item re-enables the add button once the count drops below five.
                    // For example, five items minus one leaves four, so the button turns back on.
                    if (activity.items.size() < 5){
                        activity.addButton.setEnabled(true);
                    }
                }
                return;
            }

            case 2: {
                PickerState ageViewHolder = (PickerState)this.target;
                // Both picker values are stored on the holder before the range is checked, so the
                // holder keeps the last choice even when the fragment rejects it.
                if (v.getId() == 2131362715) {
                    int newAStart = ageViewHolder.startPicker.getValue();
                    ageViewHolder.startIndex  = newAStart;
                    int newAEnd = ageViewHolder.endPicker.getValue();
                    ageViewHolder.endIndex  = newAEnd;
                    SearchFragment fragment = ageViewHolder.pickerHelper;
                    // The range is applied only when the end is strictly greater than the start.
                    // For 25 to 30 the fragment's ageMin and ageMax are set and the dialog closes;
                    // for 30 to 30 nothing reaches the fragment and the dialog stays open.
                    if (fragment != null && newAEnd > newAStart) {
                        fragment.ageMin = newAStart;
                        fragment.ageMax = newAEnd;
                        // The list refreshes only when it has an adapter, and that adapter must be
                        // a SelectItemAdapter or the cast throws.
                        if (fragment.listView != null && fragment.listView.getAdapter() != null) {
                            ((SelectItemAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                        }
                        if (ageViewHolder.dialog != null) {
                            ageViewHolder.dialog.dismiss();
                        }
                    }

                } else if (v.getId() == 2131361977) {
                    // The other button only closes the dialog; the fragment's age range is left as
                    // it was.
                    if (ageViewHolder.dialog != null) {
                        ageViewHolder.dialog.dismiss();
                    }
                }
                return;
            }

            case 3:
                // Either of two view ids toggles playback for this player view.
                if (v.getId() == 2131362938 || v.getId() == 2131362947) {
                    AudioPlayerView player = (AudioPlayerView)this.target;
                    // If this view is already playing, the tap stops it. Otherwise a new clip
                    // starts through the listener.
                    if (player.isPlaying) {
                        player.stopPlayback();
                    } else {
                        AudioPlayerListener listener = player.listener;
                        if (listener != null) {
                            // The listener must be a MessageDetailsActivity, because it is cast
                            // without a check.
                            MessageDetailsActivity messages = (MessageDetailsActivity) listener;
                            // Other playback is stopped before this view becomes current, so only
                            // one message clip plays at a time.
                            messages.stopAudioPlayback();
                            messages.currentAudioView = player;
                            // The playback state is created once and then reused. Each start puts
                            // a new file name in source and a new MediaPlayer in player.
                            if (messages.audioState == null) {
                                messages.audioState = new AudioPlaybackState(8, false);
                            }
                            messages.audioState.source = player.getFileName();
                            AudioPlaybackState state = messages.audioState;
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            state.player = mediaPlayer;
                            try {
                                // Preparation runs asynchronously, and PlayerPreparedListener gets
                                // the shared state so it can act once the player is ready.
                                mediaPlayer.setDataSource((String) state.source);
                                ((MediaPlayer) state.player).setOnPreparedListener(new PlayerPreparedListener(state));
                                ((MediaPlayer) state.player).prepareAsync();
                            } catch (IOException e) {
                                // On a failed setup the error is passed to g_2.F, and the new
                                // player is released and cleared so the state does not hold a
                                // half-built MediaPlayer.
                                com.facebook.appevents.g_2.F("logAudioException", e);
                                MediaPlayer current = (MediaPlayer) state.player;
                                if (current != null) {
                                    current.release();
                                    state.player = null;
                                }
                            } catch (NullPointerException e) {
                                // Same cleanup as the IOException path.
                                com.facebook.appevents.g_2.F("logAudioException", e);
                                MediaPlayer current = (MediaPlayer) state.player;
                                if (current != null) {
                                    current.release();
                                    state.player = null;
                                }
                            }
                        }

                        // The position and time label are reset even when there is no listener and
                        // so no player was created.
                        player.setPosition(0);
                        player.position  = 0;

                        String time = app.ads.AppUtils.formatDuration(player.duration);

                        player.timeText.setText(time);
                        // Only one timer per view: a second tap while the timer exists does not
                        // add another. The task first runs at once and then every 1000 ms.
                        if (player.timer == null) {
                            player.timer = new Timer();
                            player.timer.schedule(new AudioProgressTask(player, 1), 0L, 1000L);
                        }
                    }
                }

                return;

            // There is no view id check here: any tap selects drawer item 10.
            case 5:
                ((NavigationDrawerFragment)this.target).selectItem(10);
                return;

            case 6: {
                MyProfileFragment holder = (MyProfileFragment)this.target;
                Intent intent;
                if (v.getId() == 2131362131) {
                    holder.launcher.launch(new Intent(holder.getActivity(), PhotosEditActivity.class));
                } else if (v.getId() == 2131362132) {
                    // Chooses between the two edit screens by the result of j.F0 for the key
                    // enable_state_restore with false passed in. The result comes back through the
                    // second launcher.
                    intent = com.facebook.appevents.j.F0(holder.getActivity(), "enable_state_restore", false) ?
                            new Intent(holder.getActivity(), ProfileEditStateCompatibleActivity.class) :
                            new Intent(holder.getActivity(), ProfileEditActivity.class);
                    holder.secondLauncher.launch(intent);
                } else if (v.getId() == holder.getSnapViewId()) {
                    intent = new Intent(holder.getActivity(), UserProfileActivity.class);
                    intent.putExtra("user_id", com.facebook.appevents.o_2.y(v.getContext()));
                    intent.putExtra("is_my_profile", true);
                    holder.startActivity(intent);
                }
                return;
            }

            // There is no view id check, so any tap captures. The callback calls run() directly,
            // which means the task runs on whichever thread CameraKitView uses for the callback.
            case 8: {
                BuzzCameraActivity activity = (BuzzCameraActivity)this.target;
                CameraKitView cameraView = activity.cameraView;
                // The picture goes to the camera screen's task, which stores it and returns its
                // name to the caller.
                cameraView.captureImage((view, jpeg) -> new app.image2.TaskRunnable(7, activity, jpeg).run());
                return;
            }

            case 9: {
                if (v.getId() == R.id.txt_change_button) {
                    HashMap params = new HashMap<>();
                    ChangeBirthdateActivity activity = (ChangeBirthdateActivity)this.target;

                    // Request code 44 marks the birthdate-change cancel call. Progress is shown
                    // after the task starts, and the activity is passed to the task.
                    app.util.AppUtils.addAuthParams(activity, params, "44");
                    new ServiceRequestTask(params, activity, RequestType.CANCEL_CHANGE_BDAY).execute();
                    activity.showProgress();
                }
                return;
            }

            case 10: {
                if (v.getId() == R.id.txt_change_button) {
                    HashMap params = new HashMap<>();
                    ChangeMaritalActivity activity = (ChangeMaritalActivity)this.target;

                    // Same pattern as the birthdate branch, with code 45 and the marital-change
                    // cancel request type.
                    app.util.AppUtils.addAuthParams(activity, params, "45");
                    new ServiceRequestTask(params, activity, RequestType.CANCEL_CHANGE_MARITAL).execute();
                    activity.showProgress();
                }
                return;
            }

            case 11: {
                ChangeUsernameActivity activity = (ChangeUsernameActivity)this.target;
                // Two buttons are handled here: one cancels a pending username change (code 48),
                // the other submits a new username (code 46).
                if (v.getId() == com.brireza.R.id.txt_change_button) {
                    HashMap params = new HashMap<>();
                    app.util.AppUtils.addAuthParams(activity, params, "48");
                    new ServiceRequestTask(params, activity, RequestType.BA_SERVICE_CANCEL_USERNAME_CHANGE).execute();
                    activity.showProgressDialog();
                } else if (v.getId() == com.brireza.R.id.m_change) {
                    // Progress appears before the input is read. The entered username is sent
                    // under the key id.
                    activity.showProgressDialog();
                    String username = ((TextView)activity.findViewById(2131363075)).getText().toString();
                    HashMap params = new HashMap<>();

                    params.put("id", username);
                    app.util.AppUtils.addAuthParams(activity, params, "46");
                    new ServiceRequestTask(params, activity, RequestType.BA_SERVICE_USERNAME_CHANGE).execute();
                }
                return;
            }

            case 12: {
                if (v.getId() == R.id.button) {
                    ContactUsActivity activity = (ContactUsActivity) this.target;
                    // The message must have at least 8 characters after trimming. For example, "
                    // hi  " trims to 2 characters and only shows the message.
                    if (activity.messageInput.getText().toString().trim().length() < 8) {
                        dialogs.DialogUtils.showMessage(activity, activity.getString(2131951804));
                    } else if (activity.items.size() > 0) {
                        activity.uploadAll("linode_contact_us_bucket");
                    } else {
                        activity.showProgress();
                        // Without attachments the text is sent at once with code "0" and a null
                        // final argument.
                        app.util.AppUtils.sendComments(activity, activity.messageInput.getText().toString(), "0", null);
                    }
                }
                return;
            }

            case 13: {
                DeactivateActivity activity = (DeactivateActivity)this.target;
                if (v.getId() == com.brireza.R.id.cancelButton) {
                    activity.onBackPressed();
                } else if (v.getId() == com.brireza.R.id.proceedButton) {
                    Intent intent;
                    // isDelete decides between the delete confirmation screen and an immediate
                    // deactivation request.
                    if (activity.isDelete) {
                        intent = new Intent(activity, DeleteConfirmActivity.class);
                        activity.startActivity(intent);
                    } else {
                        // Session state is cleared before the deactivation request (code 6) is
                        // built and sent.
                        app.util.AppUtils.clearSessionState(activity);
                        HashMap params = new HashMap<>();
                        app.util.AppUtils.addAuthParams(activity, params, "6");
                        new ServiceRequestTask(activity, params).execute();
                        activity.showProgress();
                    }
                }
                return;
            }

            case 14: {
                DeactivatedLoginActivity activity = (DeactivatedLoginActivity)this.target;
                HashMap params;
                // Proceed sends a reactivation request (code 7); cancel logs out instead. Both
                // show progress.
                if (v.getId() == R.id.proceedButton){
                    params = new HashMap<>();
                    app.util.AppUtils.addAuthParams(activity, params, "7");
                    new ServiceRequestTask(params, activity, RequestType.ACTIVATE_PROFILE).execute();
                    activity.showProgress();
                } else if (v.getId() == R.id.cancelButton) {
                    app.util.AppUtils.logOut(activity);
                    activity.showProgress();
                }
                return;
            }

            case 15: {
                DeleteConfirmActivity activity = (DeleteConfirmActivity)this.target;
                // For the first id, a registration flow simply goes back; otherwise MainActivity
                // is started with flag 131072 added.
                if (v.getId() == com.brireza.R.id.delete) {
                    if(activity.getIntent().getBooleanExtra("isRegister", false)) {
                        activity.onBackPressed();
                    } else {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.addFlags(131072);
                        activity.startActivity(intent);
                    }
                } else if (v.getId() == com.brireza.R.id.delete_btn) {
                    // The password is read through j.H0 before clearSessionState runs. It is sent
                    // as delete_pass with code 800.
                    String password = com.facebook.appevents.j.H0(activity, "userPassword", null);
                    app.util.AppUtils.clearSessionState(activity);
                    HashMap params = new HashMap<>();
                    params.put("delete_pass", password);
                    app.util.AppUtils.addAuthParams(activity, params, "800");
                    new ServiceRequestTask(params, activity, RequestType.DELETE_PROFILE).execute();
                    activity.showProgress();
                }
                return;
            }

            case 16: {
                if (v.getId() == com.brireza.R.id.get_link) {
                    ForgotPasswordActivity activity = (ForgotPasswordActivity) this.target;
                    String email = activity.emailField.getText().toString();

                    // Only text that matches the Android email pattern is sent (code 5). An empty
                    // field or "abc" fails the match and shows the icon message.
                    if (email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        HashMap params = new HashMap<>();

                        params.put("email", email);
                        app.util.AppUtils.addAuthParams(activity, params, "5");
                        new ServiceRequestTask(activity, params).execute();
                        activity.showProgressDialog();
                    } else {
                        dialogs.DialogUtils.showIconMessage(activity, activity.getString(2131952035), 2131231229);
                    }
                }
                return;
            }

            case 17: {
                LoginWarningActivity activity = (LoginWarningActivity) this.target;
                if (v.getId() == R.id.understood_btn) {
                    // Below Android 13, or when the check fails, notifications count as enabled.
                    boolean notificationsEnabled = true;

                    try {
                        if (Build.VERSION.SDK_INT >= 33) {
                            notificationsEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
                        }
                    } catch (Exception e) {
                        com.facebook.appevents.g_2.H0(e);
                    }

                    // Both outcomes finish this warning screen, so back does not return to it.
                    // Disabled notifications lead to GetNotifiedActivity and log an analytics
                    // event first.
                    if (!notificationsEnabled) {
                        app.ads.AppUtils.logAnalyticsEvent(activity, "notify_reg_will_show");
                        activity.startActivity(new Intent(activity, GetNotifiedActivity.class));
                        activity.finish();
                    } else {
                        activity.startActivity(new Intent(activity, RegisterActivity.class));
                        activity.finish();
                    }
                }

                return;
            }

            case 18:
                if (v.getId() == R.id.btnRetry) {
                    // The target may be any Activity whose application is MyApplication. Nothing
                    // happens when the application has no receiver.
                    Activity activity = (Activity) this.target;
                    MyApplication application = (MyApplication)activity.getApplication();
                    NetworkStateReceiver receiver = application.networkStateReceiver;

                    if (receiver != null) {
                        boolean connected = NetworkStateReceiver.isConnected(activity);

                        // The static connected flag is refreshed before onStateChanged is called,
                        // and onStateChanged is called in both branches.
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
                if (v.getId() == com.brireza.R.id.saveButton){
                    PasswordEditActivity activity = (PasswordEditActivity) this.target;

                    String password = activity.passwordField.getText().toString();
                    String confirmPassword = activity.confirmField.getText().toString();

                    // The checks run in order: empty password, then empty confirmation, then
                    // mismatch. "abc" with "abd" passes the first two checks and shows the third
                    // message.
                    if (password.isEmpty()) {
                        dialogs.DialogUtils.showMessage(activity, activity.getString(2131952246));
                    } else if (confirmPassword.isEmpty()) {
                        dialogs.DialogUtils.showMessage(activity, activity.getString(2131951826));
                    } else if (!password.equals(confirmPassword)) {
                        dialogs.DialogUtils.showMessage(activity, activity.getString(2131952247));
                    } else {
                        HashMap params = new HashMap<>();
                        // The old password is always sent as an empty string. The request uses
                        // code 8.
                        params.put("txtoldpwd", "");
                        params.put("txtnewpwd", password);
                        params.put("txtconpwd", confirmPassword);
                        app.util.AppUtils.addAuthParams(activity, params, "8");
                        new ServiceRequestTask(activity, params).execute();
                        activity.showProgressDialog();
                    }
                }
                return;

            case 20:
                if (v.getId() == R.id.skipButton) {
                    PromoteUsActivity activity = (PromoteUsActivity) (this.target);

                    String text = activity.input.getText().toString();

                    // The text needs at least 20 characters after trimming, and it shares its
                    // short-text message with the contact branch. Valid text is sent with code
                    // "10".
                    if (text.trim().length() < 20) {
                        dialogs.DialogUtils.showMessage(activity, activity.getString(2131951804));
                    }  else{
                        activity.showProgress();
                        app.util.AppUtils.sendComments(activity, text, "10", null);
                    }
                }
                return;
            case 21:{
                RegisterLocationActivity activity = (RegisterLocationActivity) this.target;
                // The first id opens the review screen only when b_2.y returns true; otherwise
                // b_2.F runs with 101 and the activity. The second id opens the review screen
                // directly.
                if (v.getId() == 2131362716){
                    if (android.support.v4.media.session.b_2.y(activity)) {
                        app.ads.AppUtils.openRegisterReview(activity);
                    } else {
                        android.support.v4.media.session.b_2.F(101, activity, activity, activity, true);
                    }
                } else if (v.getId() == 2131362696){
                    app.ads.AppUtils.openRegisterReview(activity);
                }

                return;
            }

            case 22:
                if (v.getId() == 2131362031){
                    HashMap params = new HashMap<>();
                    RegisterReviewActivity activity = (RegisterReviewActivity) this.target;
                    app.util.AppUtils.addAuthParams(activity, params, "1004");
                    // The main screen opens right after the request starts, without waiting for
                    // its response.
                    new ServiceRequestTask(params, activity, RequestType.CONFIRM_REVIEW).execute();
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
                    // When the activity has no text for the link, the tap does nothing.
                    if (text != null) {
                        dialogs.DialogUtils.showIconMessage(activity, text, 2131231944);
                    }
                }
                return;
            }

            case 24: {
                ReportActivity activity = (ReportActivity)this.target;
                // Each button sets blockUser before submitReport reads the activity, so the report
                // carries the matching block choice.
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
                    // Without an active token, the current token is cleared and a login asks for
                    // public_profile and email. The result returns to the activity, so this branch
                    // stops here.
                    if (!AuthHelper.hasActiveToken(activity)) {
                        AccessToken.setCurrentAccessToken(null);
                        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
                        return;
                    }

                    // With an active token, login goes straight through AuthHelper with the
                    // current token's string and RequestType.LOGIN.
                    AuthHelper.loginWithToken(activity, AccessToken.getCurrentAccessToken().getToken(), RequestType.LOGIN, false);
                } else if (v.getId() == 2131362393) {
                    GoogleSignInState googleSignInState = activity.googleSignInHelper;
                    // Loading is shown before the sign-in intent starts, and the result comes back
                    // under request code 2.
                    activity.showLoading();
                    activity.startActivityForResult(googleSignInState.client.getSignInIntent(), 2);
                } else if (v.getId() == 2131362389) {
                    Context applicationContext = activity.getApplicationContext();
                    boolean showPassword = false;
                    Intent intent = new Intent(applicationContext, LoginLegacyActivity.class);

                    // The show_pwd extra is forwarded to the legacy login and defaults to false
                    // when this activity got no extras.
                    if (activity.getIntent().getExtras() != null) {
                        showPassword = activity.getIntent().getExtras().getBoolean("show_pwd", false);
                    }

                    intent.putExtra("show_pwd", showPassword);
                    activity.startActivity(intent);
                }

                return;
            }
            case 26:
                // Only the edit-profile id is handled. The intent comes from
                // BaseProgressActivity.profileEditIntent.
                if (v.getId() == 2131362133) {
                    UnapprovedActivity activity = (UnapprovedActivity)this.target;
                    activity.startActivity(BaseProgressActivity.profileEditIntent(activity));
                }

                return;
            case 27: {
                UnapprovedMActivity activity = (UnapprovedMActivity)this.target;
                // Same edit-profile button as the previous kind, plus a second id that opens photo
                // editing.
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
                    // When o_2.B returns false, the activity handles the blocked case and no
                    // screen opens.
                    if (!com.facebook.appevents.o_2.B(activity)) {
                        activity.onMessagingUnavailable();
                        return;
                    }

                    // When the profile was opened from messages, going back returns to that chat
                    // instead of stacking a new one.
                    if (!activity.getIntent().getBooleanExtra("is_from_msgs", false)) {
                        Intent intent = new Intent(activity, MessageDetailsActivity.class);
                        intent.putExtra("user_id", activity.userId);
                        if (activity.hasRewards) {
                            intent.putExtra("needsReward", true);
                        }

                        // pop_on_finish is passed through unchanged, with false when it is absent.
                        intent.putExtra("pop_on_finish", activity.getIntent().getBooleanExtra("pop_on_finish", false));
                        activity.startActivity(intent);
                        return;
                    }

                    activity.onBackPressed();
                    return;
                }

                if (v.getId() == 2131362792) {
                    // The favorite flag flips before the request is sent. The action code is 34
                    // for adding and 35 for removing, and the button is redrawn right away.
                    if (!activity.isFavorite) {
                        activity.isFavorite = true;
                        app.util.AppUtils.sendUserAction(activity, String.valueOf(activity.userId), "34", RequestType.FAVORITE_USER, false);
                    } else {
                        activity.isFavorite = false;
                        app.util.AppUtils.sendUserAction(activity, String.valueOf(activity.userId), "35", RequestType.REMOVE_FAVORITE_USER, false);
                    }

                    activity.updateFavoriteButton();
                    return;
                }

                // Photos open only when photosAvailable is true. Viewing one's own profile skips
                // the ad check entirely.
                if (v.getId() == 2131362796 && activity.photosAvailable) {
                    if (!activity.isMyProfile) {
                        boolean showAd = false;

                        MyApplication app = (MyApplication) activity.getApplication();
                        // An ad can be due only when the first j.R0 call returns false and either
                        // the page_ads_show preference or the second j.R0 call is true.
                        if (!com.facebook.appevents.j.R0(activity, app)
                                && (activity.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("page_ads_show", false)
                                || com.facebook.appevents.j.R0(activity, app))) {
                            // Show the ad every N-th time, then reset the counter.
                            showAd = activity.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getInt("page_ads_show_counter", 0)
                                    >= Math.max(4, com.facebook.appevents.j.G0(activity, 0, "page_ads_profile_freq"));

                            if (showAd) {
                                // When an ad is due, the counter is set back to 0 through j.N, so
                                // the count starts over.
                                com.facebook.appevents.j.N(activity, null, "page_ads_show_counter", 0);
                            }
                        }
                        if (showAd) {
                            InterstitialAd ad = ((MyApplication) activity.getApplication()).getPreloadedInterstitialAd();
                            activity.interstitialAd = ad;
                            // A preloaded ad is shown with an AdCallbackWrapper of kind 4. Without
                            // one, photos open through the fallback path labeled
                            // admob_fail_photos_interstitial.
                            if (ad != null) {
                                ad.setFullScreenContentCallback(new AdCallbackWrapper(this, 4));
                                activity.interstitialAd.show(activity);
                                return;
                            }

                            activity.openPhotosAfterAd("admob_fail_photos_interstitial", Boolean.FALSE);
                            return;
                        }
                    }
                    // Reached for one's own profile and when no ad is due.
                    activity.openPhotos(false);
                }
                return;
            }
            default: {
                // Search needs at least 3 characters after trimming. "ab" does nothing, while "
                // abc " sends "abc".
                if (v.getId() == 2131362864) {
                    UsernameSearchActivity activity = (UsernameSearchActivity) this.target;
                    String text = activity.searchInput.getText().toString().trim();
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

    /**
     * Callable only while the target is a ReportActivity, and reportType must be non-null for the
     * string checks. It never sends anything itself: each path ends in a message or in a confirm
     * dialog whose ClickHandler of kind 9 gets the activity and the text.
     */
    public void submitReport() {
        ReportActivity activity = (ReportActivity) this.target;
        String text;
        // Subtype 40 needs attachments instead of text, so it returns before any text field is
        // read.
        if (activity.reportSubType == 40) {
            if (activity.items.size() > 0) {
                // The number of attachments must be between 1 and maxAttach. With maxAttach 3 and
                // four items, the message is maxAttachError followed by "3"; with none,
                // screenShotsAttach is shown.
                if (activity.items.size() <= activity.maxAttach) {
                    dialogs.DialogUtils.showDialog(activity, activity.confirmString,
                            2131231525,
                            activity.getString(2131951827),
                            activity.getString(2131951654),
                            new ClickHandler(9, activity, ""));
                } else {
                    dialogs.DialogUtils.showMessage(activity, activity.maxAttachError + activity.maxAttach);
                }
            } else {
                dialogs.DialogUtils.showMessage(activity, activity.screenShotsAttach);
            }
            return;
        }
        text = "";
        // The description is read from a different text field for each report type. Types that
        // match no rule keep the empty string.
        if (activity.reportType.equalsIgnoreCase("40")) {
            text = ((EditText) activity.findViewById(2131362328)).getText().toString();
        } else {
            int reportType = activity.reportSubType;
            if (reportType == 50) {
                text = ((EditText) activity.findViewById(2131362326)).getText().toString();
            } else if (reportType == 30) {
                text = ((EditText) activity.findViewById(2131362325)).getText().toString();
            } else if (activity.reportType.equalsIgnoreCase("11") || activity.reportSubType == 60) {
                text = ((EditText) activity.findViewById(2131362327)).getText().toString();
            }
        }

        // These report types require a description.
        if (activity.reportSubType != 30 && activity.reportSubType != 50 && activity.reportSubType != 60
                && !activity.reportType.equalsIgnoreCase("11") && !activity.reportType.equalsIgnoreCase("40")
                || !text.isEmpty()) {

            // Types outside the listed ones reach the dialog even with empty text. For example,
            // subtype 10 with type "5" opens the dialog and passes "".
            dialogs.DialogUtils.showDialog(activity,
                    activity.confirmString,
                    2131231525,
                    activity.getString(2131951827),
                    activity.getString(2131951654),
                    new ClickHandler(9, activity, text));
        } else {
            // For example, subtype 50 with an empty field shows this message, and no dialog opens.
            dialogs.DialogUtils.showMessage(activity, activity.getString(2131951805));
        }
    }
}
