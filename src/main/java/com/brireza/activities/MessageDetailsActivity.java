/*
 * Runs one chat screen with a single other user: a message list, a text input, a voice recorder, a
 * camera button, and menu actions for calls, block, report and favorite. Loading starts in
 * onCreateOptionsMenu. The server's answers come back through onResponse, which switches on
 * RequestType. A GET_MESSAGE answer merges server messages into conversation.allMessages, rebuilds
 * conversation.visibleItems (the list the adapter draws) and then fills the header through
 * updateUserInfo. Sending adds an unsent placeholder, and a successful SEND_MESSAGE answer swaps
 * it for a confirmed message. Live events reach the screen through pushReceiver, registered in
 * onResume or after the first load and unregistered in onPause.
 */
package com.brireza.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.ads.AppUtils;
import app.ads.BaseApplication;
import net.ApiResponse;
import playback.AudioPlaybackState;
import app.bridge.CallbackDispatcher;
import app.bridge.ChatConversation;
import app.bridge.ConversationState;
import app.bridge.MessageDetails;
import app.bridge.User;
import app.bridge2.WrapperAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.brireza.base.RewardedActivity;
import app.callbacks.CaptureHost;
import app.core.MessageHelper;
import dialogs.DialogUtils;
import callbacks.MessageListener;
import callbacks.MessageView;
import app.listeners.RecordingListener;
import app.media2.AudioRecorder;
import app.media2.TaskRunnable;
import app.model.MessageImage;
import app.model.MessageStatus;
import app.model.MessageType;
import app.model.MessageVoice;
import app.navigation.RuleDismissListener;
import app.navigation.RulesDialog;
import api.RequestType;
import api.ResultCode;
import playback.AudioPlayerListener;
import com.google.firebase.database.DatabaseReference;
import app.service.ServiceRequestTask;
import app.media.MediaBackgroundTask;
import app.tasks.MultiTask;
import app.tasks2.ConversationLoadTask;
import app.tasks2.DatabaseSaveTask;
import app.tasks2.MailboxLoadTask;
import app.tasks2.MessagesSaveTask;
import com.brireza.R;
import com.brireza.CustomViews.AudioPlayerView;
import com.brireza.CustomViews.AudioRecordView;
import com.brireza.CustomViews.ExtendedEditText;
import com.brireza.helper.MyApplication;
import com.brireza.pushNotification.BaGcmListenerService;
import push.PushNotifications;
import push.PushIntentListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailsActivity extends RewardedActivity  implements PushIntentListener, MessageListener, MessageView, RecordingListener, AudioPlayerListener, RuleDismissListener
{
    public static final int DEFAULT_CODE = 0;

    /**
     * messageAdapter draws conversation.visibleItems, which is the shown subset of
     * conversation.allMessages plus an optional typing row; conversation.allMessages is the
     * ordered history that is merged, saved and scanned for the last message.
     */
    public ListView messageList;
    public MessageListAdapter messageAdapter;
    public ChatConversation conversation;

    /**
     * Holds the MediaPlayer of the voice message being played; stopAudioPlayback releases it and
     * sets the slot to null.
     */
    public AudioPlaybackState audioState;
    public AudioPlayerView currentAudioView;
    public AudioRecordView audioRecordView;
    /**
     * Stays null unless a recorder was created; stop and release requests are posted to its
     * workerHandler rather than run on the UI thread.
     */
    public AudioRecorder audioRecorder = null;

    // To support typing text
    public ExtendedEditText messageInput;
    /**
     * Non-null while the typing animation is scheduled, so showTypingIndicator schedules it only
     * once; hideTypingIndicator cancels it and resets it to null.
     */
    public Handler typingHandler = null;
    /**
     * Default label for the typing row; onCreate replaces it with the R.string.typing resource
     * before any row is built.
     */
    public String typingText = "Typing";
    public int typingDots = 0;

    public View sendView, cameraView, audioView;
    /**
     * The value "152" marks that nothing needs clearing: clearTypingState acts only when the value
     * differs and always sets it back to "152" afterwards.
     */
    public String pendingRequestCode = "152";
    /**
     * Set when the GET_MESSAGE handling starts the reward path; onRewardClosed leaves the screen
     * only while it is still true, and onRewardFinished clears it first.
     */
    public boolean rewardPending = false;
    /**
     * Chooses both the anchor id sent by requestMessages (oldest versus newest message) and
     * whether onResponse inserts parsed messages at the front or appends them.
     */
    public boolean loadingOlder = false;
    /**
     * Copied from otherUser.isOnline in updateUserInfo; clearTypingState does nothing while it is
     * false.
     */
    public boolean contactsEnabled = false;

    /**
     * These stay null until onCreateOptionsMenu runs, and updateUserInfo and the block/favorite
     * responses use several of them without a null check, so the menu must exist before those
     * paths run.
     */
    public MenuItem callMenuItem;
    public MenuItem videoCallMenuItem;
    public MenuItem blockMenuItem;
    public MenuItem reportMenuItem;
    public MenuItem favoriteMenuItem;

    /**
     * Target file for a camera capture; launchCamera sets it, onCreate restores it, and
     * onActivityResult stops early when it is null.
     */
    public Uri cameraImageUri = null;
    public Bitmap pendingBitmap = null;
    public MessageHelper messageHelper;
    /** The system photo picker of the chat (gallery images to send, up to 10). */
    public app.support.MediaServiceDependencies photoPicker;
    /**
     * Remains null until a GET_MESSAGE answer parses "userrec"; receivers, saving, menu actions
     * and push matching all check it or depend on it being set.
     */
    public User otherUser = null;
    public boolean sendingInProgress = false;
    /**
     * Set by addNewMessage and sendMessage; when true, onBackPressed returns a summary of the last
     * message to the caller.
     */
    public boolean hasLocalChanges = false;
    public MessageActionListener clickListener;
    public push.PushEventReceiver pushReceiver;
    /**
     * Remembers the photo URL last set as the action bar icon, so updateUserInfo skips setting the
     * same URL again.
     */
    public String subtitle;
    /**
     * True only when the history holds more than 7 messages and the "data_detector_links"
     * preference is on; it is recomputed in updateUserInfo once messages are loaded.
     */
    public boolean hasDataDetectorLinks;
    /**
     * Decided once in onCreate and cleared when the dialog is actually shown, so the rules dialog
     * appears at most once per activity instance.
     */
    public boolean showMessageRules;

    /**
     * Builds and sends the GET_MESSAGE request. The anchor is the id of the oldest message when
     * loading older ones, otherwise the id of the newest. For example, with ids [101, 102, 105],
     * an older-page load sends full=1 and msgid=101, while a refresh sends msgid=105. With an
     * empty history the anchor is 0 and msgid is left out. has_recv is added only after a message
     * from the other user has been seen. The auth tag is "32" for mailbox entry and "37"
     * otherwise.
     */
    public static void requestMessages(MessageDetailsActivity activity) {
        // Bundle.getLong returns 0 when "user_id" is missing, so the request would then carry id
        // "0".
        String userId = "" + activity.getIntent().getExtras().getLong("user_id");
        ChatConversation conversation = activity.conversation;
        long lastMessageId;
        if (activity.loadingOlder) {
            if (conversation.allMessages.size() > 0) {
                lastMessageId = ((MessageDetails) conversation.allMessages.get(0)).id;
            } else {
                lastMessageId = 0L;
            }
        } else {
            if (conversation.allMessages.size() > 0) {
                lastMessageId = ((MessageDetails) conversation.allMessages.get(conversation.allMessages.size() - 1)).id;
            } else {
                lastMessageId = 0L;
            }
        }
        boolean full = activity.loadingOlder;
        boolean hasReceived = conversation.conversationState.hasReceivedMessage;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", userId);
        if (full) {
            params.put("full", "1");
        }
        if (lastMessageId > 0L) {
            params.put("msgid", "" + lastMessageId);
        }
        if (hasReceived) {
            params.put("has_recv", "1");
        }
        app.util.AppUtils.addAuthParams(activity, params, activity.isFromMailbox() ? "32" : "37");
        new ServiceRequestTask(params, activity, RequestType.GET_MESSAGE).execute();
    }

    @Override
    public final String getSessionId() {
        throw null;
    }

    @Override
    public final void refreshList() {
        // The adapter reads conversation.visibleItems directly, so notifying it is all that is
        // needed after that list changes.
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the rules dialog at most once per instance, and only while showMessageRules is set. It
     * is called after a reward outcome and, for mailbox entry, after the first conversation load.
     */
    public final void showMessageRulesDialog() {
        if (showMessageRules) {
            try {
                AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "showMessageRules");
                // Showing a DialogFragment after the state is saved or while the activity is going
                // away throws, so those cases are skipped and the flag stays set for a later call.
                if (getSupportFragmentManager().isDestroyed() || getSupportFragmentManager().isStateSaved() || isFinishing() || isDestroyed()) {
                    // Do nothing
                }
                else {
                    // The flag is cleared before showing, so a second caller in the same instance
                    // cannot open another copy. The "msg_rules" time saved next is what onCreate
                    // checks with the 30-day rule.
                    showMessageRules = false;
                    AppUtils.saveCurrentTime(MessageDetailsActivity.this, "msg_rules");
                    RulesDialog rulesDialog = new RulesDialog();
                    rulesDialog.show( getSupportFragmentManager(), "rules_dialog");
                }
            } catch (Exception e) {
                com.facebook.appevents.g_2.G0(e);
            }
        }
    }

    @Override
    public final void onDismissed(int dialogID) {
    }

    // Recording callbacks of the audio record view; the recording itself is started by its touch
    // handler (TouchDispatcher kind 2).
    @Override
    public final void onRecordingStarted() {
        com.facebook.appevents.g_2.v0("onRecordingStarted");
    }

    @Override
    public final void onRecordingLocked() {
        com.facebook.appevents.g_2.v0("onRecordingLocked");
    }

    /** Stops the recorder on its thread; the file is then sent as a voice message (TaskRunnable 1). */
    @Override
    public final void onRecordingCompleted() {
        if (audioRecorder != null) {
            audioRecorder.workerHandler.post(new MultiTask(11, audioRecorder, new app.ui.listeners.PushMessageHandler(this, 0)));
        }
    }

    /** Stops the recorder and drops the recording. */
    @Override
    public final void onRecordingCanceled() {
        if (audioRecorder != null) {
            audioRecorder.workerHandler.post(new MultiTask(11, audioRecorder, null));
        }
    }

    /** The header action button (shown for a member who is not verified): opens that profile. */
    public final void onActionButtonClicked() {
        AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "msg_action_button");
        openUserProfile();
    }

    /**
     * Does nothing while the conversation carries a fatal message; it needs otherUser to be set,
     * which happens only after the first GET_MESSAGE answer.
     */
    public final void openUserProfile() {
        if ( !conversation.conversationState.hasFatalMsg ) {
            Intent a = new Intent(MessageDetailsActivity.this, UserProfileActivity.class);
            a.putExtra("user_id", otherUser.userId);
            a.putExtra("user_name", otherUser.userName);
            a.putExtra("is_from_msgs", true);
            a.putExtra("fromName", "MessageDetailsActivity");
            MessageDetailsActivity.this.startActivity(a);
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (AppUtils.isPermissionPermanentlyDenied(MessageDetailsActivity.this, perms)) {
            if (requestCode == 3) {
                DialogUtils.showOkDialog(MessageDetailsActivity.this, getString(R.string.camera_always_denied));
            } else if (requestCode == 4) {
                DialogUtils.showOkDialog(MessageDetailsActivity.this, getString(R.string.upload_audio_always_denied));
            } else if (requestCode == 5) {
                DialogUtils.showOkDialog(MessageDetailsActivity.this, getString(R.string.upload_video_always_denied));
            } else if (requestCode == 99) {
                AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "gps_ask_denied_final");
                app.util.AppUtils.sendServiceLocationStatus(MessageDetailsActivity.this, "denied_final");
                DialogUtils.showOkDialog(MessageDetailsActivity.this, getString(R.string.gps_permissions_always_denied));
            }
        } else if (requestCode == 99) {
            AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "gps_ask_denied");
            app.util.AppUtils.sendServiceLocationStatus(MessageDetailsActivity.this, "denied");
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, ArrayList perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Granting the camera request (3) starts the capture that was waiting for it; a granted
        // location request (99) is logged and reported as "granted_new".
        if (requestCode == 3) {
            launchCamera();
        }
        else if (requestCode == 99) {
            AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "gps_ask_granted");
            app.util.AppUtils.sendServiceLocationStatus(MessageDetailsActivity.this, "granted_new");
            android.support.v4.media.session.b_2.u(MessageDetailsActivity.this, this, this);
        }
    }

    @Override
    public final void onRewardFinished(String rewardId) {
        rewardPending = false;
    }

    @Override
    public final void rewardUser(String rewardId) {
        processReward(rewardId, true);
        showMessageRulesDialog();
    }

    @Override
    public final void closeReward(String rewardId) {
        processReward(rewardId, false);
        showMessageRulesDialog();
    }
    @Override
    public final void onRewardClosed(Boolean earned) {
        if (rewardPending) {
            AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, earned ? "rewarded_video_cancel" : "rewarded_video_cancel_fail");
            Intent data = new Intent();
            data.putExtra("action", 2);
            setResult(Activity.RESULT_OK, data);
            onBackPressed();
        }
        rewardPending = false;
    }

    @Override
    public final void resendImages(MessageDetails newMessage) {
        String attachments[] = new String[newMessage.getAttachmentCount()];
        for ( int i = 0; i < newMessage.getAttachmentCount(); i++ ) {
            attachments[i] = newMessage.getAttachmentPath(i);
        }
        sendMessage("", newMessage, MessageType.IMAGE_MSG, attachments);
    }

    @Override
    public final void onSendFailed(MessageDetails newMessage) {
        newMessage.status = MessageStatus.ERROR_FAILED;
        messageAdapter.notifyDataSetChanged();
    }

    /** Called when the activity is first created. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        com.facebook.appevents.g_2.v0("MessageDetailsActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        messageHelper = new MessageHelper(MessageDetailsActivity.this);
        photoPicker = new app.support.MediaServiceDependencies(this, 10);
        com.facebook.appevents.g_2.v0("MessageDetailsActivity.onCreate 1");
        typingText = getString(R.string.typing);
        // The same listener instance serves the send, camera and audio buttons, list item clicks
        // and long clicks, and the rules and profile buttons.
        clickListener = new MessageActionListener(MessageDetailsActivity.this);

        audioRecordView = findViewById(R.id.audioRecordView);
        audioRecordView.setRecordingListener(this);
        sendView = audioRecordView.getSendView();
        // The send button starts disabled; taps reach clickListener only once something enables
        // it.
        sendView.setEnabled(false);
        sendView.setOnClickListener(clickListener);
        com.facebook.appevents.g_2.v0("MessageDetailsActivity.onCreate 2");
        messageInput = audioRecordView.getMessageView();
        // One watcher instance handles both text changes and touches on the input.
        MessageInputWatcher watcher = new MessageInputWatcher(this);
        messageInput.addTextChangedListener(watcher);
        messageInput.setOnTouchListener(watcher);
        messageInput.setKeyBoardInputCallbackListener(new WrapperAdapter(MessageDetailsActivity.this));

        cameraView = audioRecordView.getCameraView();
        cameraView.setOnClickListener(clickListener);

        audioView = audioRecordView.getAudioView();
        audioView.setOnClickListener(clickListener);

        conversation = new ChatConversation();
        // Here the conversation has just been created; the same condition is checked again in
        // updateUserInfo after messages have loaded.
        hasDataDetectorLinks = conversation.allMessages.size() > 7 && getSharedPreferences( "sharedPreference", MODE_PRIVATE  ).getBoolean( "data_detector_links", false );

        com.facebook.appevents.g_2.v0("MessageDetailsActivity.onCreate 3");
        // Wrapped so that a failure to change autofill settings is logged and onCreate still
        // finishes.
        try {
            // Disable autofill for the whole window.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        catch (Exception e) {
            com.facebook.appevents.g_2.F("logEmptyException", e);
        }
        messageList = findViewById(R.id.messagesList);
        // Limited to a specific manufacturer on API 31 and 32 (S and S_V2); blocking focus of
        // descendants keeps list rows from taking focus.
        try {
            // Device specific workaround for Xiaomi devices on Android 12.
            if(Build.MANUFACTURER.contains("Xiaomi")){
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2){
                    messageList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                }
            }
        }
        catch (Exception e) {
            com.facebook.appevents.g_2.A0("logDescendantFocusabilityException", e);
        }
        // The adapter holds the visibleItems list object itself, so rows change by editing that
        // list and calling notifyDataSetChanged; replacing conversation would leave the adapter on
        // the old list.
        messageAdapter = new MessageListAdapter(MessageDetailsActivity.this, this, conversation.visibleItems);
        messageList.setAdapter(messageAdapter);
        messageList.setOnItemClickListener(clickListener);
        messageList.setOnItemLongClickListener(clickListener);
        // The title stays empty until updateUserInfo sets the other user's name.
        setActionBarTitle("");
        enableHomeButton();
        com.facebook.appevents.g_2.v0("MessageDetailsActivity.onCreate 4");

        // Created once here; registerReceivers and onPause attach it to and detach it from
        // LocalBroadcastManager.
        pushReceiver  = new push.PushEventReceiver(this, 10);

        // Pending events from before this screen opened are cleared here, so onResume only handles
        // events that arrive after creation.
        PushNotifications.clearPendingEvents();
        try {
            // launchCamera uses the same "image_path" key with the URI string; parsing it here
            // lets onActivityResult find the capture file when the activity was recreated while
            // the camera was open. A bad value is caught and logged.
            String imagePath = com.facebook.appevents.j.H0(this, "image_path", null);
            if (imagePath != null){
                cameraImageUri = Uri.parse(imagePath);
            }
        } catch (Exception e) {
            com.facebook.appevents.g_2.F("cameraException4", e);
        }
        // The banner's close button, the banner itself and its safety-tips button all go to
        // clickListener, which must tell them apart by view.
        findViewById(R.id.btnCloseMsgRules).setOnClickListener(clickListener);
        findViewById(R.id.ll_messageRules).setOnClickListener(clickListener);
        findViewById(R.id.safetyTipsButton1LL).setOnClickListener(clickListener); // the banner's safety tips (MessageActionListener)
        // When this check passes, the rules dialog is never offered. Otherwise it is offered only
        // if "no_msg_rules" is off and the last "msg_rules" time is older than 30 days.
        if ( com.facebook.appevents.o_2.G(MessageDetailsActivity.this) ) {
            showMessageRules = false;
        }
        else {
            showMessageRules = !getSharedPreferences("sharedPreference", MODE_PRIVATE).getBoolean("no_msg_rules", false) && AppUtils.isOlderThan30Days(MessageDetailsActivity.this, "msg_rules");
        }
        com.facebook.appevents.g_2.v0("MessageDetailsActivity.onCreate end");
    }

    public final void scrollToBottom() {
        // Selects the last adapter row, which is the typing row when one is shown.
        messageList.setSelection(messageAdapter.getCount() -1);
    }

    /**
     * Adds the typing row only if none exists, so repeated typing events never stack rows. The row
     * goes into visibleItems only, not allMessages, so it is never saved or counted as the last
     * message.
     */
    public final void showTypingIndicator() {
        MessageDetails typingDetails = conversation.findTypingMessage();
        if ( typingDetails == null ) {
            typingDetails = new MessageDetails();
            // A null sentDate is acceptable because the row lives only in visibleItems;
            // onBackPressed reads dates only from allMessages.
            typingDetails.sentDate = null;
            typingDetails.message = typingText;
            typingDetails.isSentByMe = false;
            typingDetails.isRead = true;
            typingDetails.messageType = MessageType.TYPING_MSG.getValue();

            conversation.visibleItems.add(typingDetails);
        }
        // The animation runnable (kind 5) is posted 400 ms later, and only when no handler exists
        // yet, so a second call while typing does not start a second animation.
        if ( typingHandler == null ) {
            typingHandler = new Handler();
            typingHandler.postDelayed(  new MessageDetailsTaskRunnable(this, 5), 400 );
        }
        messageAdapter.notifyDataSetChanged();
    }

    public final void hideTypingIndicator() {
        // removeCallbacksAndMessages(null) drops the pending animation step. Nulling the handler
        // and resetting typingDots lets the next showTypingIndicator start the animation from
        // zero.
        if ( typingHandler != null ) {
            typingHandler.removeCallbacksAndMessages(null);
            typingHandler = null;
            typingDots = 0;
        }
        MessageDetails typingDetails = conversation.findTypingMessage();
        if ( typingDetails != null ) {
            conversation.visibleItems.remove( typingDetails );
        }
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * True when either "is_from_mailbox" or "is_from_mailbox_push" is set. Mailbox entry affects
     * the auth tag, the menu items shown and whether the rules dialog follows the first load.
     */
    public final boolean isFromMailbox() {
        return getIntent().getExtras().getBoolean("is_from_mailbox", false) || getIntent().getExtras().getBoolean("is_from_mailbox_push", false);
    }

    @Override
    public final void onBackPressed() {
        if ( hasLocalChanges || getIntent().getExtras().getBoolean("is_from_mailbox_push", false) ) {
            Intent data = new Intent();
            data.putExtra( "action", 2 );
            // Last message that was either received or successfully sent
            MessageDetails lastMessage = null;
            // Walks backwards from the newest message, so the first match is the latest one;
            // unsent and failed own messages are skipped.
            for (int i = conversation.allMessages.size() - 1; i >= 0; i--) {
                MessageDetails candidate = (MessageDetails) conversation.allMessages.get(i);
                if (!candidate.isSentByMe || candidate.isSentByMe && candidate.status == MessageStatus.SENT) {
                    lastMessage = candidate;
                    break;
                }
            }

            if ( lastMessage != null ) {
                data.putExtra("userId", otherUser.userId);
                data.putExtra("lastMsgId", lastMessage.id);
                data.putExtra("lastMsgTxt", lastMessage.message);
                data.putExtra("lastMsgType",MessageType.getType(lastMessage.messageType).getValue());
                // The relative time text (for example "5 minutes ago") is computed at the moment
                // of leaving, not when the message arrived.
                CharSequence lastMsgDate = DateUtils.getRelativeTimeSpanString(lastMessage.sentDate.getTime());
                data.putExtra("lastMsgDate", (String)lastMsgDate);
                data.putExtra("lastMessageSender", lastMessage.isSentByMe ? com.facebook.appevents.o_2.y(MessageDetailsActivity.this).longValue() : otherUser.userId);
                // A received message always counts as read for the caller; an own message passes
                // its own read flag.
                data.putExtra( "last_msg_read", !lastMessage.isSentByMe || lastMessage.isRead  );
            }

            setResult(Activity.RESULT_OK, data );
        }
        super.onBackPressed();
    }

    /**
     * Adds a message to the conversation and refreshes the list. A msgId of -1 skips the
     * single-message database save. saveImmediately=true is used for confirmed own messages after
     * SEND_MESSAGE, while false/false is used for received messages from pending events, which
     * then go through saveMessagesToDb.
     */
    public final MessageDetails addNewMessage(long msgId, String msgText, boolean saveImmediately, boolean myMessage, MessageType type, MessageImage[] images, MessageVoice voiceData, MessageImage videoData) {
        hasLocalChanges = true;
        MessageDetails newMessage = conversation.addNewMessage(MessageDetailsActivity.this, msgId, msgText, saveImmediately, myMessage, type, images, voiceData, videoData);
        if ( msgId != -1 ) {
            com.facebook.appevents.g_2.w0("msg_added_toDB", "msg_added_toDB_" + type);
            DatabaseSaveTask saveTask = new DatabaseSaveTask(1);
            saveTask.context = getApplicationContext();
            saveTask.execute(newMessage);
        }
        AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "addNewMessage 3");

        if (myMessage) {
            // The input is cleared only for own messages, so a message arriving while the user
            // types leaves the draft untouched.
            messageInput.setText("");
        }

        // Received messages are marked read and saved through saveMessagesToDb; confirmed own
        // messages take the saveImmediately path instead.
        if (!saveImmediately && !myMessage ) {
            saveMessagesToDb();
        }

        AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "addNewMessage 3");

        // An own message keeps an existing typing row last by removing it and adding it back at
        // the end. A received message ends the other user's typing, so the row is hidden.
        if (saveImmediately) {
            MessageDetails typingMessage = conversation.findTypingMessage();
            if (typingMessage != null) {
                conversation.visibleItems.remove(typingMessage);
                conversation.visibleItems.add(typingMessage);
            }
        }
        else {
            hideTypingIndicator();
        }

        AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "addNewMessage 4");
        messageAdapter.notifyDataSetChanged();
        scrollToBottom();
        AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "addNewMessage 5");
        return newMessage;

    }

    /**
     * Does nothing until otherUser is known with a positive id, so the call in onResume is skipped
     * before the first load and onResponse calls it again once the user is parsed. The same
     * receiver is registered for both "pushNotification" and "rtdbEvent".
     */
    public final void registerReceivers() {
        try {
            if ( otherUser == null || otherUser.userId <= 0 ) {
                return;
            }
            push.PushEventReceiver receiver = pushReceiver;
            LocalBroadcastManager.getInstance(MessageDetailsActivity.this).registerReceiver(receiver, new IntentFilter("pushNotification"));
            LocalBroadcastManager.getInstance(MessageDetailsActivity.this).registerReceiver(receiver, new IntentFilter("rtdbEvent"));
        }
        catch (Exception e) {
            com.facebook.appevents.g_2.F("logPauseException", e);
        }
    }

    /**
     * Skipped until both the conversation and otherUser exist, which is after a successful
     * GET_MESSAGE answer; the task receives the context, user and conversation in its p1–p3
     * fields.
     */
    public final void saveConversation() {
        if (conversation != null && otherUser != null) {
            // MediaBackgroundTask() is the conversation-save kind: p1 context, p2 user, p3 conversation.
            MediaBackgroundTask saveTask = new MediaBackgroundTask();
            saveTask.p1 = getApplicationContext();
            saveTask.p2 = otherUser;
            saveTask.p3 = conversation;
            saveTask.execute();
        }
    }

    @Override
    public final void onPushHandled(Intent intent) {
        try {
            long pushSenderId = Long.parseLong((String)intent.getSerializableExtra("fid"));
            Integer messageType = (Integer)intent.getSerializableExtra("type");
            if ( messageType.equals(2) ) {
                // For example, "fid" "123" with otherUser.userId 123 is handled in the chat and
                // the intent is marked "handled"; "fid" "456" falls through to a notification
                // instead.
                if (pushSenderId > 0 && pushSenderId == otherUser.userId)
                {
                    AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "addNewMessage_handlePushNotification_1");
                    intent.putExtra("handled", true);
                    runOnUiThread(new MessageLoadRunnable(this, intent, this, 1));
                }
                else {
                    // The notification code is 10 for type 2 and 14, 15 and 16 for types 6, 7 and
                    // 8; those last three values are what onResume reads as image, voice and
                    // video.
                    BaGcmListenerService.showMessageNotification(
                            MessageDetailsActivity.this,
                            (String)intent.getSerializableExtra("message"),
                            (String)intent.getSerializableExtra("fn"),
                            "" + pushSenderId, 10, null);
                }
            }
            else if ( messageType.equals(6) ) {
                if (pushSenderId > 0 && pushSenderId == otherUser.userId)
                {
                    AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "addNewMessage_handlePushNotification_2");
                    intent.putExtra("handled", true);
                    runOnUiThread(new MessageLoadRunnable(this, intent, this, 2));
                }
                else {
                    BaGcmListenerService.showMessageNotification(
                            MessageDetailsActivity.this,
                            (String)intent.getSerializableExtra("message"),
                            (String)intent.getSerializableExtra("fn"),
                            "" + pushSenderId, 14, null);
                }
            }
            else if ( messageType.equals(7) ) {
                if (pushSenderId > 0 && pushSenderId == otherUser.userId)
                {
                    AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "addNewMessage_handlePushNotification_3");
                    intent.putExtra("handled", true);
                    runOnUiThread(new MessageLoadRunnable(this, intent, this, 3));
                }
                else {
                    BaGcmListenerService.showMessageNotification(
                            MessageDetailsActivity.this,
                            (String)intent.getSerializableExtra("message"),
                            (String)intent.getSerializableExtra("fn"),
                            "" + pushSenderId, 15, null);
                }
            }
            else if ( messageType.equals(8) ) {
                if (pushSenderId > 0 && pushSenderId == otherUser.userId)
                {
                    AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "addNewMessage_handlePushNotification_4");
                    intent.putExtra("handled", true);
                    runOnUiThread(new MessageLoadRunnable(this, intent, this, 0));
                }
                else {
                    BaGcmListenerService.showMessageNotification(
                            MessageDetailsActivity.this,
                            (String)intent.getSerializableExtra("message"),
                            (String)intent.getSerializableExtra("fn"),
                            "" + pushSenderId, 16, null);
                }
            }
            else if ( messageType.equals(3) ) {
                if (pushSenderId > 0 && pushSenderId == otherUser.userId) {
                    runOnUiThread(new MessageDetailsTaskRunnable(this, 0));
                }
            }
            else if ( messageType.equals(4) ) {
                if (pushSenderId > 0 && pushSenderId == otherUser.userId) {
                    runOnUiThread(new MessageDetailsTaskRunnable(this, 1));
                }
            }
            else if ( messageType.equals(5) ) {
                if (pushSenderId > 0 && pushSenderId == otherUser.userId) {
                    runOnUiThread(new MessageDetailsTaskRunnable(this, 2));
                }
            }
        }
        catch (Exception e) {
            com.facebook.appevents.g_2.F0(e);
        }
    }

    @Override
    public final void onPushReceived(Intent intent) {
        try {
            long rtdbSenderId = Long.parseLong((String)intent.getSerializableExtra("userid"));
            int action = intent.getIntExtra("type", -1);
            if (action == 4 && rtdbSenderId > 0 && rtdbSenderId == otherUser.userId) {
                runOnUiThread(  new MessageDetailsActionRunnable(MessageDetailsActivity.this, 0) );
            }
            else if (action == 5 && rtdbSenderId > 0 && rtdbSenderId == otherUser.userId) {
                runOnUiThread(  new MessageDetailsActionRunnable(MessageDetailsActivity.this, 1) );
            }
        }
        catch (Exception e) {
            com.facebook.appevents.g_2.y0(e);
        }
    }

    /**
     * Sends a text, image, voice or video message. With a null newMessage, a placeholder is added
     * first, the typing row is moved back to the end, the list scrolls down and the input is
     * cleared. A resend passes the existing message and skips that step. In both cases the
     * placeholder travels with the request, so onResponse can mark it failed or replace it. A type
     * outside the four handled here sends nothing.
     */
    public final void sendMessage(String message, MessageDetails newMessage, MessageType type, String[] attachments) {
        hasLocalChanges = true;
        if (newMessage == null) {
            newMessage = conversation.addNonSentMessage(MessageDetailsActivity.this, message, type, attachments, 0, false);
            if (messageInput.getText() != null && messageInput.getText().length() > 0) {
                messageInput.setSelection(messageInput.getText().length());
            }
            MessageDetails typingMessage = conversation.findTypingMessage();
            if (typingMessage != null) {
                conversation.visibleItems.remove(typingMessage);
                conversation.visibleItems.add(typingMessage);
            }
            messageAdapter.notifyDataSetChanged();
            scrollToBottom();
            messageInput.setText("");
        }
        if (type == MessageType.IMAGE_MSG) {
            // Images go through a shared helper with the attachment paths as a JSON array string;
            // the other types build their own parameter maps here.
            app.util.AppUtils.sendMessage(MessageDetailsActivity.this, new JSONArray(Arrays.asList(attachments)).toString(), otherUser.userId + "", conversation.conversationState.hasReceivedMessage, newMessage);
        } else if (type == MessageType.VOICE_MSG) {
            // Voice and video wrap the single file name as a one-element array text, so a message
            // of abc.m4a is sent as d=["abc.m4a"]; voice also sends its duration.
            String data = "[\"" + message + "\"]";
            int duration = newMessage.voiceMessage.duration;
            String userId = otherUser.userId + "";
            boolean hasReceived = conversation.conversationState.hasReceivedMessage;
            HashMap<String, String> params = new HashMap<>();
            params.put("t", "3");
            params.put("d", data);
            params.put("id", userId);
            params.put("has_recv", !hasReceived ? "0" : "1");
            params.put("duration", "" + duration);
            app.util.AppUtils.addAuthParams(MessageDetailsActivity.this, params, "1600");
            new ServiceRequestTask(params, MessageDetailsActivity.this, RequestType.SEND_MESSAGE, newMessage).execute();
        } else if (type == MessageType.VIDEO_MSG) {
            String data = "[\"" + message + "\"]";
            String userId = otherUser.userId + "";
            boolean hasReceived = conversation.conversationState.hasReceivedMessage;
            HashMap<String, String> params = new HashMap<>();
            params.put("t", "4");
            params.put("d", data);
            params.put("id", userId);
            params.put("has_recv", !hasReceived ? "0" : "1");
            app.util.AppUtils.addAuthParams(MessageDetailsActivity.this, params, "1600");
            new ServiceRequestTask(params, MessageDetailsActivity.this, RequestType.SEND_MESSAGE, newMessage).execute();
        } else if (type == MessageType.TEXT_MSG) {
            String userId = otherUser.userId + "";
            boolean hasReceived = conversation.conversationState.hasReceivedMessage;
            // The paste flag comes from the input view and is added as paste=1 only when set;
            // has_recv is always sent, as "0" or "1".
            boolean isPaste = messageInput.getIsPaste();
            HashMap<String, String> params = new HashMap<>();
            params.put("msg", message);
            params.put("id", userId);
            if (isPaste) {
                params.put("paste", "1");
            }
            params.put("has_recv", !hasReceived ? "0" : "1");
            app.util.AppUtils.addAuthParams(MessageDetailsActivity.this, params, "33");
            new ServiceRequestTask(params, MessageDetailsActivity.this, RequestType.SEND_MESSAGE, newMessage).execute();
        }
    }

    /**
     * Clears this user's typing entry in the realtime database, but only when otherUser is known,
     * contactsEnabled is true and pendingRequestCode is not "152". Setting a Firebase value to
     * null removes it. The code returns to "152" even when apiResponse is null or the write fails,
     * so each change is cleared at most once.
     */
    public final void clearTypingState() {
        if (otherUser != null && contactsEnabled && !pendingRequestCode.equals("152"))
        {
            String fid = "" + otherUser.userId;
            try {
                ApiResponse apiResponse = ((BaseApplication) getApplicationContext()).apiResponse;
                if (apiResponse != null) {
                    ((DatabaseReference) apiResponse.typingRef)
                            .child(fid).child((String) apiResponse.data).setValue(null)
                            .addOnSuccessListener(new CallbackDispatcher(0))
                            .addOnFailureListener( new CallbackDispatcher(1));
                }
            } catch (Exception e) {
                com.facebook.appevents.g_2.y0(e);
            }
            pendingRequestCode = "152";
        }
    }

    /**
     * Releasing the player and then nulling it makes a second call harmless; the view's isPlaying
     * flag is cleared before stopPlayback.
     */
    public final void stopAudioPlayback() {
        if ( audioState != null ) {
            MediaPlayer player = (MediaPlayer) audioState.player;
            if ( player != null ) {
                player.release();
                audioState.player = null;
            }
        }
        if (currentAudioView != null && currentAudioView.isPlaying) {
            currentAudioView.isPlaying = false;
            currentAudioView.stopPlayback();
        }
    }

    /** The record button's touch handler (TouchDispatcher kind 2) stops any voice playback first. */
    public final void stopCurrentAudio() {
        stopAudioPlayback();
    }

    @Override
    public final void onPause() {
        try {
            com.facebook.appevents.g_2.v0("onPause start");
            hideTypingIndicator();
            com.facebook.appevents.g_2.v0("onPause 2");
            clearTypingState();
            com.facebook.appevents.g_2.v0("onPause 3");
            // Uses the same condition as registerReceivers, so a receiver that was never
            // registered is never unregistered.
            if ( otherUser != null && otherUser.userId > 0 ) {
                push.PushEventReceiver mReceiver = pushReceiver;
                LocalBroadcastManager.getInstance(MessageDetailsActivity.this).unregisterReceiver(mReceiver);
            }
            com.facebook.appevents.g_2.v0("onPause 4");
        }
        catch (Exception e) {
            com.facebook.appevents.g_2.F("logPauseException", e);
        } finally {
            super.onPause();
        }
        stopAudioPlayback();
        com.facebook.appevents.g_2.v0("onPause end");
    }

    @Override
    public final void onResume () {
        super.onResume();
        registerReceivers();

        if ( otherUser != null && otherUser.userId > 0 ) {
            long otherUserId = otherUser.userId;
            try {
                // When more than 40 events are queued, clearPendingEvents is called instead of the
                // selective removal below.
                ArrayList<HashMap<String, String>> movies = PushNotifications.pendingEvents;
                if (movies.size() > 40) {
                    PushNotifications.clearPendingEvents();
                }
                else {
                    // Take this conversation's events out of the pending list, but still handle them from a copy
                    final ArrayList<HashMap<String, String>> sourceArray = (ArrayList<HashMap<String, String>>) movies.clone();
                    // Entries from this user are removed from the shared list; i-- makes up for
                    // the shift after each removal. The loop below walks the clone, so it still
                    // sees them. For example, with pending senders [7, 9, 7] and userId 7, the
                    // shared list becomes [9] while two messages are added here.
                    for (int i = 0; i < movies.size(); i++) {
                        HashMap<String, String> hashMap = movies.get(i);
                        long messageSeenId = Long.parseLong(hashMap.get("fromID"));
                        if (messageSeenId == otherUserId) {
                            movies.remove(hashMap);
                            i--;
                        }

                    }
                    movies = sourceArray;
                }
                if (movies != null) {
                    int successfulMessages = 0;
                    for (HashMap<String, String> hashMap : movies) {
                        long messageSeenId = Long.parseLong(hashMap.get("fromID"));
                        if (messageSeenId == otherUser.userId) {
                            long msgId = Long.parseLong(hashMap.get("mid"));
                            int msgType = Integer.parseInt(hashMap.get("type"));
                            MessageType type = MessageType.TEXT_MSG;
                            // Events use 14 for image, 15 for voice and 16 for video; any other
                            // code is read as text.
                            if (msgType == 14) {
                                type = MessageType.IMAGE_MSG;
                            }
                            if (msgType == 15) {
                                type = MessageType.VOICE_MSG;
                            }
                            if (msgType == 16) {
                                type = MessageType.VIDEO_MSG;
                            }

                            MessageImage[] images = null;
                            if (msgType == 14) {
                                // An image event's "msg" is a JSON array of objects with id and p.
                                // For example, [{"id":"5","p":"a.jpg"},{"id":"6","p":"b.jpg"}]
                                // gives two MessageImage entries. Voice and video read only the
                                // first element, and voice also reads its duration from d.
                                JSONArray pics = new JSONArray(hashMap.get("msg"));
                                images = new MessageImage[pics.length()];
                                for (int j = 0; j < pics.length(); j++) {
                                    JSONObject obj = pics.getJSONObject(j);
                                    images[j] = new MessageImage(Long.parseLong(obj.getString("id")), obj.getString("p"));
                                }
                            }
                            MessageVoice audio = null;
                            if (msgType == 15) {
                                JSONArray pics = new JSONArray((String) hashMap.get("msg"));
                                JSONObject obj = pics.getJSONObject(0);
                                int duration = Integer.parseInt(obj.getString("d"));
                                audio = new MessageVoice(Long.parseLong(obj.getString("id")), obj.getString("p"), duration);
                            }
                            MessageImage video = null;
                            if (msgType == 16) {
                                JSONArray pics = new JSONArray((String) hashMap.get("msg"));
                                JSONObject obj = pics.getJSONObject(0);
                                video = new MessageImage(Long.parseLong(obj.getString("id")), obj.getString("p"));
                            }
                            AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "onResume_addNewMessage");
                            // A msgId other than -1 makes addNewMessage also save the message by
                            // itself, and false/false routes it through saveMessagesToDb as a
                            // received message.
                            addNewMessage(msgId, hashMap.get("msg"), false, false, type, images, audio, video);
                            successfulMessages++;
                        }
                    }
                    // Once at least one message was replayed, the server is told they were seen
                    // (request tag "38"). A further call follows only when every event in the copy
                    // belonged to this chat.
                    if (successfulMessages > 0) {
                        app.util.AppUtils.sendUserAction(this, "" + otherUser.userId, "38", RequestType.MESSAGE_SEEN, true);
                        if (successfulMessages == movies.size()) {
                            com.facebook.appevents.g_2.X0(MessageDetailsActivity.this);
                        }
                    }
                }
            }
            catch (Exception e) {
                com.facebook.appevents.g_2.F("logMsgResumeException", e);
            }
        }
    }

    /** Called when the activity is stopped. */
    @Override
    public final void onStop(){
        super.onStop();

        if (audioRecorder != null)
        {
            // Leaving the screen discards an active recording: the same stop task as a cancel,
            // with no callback, and the record view is reset to CANCELED so it does not stay in
            // its recording state.
            audioRecorder.workerHandler.post(new MultiTask(11, audioRecorder, null));
            audioRecordView.recordingActive=false;
            audioRecordView.updateState(AudioRecordView.RecordingState.CANCELED);
        }
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();

        if (audioRecorder != null)
        {
            try
            {
                com.facebook.appevents.g_2.v0("audio_recorder_release");
                // Posts TaskRunnable kind 0 to the recorder's own thread after the activity is
                // destroyed; any exception while posting is logged.
                audioRecorder.workerHandler.post(new TaskRunnable(audioRecorder, 0));
            }
            catch (Exception e)
            {
                com.facebook.appevents.g_2.F("logRecordingException", e);
            }
        }
   }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message_details, menu);
        try {
            // setOptionalIconsVisible shows icons in the overflow menu; it is wrapped because
            // MenuBuilder is an internal appcompat class.
            if( menu instanceof androidx.appcompat.view.menu.MenuBuilder){
                ((androidx.appcompat.view.menu.MenuBuilder) menu).setOptionalIconsVisible(true);
            }
        }
        catch (Exception ex)
        {
            com.facebook.appevents.g_2.E0(ex);
        }
        callMenuItem = menu.findItem(R.id.action_call);
        videoCallMenuItem = menu.findItem(R.id.action_videocall);
        blockMenuItem = menu.findItem(R.id.action_block);
        reportMenuItem = menu.findItem(R.id.action_report);
        favoriteMenuItem = menu.findItem(R.id.action_favorite);

        // Both call items need WebRTC enabled; video calling is also turned off by the
        // "no_video_calling" preference. updateUserInfo can hide them later.
        callMenuItem.setVisible(((MyApplication)getApplication()).isWebrtcEnabled());
        MyApplication application = (MyApplication)getApplication();
        videoCallMenuItem.setVisible(application.isWebrtcEnabled() && !application.getSharedPreferences("sharedPreference", MODE_PRIVATE).getBoolean("no_video_calling", false));

        // Delete, block, report and favorite are offered only when the chat was opened from the
        // mailbox.
        if ( !isFromMailbox() ) {
            menu.findItem(R.id.action_chat_delete).setVisible(false);
            blockMenuItem.setVisible(false);
            reportMenuItem.setVisible(false);
            favoriteMenuItem.setVisible(false);
        }

        // This first load is always the newer-messages kind (loadFull false), and the user id
        // comes from the "user_id" extra.
        loadingOlder = false;
        long otherUserId  = getIntent().getExtras().getLong("user_id");
        ConversationLoadTask loadTask = new ConversationLoadTask();
        loadTask.context = getApplicationContext();
        loadTask.callback = new CaptureHost(MessageDetailsActivity.this);
        loadTask.userId = otherUserId;
        loadTask.loadFull = loadingOlder;
        loadTask.execute();

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (otherUser != null && otherUser.userId > 0) {
            if (item.getItemId() == R.id.action_call) {
                if (!conversation.conversationState.hasFatalMsg) {
                    startCallWithPermissions(otherUser.userId + "", false);
                }
                return true;
            }
            if (item.getItemId() == R.id.action_videocall) {
                if (!conversation.conversationState.hasFatalMsg) {
                    startCallWithPermissions(otherUser.userId + "", true);
                }
                return true;
            }
            if (item.getItemId() == R.id.action_chat_delete) {
                // The confirm dialog's positive action is MessageDetailsClickListener kind 5.
                DialogUtils.showConfirmDialog(MessageDetailsActivity.this, getString(2131951864), getString(2131951863),
                        new MessageDetailsClickListener(MessageDetailsActivity.this, 5));
                return true;
            }
            if (item.getItemId() == R.id.action_block) {
                // Block and favorite toggle on the current flag, using request tags "70"/"71" and
                // "34"/"35". The flag and menu item change only when the server answers, in
                // onResponse.
                if (!otherUser.isAdmin) {
                    if (!otherUser.isBlocked) {
                        showProgressDialog();
                        app.util.AppUtils.sendUserAction(this, otherUser.userId + "", "70", RequestType.BLOCK_USER, false);
                    } else {
                        showProgressDialog();
                        app.util.AppUtils.sendUserAction(this, otherUser.userId + "", "71", RequestType.UNBLOCK_USER, false);
                    }
                }
                return true;
            }
            if (item.getItemId() == R.id.action_report) {
                if (!otherUser.isAdmin) {
                    openReportReason(otherUser.userId, true, otherUser.userName);
                }
                return true;
            }
            if (item.getItemId() == R.id.action_favorite) {
                if (!otherUser.isAdmin) {
                    if (!otherUser.isFavorite) {
                        showProgressDialog();
                        app.util.AppUtils.sendUserAction(this, otherUser.userId + "", "34", RequestType.FAVORITE_USER, false);
                    } else {
                        showProgressDialog();
                        app.util.AppUtils.sendUserAction(this, otherUser.userId + "", "35", RequestType.REMOVE_FAVORITE_USER, false);
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onResponse(ApiResponse apiResponse, JSONObject jObject)
    {
        hideProgressDialog();
        if ((ResultCode) apiResponse.resultCode != ResultCode.SUCCESS) {
            if ((RequestType) apiResponse.requestType == RequestType.SEND_MESSAGE) {
                sendingInProgress = false;
                MessageDetails failedMessage = (MessageDetails)apiResponse.extra;
                failedMessage.status = MessageStatus.CONNECTION_FAILED;
                messageAdapter.notifyDataSetChanged();
            }
            return;
        }
        RequestType requestType = (RequestType) apiResponse.requestType;
        if (requestType == RequestType.GET_MESSAGE) {
            int jsonLength = 0;
            try {
                if (jObject != null && !jObject.has("userrec")) {
                    com.facebook.appevents.g_2.w0("userrec is null somehow", jObject.toString());
                }
                // A missing "userrec" is logged just before and then throws here; the
                // JSONException is caught below, leaving jsonLength at 0.
                conversation.conversationState.conversationId = Long.parseLong(jObject.getJSONObject("userrec").getString("id"));
                conversation.conversationState.fatalMessage = jObject.getString("fatal_message");
                otherUser = User.parse(jObject.getJSONObject("userrec"));

                // A user id of 0 or an empty name closes the screen before anything is shown.
                if (otherUser.userId == 0) {
                    onBackPressed();
                    return;
                }

                if (otherUser.userName == null || otherUser.userName.isEmpty()) {
                    onBackPressed();
                    return;
                }

                if (jObject.has("status")) {
                    otherUser.status = jObject.getString("status");
                }
                boolean hasOlderMessages = jObject.has("previous_messages");
                if (hasOlderMessages) {
                    jsonLength = jObject.getJSONArray("previous_messages").length();
                }

                // Opened from the mailbox, only the rules dialog follows. Otherwise the reward
                // path is considered for a brand-new conversation, one with no previous messages.
                if ( isFromMailbox() ) {
                    showMessageRulesDialog();
                }
                else {
                    try {
                        // hasFatalMsg here still holds the value set by the last updateUserInfo
                        // call; it is recomputed further down in this method.
                        if ( !otherUser.isBlocked && !otherUser.isAdmin && !conversation.conversationState.hasFatalMsg && !otherUser.cantSend && ( !hasOlderMessages || ( hasOlderMessages && jsonLength == 0 ) ) ) {
                            rewardPending = true;
                            boolean isValidInterstitial = false;

                            // The rewarded ad is chosen only when the j.R0 check returns false and
                            // the caller set "needsReward"; every other case, including any
                            // exception, falls back to closeReward.
                            if (
                                !com.facebook.appevents.j.R0(MessageDetailsActivity.this, (MyApplication)getApplication()) &&
                                getIntent().getExtras().getBoolean("needsReward", false)) {
                                isValidInterstitial = true;
                            }

                            if (isValidInterstitial) {
                                try {
                                    // More than 3 interstitials already counted turns the reward
                                    // path off. The fallback closeReward path is used instead.
                                    isValidInterstitial = !(((MyApplication)getApplicationContext()).interstitialCount > 3);
                                }
                                catch (Exception ex)
                                {
                                    com.facebook.appevents.g_2.b1(ex);
                                }
                            }
                            if (isValidInterstitial) {
                                loadRewardedAd("Msg");
                            } else {
                                closeReward("Msg");
                            }
                        }
                    }
                    catch (Exception exception) {
                        com.facebook.appevents.g_2.b1(exception);
                        closeReward("Msg");
                    }
                }
                if (otherUser == null) {
                    com.facebook.appevents.g_2.w0(jObject.toString(), "LogConversationResponseProblem");
                }
                // otherUser is now known, so receivers can be registered; loading older pages
                // skips this.
                if ( !loadingOlder ) {
                    registerReceivers();
                }
            } catch (JSONException e) {
                com.facebook.appevents.g_2.G0(e);
            }
            // Merges the page into allMessages. skipIndex marks the array element taken to be the
            // anchor message already held. For example, held [100, 101] and a refresh page [101,
            // 102, 103] give skipIndex 0: only 101's read flag is copied to the last local
            // message, and 102 and 103 are appended. An older page [97, 98, 99, 100] with full
            // gives skipIndex 3 and insertIndex 0, so 97, 98 and 99 are inserted at the front in
            // order.
            if ( jsonLength > 0 ) {
                boolean full = loadingOlder;
                ConversationState state = conversation.conversationState;
                try {
                    if (jObject.has("previous_messages")) {
                        JSONArray jsonArray = jObject.getJSONArray("previous_messages");
                        if (jsonArray != null) {
                            // Once a full (older) load has happened, isAllMessagesShown stays true
                            // for later refreshes.
                            state.isAllMessagesShown = state.isAllMessagesShown || full;
                            // Index of a message the list already holds, only its read flag is taken over
                            int skipIndex;
                            if (jsonArray.length() == 0) {
                                conversation.allMessages.clear();
                                conversation.visibleItems.clear();
                                state.isAllMessagesShown = false;
                                skipIndex = -1;
                            } else if (conversation.allMessages.size() != 0) {
                                skipIndex = full ? jsonArray.length() - 1 : 0;
                            } else {
                                skipIndex = -1;
                            }
                            int insertIndex = full ? 0 : conversation.allMessages.size();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (i != skipIndex) {
                                    try {
                                        MessageDetails parsed = MessageDetails.parse(this, (JSONObject) jsonArray.get(i));
                                        if (parsed != null) {
                                            if (!parsed.isSentByMe) {
                                                // Any message from the other user sets
                                                // hasReceivedMessage, which later requests send as
                                                // has_recv=1.
                                                state.hasReceivedMessage = true;
                                            }
                                            parsed.ownerConversationId = state.conversationId;
                                            conversation.allMessages.add(insertIndex, parsed);
                                            insertIndex++;
                                        }
                                    } catch (JSONException e) {
                                        com.facebook.appevents.g_2.G0(e);
                                    }
                                } else if (!full) {
                                    JSONObject existing = (JSONObject) jsonArray.get(i);
                                    ((MessageDetails) conversation.allMessages.get(conversation.allMessages.size() - 1)).isRead = AppUtils.parseFlag(existing.getString("flagread"));
                                }
                            }
                        }
                        // When the newest message was received, or was sent and already read,
                        // every message is marked read.
                        if (conversation.allMessages.size() > 0) {
                            MessageDetails lastMessage = (MessageDetails) conversation.allMessages.get(conversation.allMessages.size() - 1);
                            boolean isSentByMe = lastMessage.isSentByMe;
                            if (!isSentByMe || isSentByMe && lastMessage.isRead) {
                                conversation.markAllRead();
                            }
                        }
                    }
                } catch (JSONException e) {
                    com.facebook.appevents.g_2.G0(e);
                }
                // visibleItems is rebuilt from allMessages only after the merge, and the
                // conversation is saved afterwards.
                conversation.rebuildVisibleItems(this, full, state.isAllMessagesShown);
                saveConversation();
            } else {
                // With no previous messages, both lists are cleared and the conversation is
                // reloaded through MailboxLoadTask with MessageDetailsTaskRunnable kind 3.
                conversation.visibleItems.clear();
                conversation.allMessages.clear();
                new MailboxLoadTask(getApplicationContext(), new MessageDetailsTaskRunnable(this, 3)).execute(getIntent().getExtras().getLong("user_id"));
            }
            if (otherUser != null) {
                updateUserInfo();
            }
            // Both branches end with a list refresh and a scroll to the newest row.
            messageAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
        else if (requestType == RequestType.SEND_MESSAGE) {
            sendingInProgress = false;
            try {
                JSONObject data = (JSONObject) apiResponse.data;
                // A non-empty "verrors" array means the server rejected the message. A rejected
                // image is removed from both lists, while other types stay visible as
                // ERROR_FAILED. The first error text, with its br tags converted, is the dialog
                // message.
                if (data.has("verrors") && data.getJSONArray("verrors").length() > 0) {
                    MessageDetails failedMessage = (MessageDetails)apiResponse.extra;
                    com.facebook.appevents.g_2.w0("new_recording_msg_failed", "new_recording_msg_failed_" + MessageType.getType(failedMessage.messageType));
                    if (MessageType.getType(failedMessage.messageType) == MessageType.IMAGE_MSG) {
                        conversation.allMessages.remove(failedMessage);
                        conversation.visibleItems.remove(failedMessage);
                    }
                    else {
                        failedMessage.status = MessageStatus.ERROR_FAILED;
                    }
                    messageAdapter.notifyDataSetChanged();

                    String msg = data.getJSONArray("verrors").get(0).toString();
                    msg = AppUtils.replaceBrTags(msg);

                    String jsonFailReason = null;
                    if (jObject != null && jObject.has("fail_reason")) {
                        jsonFailReason = jObject.getString("fail_reason");
                    }
                    // A known fail_reason opens a specific non-cancelable dialog whose action is
                    // MessageDetailsClickListener kind 0 (no_photos), 1 (private_photos or
                    // photos_custom), 2 (verify) or 3 (gps), and returns. An unknown or empty
                    // reason, or an exception while building the dialog, falls through to the
                    // plain dialog.
                    if (!AppUtils.isEmptyValue(jsonFailReason)) {
                        try {
                            if (jsonFailReason.equalsIgnoreCase("no_photos")) {
                                DialogUtils.createDialogNoCancel(
                                    MessageDetailsActivity.this,
                                    msg,
                                    null,
                                    R.drawable.img_permiress1,
                                    getString(R.string.upload),
                                    getString(R.string.sorry_pho_not_send),
                                    new MessageDetailsClickListener(
                                        MessageDetailsActivity.this,
                                        0));
                                return;
                            }
                            if ((jsonFailReason.equalsIgnoreCase("private_photos") || jsonFailReason.equalsIgnoreCase("photos_custom"))) {
                                DialogUtils.createDialogNoCancel(
                                    MessageDetailsActivity.this,
                                    msg,
                                    null,
                                    R.drawable.img_permiress1,
                                    getString(R.string.profile_photos),
                                    getString(R.string.sorry_pho_not_send),
                                    new MessageDetailsClickListener(
                                        MessageDetailsActivity.this,
                                        1));
                                return;
                            }
                            if (jsonFailReason.equalsIgnoreCase("verify")) {
                                DialogUtils.createDialogNoCancel(
                                    MessageDetailsActivity.this,
                                    msg,
                                    null,
                                    R.drawable.cmn_phone,
                                    getString(R.string.verifyMe),
                                    getString(R.string.sorry_pho_not_send),
                                    new MessageDetailsClickListener(
                                        MessageDetailsActivity.this,
                                        2));
                                return;
                            }
                            if (jsonFailReason.equalsIgnoreCase("gps")) {
                                AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "gps_ask");
                                DialogUtils.createDialogNoCancel(
                                    MessageDetailsActivity.this,
                                    msg,
                                    null,
                                    R.drawable.im_gps_image,
                                    getString(R.string.step_no),
                                    getString(R.string.enable_now),
                                    new MessageDetailsClickListener(
                                        MessageDetailsActivity.this,
                                        3));
                                return;
                            }
                        } catch (Exception ex) {
                            com.facebook.appevents.g_2.G0(ex);
                        }
                    }
                    DialogUtils.showSimpleDialog(MessageDetailsActivity.this, msg);
                } else {
                    // On success, the placeholder is removed from both lists and replaced through
                    // addNewMessage with the server's msgid. The media details come from "pics":
                    // all entries for images, only the first for voice and video.
                    MessageDetails newMessage = (MessageDetails)apiResponse.extra;
                    conversation.visibleItems.remove(newMessage);
                    conversation.allMessages.remove(newMessage);
                    long messageId = Long.parseLong(jObject.getString("msgid"));
                    if (MessageType.getType(newMessage.messageType) == MessageType.IMAGE_MSG) {
                        JSONArray photos = jObject.getJSONArray("pics");
                        MessageImage[] imagePaths = new MessageImage[photos.length()];
                        for (int i = 0; i < photos.length(); i++) {
                            JSONObject jsonObject = photos.getJSONObject(i);
                            imagePaths[i] = new MessageImage(Long.parseLong(jsonObject.getString("id")), jsonObject.getString("p"));

                        }
                        addNewMessage(messageId, "", true, true, MessageType.IMAGE_MSG, imagePaths, null, null);
                    } else if (MessageType.getType(newMessage.messageType) == MessageType.VOICE_MSG) {
                        JSONArray photos = jObject.getJSONArray("pics");
                        JSONObject jsonObject = photos.getJSONObject(0);

                        int duration = Integer.parseInt(jsonObject.getString("d"));
                        MessageVoice audio = new MessageVoice(Long.parseLong(jsonObject.getString("id")), jsonObject.getString("p"), duration);
                        addNewMessage(messageId, "", true, true, MessageType.VOICE_MSG, null, audio, null);
                    } else if (MessageType.getType(newMessage.messageType) == MessageType.VIDEO_MSG) {
                        JSONArray photos = jObject.getJSONArray("pics");
                        JSONObject jsonObject = photos.getJSONObject(0);

                        MessageImage video = new MessageImage(Long.parseLong(jsonObject.getString("id")), jsonObject.getString("p"));
                        addNewMessage(messageId, "", true, true, MessageType.VIDEO_MSG, null, null, video);
                    } else {
                        addNewMessage(messageId, newMessage.message, true, true, MessageType.TEXT_MSG, null, null, null);
                    }
                    // When the caller asked for "pop_on_finish" and this is the conversation's
                    // only message, a toast is shown and MainActivity is brought forward with
                    // CLEAR_TOP.
                    if (getIntent().getExtras().getBoolean("pop_on_finish", false) && conversation.allMessages.size() == 1) {
                        AppUtils.showToast(MessageDetailsActivity.this, getString(R.string.chat_started));
                        Intent intent = new Intent(MessageDetailsActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MessageDetailsActivity.this.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                // Any exception, including a missing "msgid" or "pics", marks the placeholder
                // ERROR_FAILED.
                MessageDetails failedMessage = (MessageDetails)apiResponse.extra;
                failedMessage.status = MessageStatus.ERROR_FAILED;
                messageAdapter.notifyDataSetChanged();
                com.facebook.appevents.g_2.F("", e);
            }
        }
        else if (requestType == RequestType.BLOCK_USER) {
            otherUser.isBlocked = true;
            blockMenuItem.setTitle(getString(R.string.menu_unBlock));
            // mutate() gives this item its own drawable state, so the red filter does not tint
            // other users of the same icon resource. Unblocking sets a fresh icon, which removes
            // the tint.
            blockMenuItem.getIcon().mutate();
            blockMenuItem.getIcon().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);

            // The changed user flag is saved locally, and the server's message is shown as a
            // toast.
            new DatabaseSaveTask(getApplicationContext()).execute(otherUser);
            showToastMessage(jObject);
        }
        else if (requestType == RequestType.UNBLOCK_USER) {
            otherUser.isBlocked = false;
            blockMenuItem.setTitle(getString(R.string.menu_block));
            blockMenuItem.setIcon(R.drawable.ic_block);

            new DatabaseSaveTask(getApplicationContext()).execute(otherUser);
            showToastMessage(jObject);
        }
        else if (requestType == RequestType.FAVORITE_USER) {
            otherUser.isFavorite = true;
            favoriteMenuItem.setTitle(getString(R.string.menu_remove_favorite));
            favoriteMenuItem.setIcon(R.drawable.ic_action_favoite_remove);
            favoriteMenuItem.getIcon().mutate();
            favoriteMenuItem.getIcon().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

            new DatabaseSaveTask(getApplicationContext()).execute(otherUser);
            showToastMessage(jObject);
        }
        else if (requestType == RequestType.REMOVE_FAVORITE_USER) {
            otherUser.isFavorite = false;
            favoriteMenuItem.setTitle(getString(R.string.menu_favorite));
            favoriteMenuItem.setIcon(R.drawable.ic_action_favoite_add);

            new DatabaseSaveTask(getApplicationContext()).execute(otherUser);
            showToastMessage(jObject);
        }
        else if (requestType == RequestType.DELETE_MESSAGE) {
            // After a delete, the conversation is reloaded through MailboxLoadTask with
            // MessageDetailsTaskRunnable kind 4.
            new MailboxLoadTask(getApplicationContext(), new MessageDetailsTaskRunnable(this, 4)).execute(getIntent().getExtras().getLong("user_id"));
        }
        else if (requestType == RequestType.CAN_CALL) {
            try {
                // A non-empty fatal_message stops the call and is shown instead; a read error is
                // logged and also stops the call.
                if (jObject.has("fatal_message") && !AppUtils.isEmptyValue(jObject.getString("fatal_message"))) {
                    DialogUtils.showSimpleDialog(MessageDetailsActivity.this, AppUtils.replaceBrTags(jObject.getString("fatal_message")));
                    return;
                }
            } catch (Exception ex) {
                com.facebook.appevents.g_2.F("logCallException", ex);
                return;
            }
            BaseApplication application = (MyApplication)getApplication();
            if ( jObject.has("webrtc") && application.canStartCall() ) {
                application.startVideoCall( MessageDetailsActivity.this, String.valueOf(otherUser.userId), otherUser.userName, otherUser.urlSnap, video );
            }
        }
    }

    /**
     * Fills the header and menu from otherUser and conversation state. It needs the menu items
     * from onCreateOptionsMenu, since several are used here without a null check. It also
     * recomputes hasFatalMsg, contactsEnabled and hasDataDetectorLinks, which other handlers read
     * later.
     */
    public final void updateUserInfo() {
        TextView ageView = (TextView) findViewById(2131362368);
        TextView locationView = (TextView) findViewById(2131362369);
        TextView headlineView = (TextView) findViewById(2131362371);
        ImageView photoView = (ImageView) findViewById(2131362793);
        ImageView flagView = (ImageView) findViewById(2131362309);
        ImageView secondFlagView = (ImageView) findViewById(2131362310);
        Button profileButton = (Button) findViewById(2131362790);
        profileButton.setOnClickListener(clickListener);
        // The system account is recognised by comparing the user id with an integer resource; for
        // it, the age line is not filled from line2.
        boolean isSystemUser = otherUser.userId == getResources().getInteger(2131427401);
        AppUtils.loadImage(otherUser.urlSnap, photoView);
        setActionBarTitle(otherUser.userName);
        setSubtitleText(otherUser.lastOnlineText, otherUser.isOnline);
        // Only members who are neither admin nor verified get the header action through
        // MessageDetailsClickListener kind 4.
        if (!otherUser.isAdmin && !otherUser.isVerified) {
            MessageDetailsClickListener listener = new MessageDetailsClickListener(MessageDetailsActivity.this, 4);
            try {
                findViewById(2131361856).setOnClickListener(listener);
            } catch (Exception e) {
                com.facebook.appevents.g_2.z0(e);
            }
        }
        contactsEnabled = otherUser.isOnline;
        if (!isSystemUser) {
            ageView.setText(otherUser.line2);
        }
        locationView.setText(otherUser.line3);
        if (otherUser.country != null) {
            flagView.setVisibility(View.VISIBLE);
            AppUtils.loadFlag(MessageDetailsActivity.this, otherUser.country, flagView);
            String secondFlagUrl = otherUser.countryLastLogin;
            // The second flag shows only when the last-login country is set and differs from the
            // main country.
            if (secondFlagUrl != null && !secondFlagUrl.equals(otherUser.country)) {
                secondFlagView.setVisibility(View.VISIBLE);
                AppUtils.loadFlag(MessageDetailsActivity.this, otherUser.countryLastLogin, secondFlagView);
            } else {
                secondFlagView.setVisibility(View.GONE);
            }
        } else {
            flagView.setVisibility(View.GONE);
            secondFlagView.setVisibility(View.GONE);
        }
        String headline = otherUser.headline;
        if (headline != null) {
            headlineView.setText(headline);
            if (otherUser.isHighlighted) {
                headlineView.setTypeface(null, Typeface.BOLD);
            }
        } else {
            // Setting the height to 0 as well as hiding the view collapses the space an empty
            // headline would take.
            headlineView.setVisibility(View.INVISIBLE);
            headlineView.setHeight(0);
        }
        if (!otherUser.canCall || otherUser.isAdmin) {
            if (callMenuItem != null) {
                callMenuItem.setVisible(false);
                videoCallMenuItem.setVisible(false);
            }
        }
        if (otherUser.isAdmin) {
            favoriteMenuItem.setVisible(false);
        }
        String status = otherUser.status;
        boolean isSuspended;
        if (status != null) {
            // "suspended", "rejected" and "15" all count as suspended for the fatal-message
            // logging below, but only "suspended" hides the report, block and favorite items.
            isSuspended = status.equalsIgnoreCase("suspended") || status.equalsIgnoreCase("rejected") || status.equalsIgnoreCase("15");
            if (status.equalsIgnoreCase("suspended")) {
                reportMenuItem.setVisible(false);
                blockMenuItem.setVisible(false);
                favoriteMenuItem.setVisible(false);
            }
        } else {
            isSuspended = false;
        }
        if (!otherUser.cantSend) {
            findViewById(2131362888).setVisibility(View.VISIBLE);
        }
        // The input is disabled when the user cannot send, while the send-area view is made
        // visible only when sending is allowed.
        messageInput.setEnabled(!otherUser.cantSend);
        View fatalMessageView = findViewById(2131362209);
        fatalMessageView.setVisibility(View.GONE);
        ConversationState state = conversation.conversationState;
        String fatalMessage = state.fatalMessage;
        // A fatal message counts only if it is non-empty, is not the literal text "null", and the
        // other user is not an admin.
        boolean hasFatalMessage = fatalMessage != null && !fatalMessage.isEmpty() && !fatalMessage.equalsIgnoreCase("null") && !otherUser.isAdmin;
        state.hasFatalMsg = hasFatalMessage;
        if (!hasFatalMessage) {
            boolean hasSentMessage = false;
            for (int i = conversation.allMessages.size() - 1; i >= 0; i--) {
                if (((MessageDetails) conversation.allMessages.get(i)).isSentByMe) {
                    hasSentMessage = true;
                    break;
                }
            }
            // Show the message rules again at most once every 30 days until the user has written
            if (!hasSentMessage && !otherUser.isAdmin) {
                long hiddenAt = getSharedPreferences("sharedPreference", MODE_PRIVATE).getLong("hide_msg_rules", -1L);
                long elapsed = new Date().getTime() - hiddenAt;
                if (hiddenAt == -1L || elapsed / 1000L > 2592000L) {
                    findViewById(2131362633).setVisibility(View.VISIBLE);
                    com.facebook.appevents.j.O(this, -1L, "hide_msg_rules");
                }
            }
        } else {
            fatalMessageView.setVisibility(View.VISIBLE);
            state.fatalMessage = state.fatalMessage.replace("\n<br>\n\u200e", "\n");
            state.fatalMessage = state.fatalMessage.replace("<br>", "\n");
            ((TextView) findViewById(2131362208)).setText(state.fatalMessage);
            findViewById(2131361922).setVisibility(View.INVISIBLE);
            // A fatal message always hides both call items; the earlier null check on callMenuItem
            // does not cover this branch.
            callMenuItem.setVisible(false);
            videoCallMenuItem.setVisible(false);
            if (AppUtils.isUserActive(this) && !otherUser.cantSend && !isSuspended) {
                AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "msg_blocked");
            }
        }
        if (otherUser.isAdmin) {
            findViewById(2131361922).setVisibility(View.INVISIBLE);
            reportMenuItem.setVisible(false);
            blockMenuItem.setVisible(false);
            ageView.setText(otherUser.lastOnlineText);
            profileButton.setClickable(false);
            // For admins the ad fragment is turned off and removed. commitAllowingStateLoss avoids
            // the exception a commit would throw after the state is saved.
            setAdFragmentState(false);
            try {
                if (getAdFragment() != null) {
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.remove(getAdFragment());
                    transaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                com.facebook.appevents.g_2.G0(e);
            }
            findViewById(2131362633).setVisibility(View.GONE);
        }
        // The block and favorite menu items are redrawn from the current flags, matching what the
        // BLOCK and FAVORITE answers do.
        if (otherUser.isBlocked) {
            blockMenuItem.setTitle(getString(R.string.menu_unBlock));
            blockMenuItem.getIcon().mutate();
            blockMenuItem.getIcon().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        } else {
            blockMenuItem.setTitle(getString(R.string.menu_block));
            blockMenuItem.setIcon(R.drawable.ic_block);
        }
        if (otherUser.isFavorite) {
            favoriteMenuItem.setTitle(getString(R.string.menu_remove_favorite));
            favoriteMenuItem.setIcon(R.drawable.ic_action_favoite_remove);
            favoriteMenuItem.getIcon().mutate();
            favoriteMenuItem.getIcon().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        } else {
            favoriteMenuItem.setTitle(getString(R.string.menu_favorite));
            favoriteMenuItem.setIcon(R.drawable.ic_action_favoite_add);
        }
        hasDataDetectorLinks = conversation.allMessages.size() > 7 && getSharedPreferences("sharedPreference", MODE_PRIVATE).getBoolean("data_detector_links", false);
        // With 7 or fewer messages, or a verified or highlighted non-admin user, one view is shown
        // and the method returns early, so the action bar photo below is set only for longer
        // chats.
        if ((conversation.allMessages.size() <= 7 || otherUser.isVerified || otherUser.isHighlighted) && !otherUser.isAdmin) {
            findViewById(2131363060).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(2131363060).setVisibility(View.GONE);
        // The photo becomes the action bar icon only for non-admin users with a photo that is not
        // private.
        if (!otherUser.isAdmin && otherUser.photoId > 0L && !otherUser.privatePhotos) {
            String photoUrl = otherUser.urlSnap;
            if (photoUrl != null && photoUrl.length() != 0) {
                try {
                    if (subtitle == null || !photoUrl.equalsIgnoreCase(subtitle)) {
                        subtitle = photoUrl;
                        AppUtils.setActionBarIcon(this, getSupportActionBar(), photoUrl);
                    }
                } catch (Exception e) {
                    com.facebook.appevents.g_2.F("logSubtitleException", e);
                }
            }
        }
    }

    /**
     * Does nothing for an empty array. Each bitmap gets the path senderId/timestamp.jpg, where the
     * timestamp is the current time plus 20 ms per index. For example, 1000000, 1000020 and
     * 1000040 for three bitmaps, so names within one call differ. A placeholder with these paths
     * is added, and the bitmaps are then handed to it for upload.
     */
    public final void sendImages(Bitmap[] bitmaps) {
        if (bitmaps.length == 0){
            return;
        }

        String senderId = com.facebook.appevents.j.H0(MessageDetailsActivity.this, "userid", "session_Prefs");
        String[] paths = new String[bitmaps.length];
        for ( int i = 0; i < bitmaps.length; i++ ) {
            String filename = senderId + "/" + ( System.currentTimeMillis() + i * 20 ) + ".jpg";
            paths[i] = filename;
        }

        final MessageDetails newMessage = conversation.addNonSentMessage(MessageDetailsActivity.this,"", MessageType.IMAGE_MSG, paths, 0, false );
        newMessage.uploadImages( MessageDetailsActivity.this, this, bitmaps );
        messageAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * markAllRead reports whether anything changed; the list is refreshed either way, but the
     * database is written only on a change.
     */
    public final void saveMessagesToDb() {
        boolean changed = conversation.markAllRead();
        messageAdapter.notifyDataSetChanged();
        if ( changed ) {
            // The copy is made while holding the allMessages lock, so the background save gets a
            // fixed snapshot, not the live list.
            synchronized (conversation.allMessages) {
                MessagesSaveTask saveTask = new MessagesSaveTask();
                saveTask.activity = this;
                saveTask.execute(new ArrayList<>(conversation.allMessages));
            }
        }
    }

    /**
     * With EXTRA_OUTPUT set, the camera writes the full image to cameraImageUri instead of
     * returning it in the result intent, so the result handler reads the file. The URI is kept
     * under "image_path" for onCreate, and any failure is logged.
     */
    public final void launchCamera() {
        try {
            AppUtils.logAnalyticsEvent(MessageDetailsActivity.this, "photo_camera");
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraImageUri = AppUtils.createImageUri(MessageDetailsActivity.this);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(cameraIntent, 1);
            com.facebook.appevents.j.Q(MessageDetailsActivity.this, null, "image_path", cameraImageUri.toString());
        }
        catch (Exception e) {
            com.facebook.appevents.g_2.F("cameraException3", e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if ( cameraImageUri == null ) {
                hideProgressDialog();
                return;
            }
            showProgressDialog();
            new MailboxLoadTask(MessageDetailsActivity.this, this, 2).execute();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
