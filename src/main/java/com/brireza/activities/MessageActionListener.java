/*
 * Handles the message screen's taps and long presses: sending typed text, opening the media
 * picker, asking for audio permission, opening the rules screen or the partner's profile, opening
 * a gallery from a tapped image or video row, and copying text on long press. Each handler reads
 * and writes state held on the MessageDetailsActivity passed in, such as otherUser,
 * conversation.visibleItems and sendingInProgress, and leaves the actual work to that activity's
 * methods. List positions index conversation.visibleItems directly, so that list must hold exactly
 * the rows being shown.
 */
package com.brireza.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brireza.R;
import com.facebook.appevents.g_2;

import callbacks.PickerCallback;
import app.bridge.MessageDetails;
import app.ads.AppUtils;
import app.ads.EmoticonMap;
import app.model.MessageType;
import dialogs.DialogUtils;

import java.util.Map;
import java.util.Set;

public final class MessageActionListener implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Shared activity that this listener both reads and changes; every action goes through it.
     */
    final public MessageDetailsActivity activity;

    public MessageActionListener(MessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No click action runs, not even the safety tips buttons, until a partner with a positive
        // userId is loaded.
        if (this.activity.otherUser == null || this.activity.otherUser.userId <= 0) {
            return;
        }

        // The profile opens from the subtitle only in one-to-one chats, never in groups.
        if (v.getId() == R.id.toolbarSubHeaderTV && !this.activity.conversation.conversationState.isGroup) {
            this.activity.openUserProfile();
        } else if (v.getId() == R.id.sendIV) {
            String message = this.activity.messageInput.getText().toString();
            // Whitespace-only text is not sent, and while sendingInProgress stays true further
            // taps do nothing, which blocks double sends; the untrimmed text is what gets sent.
            if (!this.activity.sendingInProgress && message.trim().length() > 0) {
                // Replace text emoticons using the emoticon map
                if (message.length() >= 2) {
                    // Every occurrence of each map key is replaced by that key's value, one entry
                    // after another in the map's iteration order, so a later entry can act on text
                    // produced by an earlier one; messages under two characters skip this pass.
                    for (Map.Entry entry : EmoticonMap.EMOTICONS.entrySet()) {
                        message = message.replace((String) entry.getKey(), (String) entry.getValue());
                    }
                }
                // Set before the send call so that a second tap during the send fails the check
                // above.
                this.activity.sendingInProgress = true;
                this.activity.sendMessage(message, null, MessageType.TEXT_MSG, null);
            }
        } else if (v.getId() == R.id.addPhotoLL) {
            // Media cannot be added once the partner is no longer active; a dialog explains this
            // instead.
            if (!this.activity.conversation.conversationState.isPartnerActive) {
                DialogUtils.showSimpleDialog(this.activity, this.activity.getString(R.string.partner_left_group));
            } else {
                // The callback, tied to the activity, is attached directly to the dialog before it
                // is shown, and the arguments bundle turns the social icons off.
                PickerCallback callback = new PickerCallback(this.activity, 6);
                MediaPickerDialog imagePickerDialog = new MediaPickerDialog();
                imagePickerDialog.pickAction = callback;
                Bundle data = new Bundle();
                data.putBoolean("showSocialIcons", false);
                imagePickerDialog.setArguments(data);
                imagePickerDialog.show(this.activity.getSupportFragmentManager(), "Choose_picker_dialog");
            }
        } else if (v.getId() == R.id.addRecordingLL) {
            final String[] sCheckPermissions = {Manifest.permission.RECORD_AUDIO};
            // A permission dialog is shown only when g_2.o0 returns false for the RECORD_AUDIO
            // array; otherwise this branch does nothing here.
            if (!g_2.o0(activity, sCheckPermissions)) {
                AppUtils.showPermissionDialog(activity,  5, sCheckPermissions, activity.getString(R.string.AppPermissionsAudioRecord));
            }
        } else if (v.getId() == R.id.safetyTipsButton1LL || v.getId() == R.id.safetyTipsButton2LL) {
            this.activity.startActivity(new Intent(this.activity, MessageRulesActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes visibleItems directly, so it must match the adapter's rows.
        MessageDetails details = (MessageDetails) this.activity.conversation.visibleItems.get(position);
        // Tapping the load-more row hides the typing indicator, shows progress, sets loadingOlder
        // and requests earlier messages.
        if (MessageType.getType(details.messageType) == MessageType.SHOW_ALL_MSGS) {
            this.activity.hideTypingIndicator();
            this.activity.showProgressDialog();
            this.activity.loadingOlder = true;
            MessageDetailsActivity.requestMessages(this.activity);
        } else if (MessageType.getType(details.messageType) == MessageType.IMAGE_MSG || MessageType.getType(details.messageType) == MessageType.VIDEO_MSG) {
            // Two passes build a gallery of every image and video in the visible conversation: the
            // first counts slots (one per image attachment, one per video), the second fills them,
            // and both must follow the same rules or the array indexes fall out of step.
            int photoCount = 0;
            for (int i = 0; i < this.activity.conversation.visibleItems.size(); i++) {
                MessageDetails chatMsgDetails = (MessageDetails) this.activity.conversation.visibleItems.get(i);
                if (MessageType.getType(chatMsgDetails.messageType) == MessageType.IMAGE_MSG) {
                    photoCount = photoCount + chatMsgDetails.getAttachmentCount();
                } else if (MessageType.getType(chatMsgDetails.messageType) == MessageType.VIDEO_MSG) {
                    photoCount++;
                }
            }

            String[] photosArray = new String[photoCount];
            String[] videosArray = new String[photoCount];

            int count = 0;
            for (int i = 0; i < this.activity.conversation.visibleItems.size(); i++) {
                MessageDetails chatMsgDetails = (MessageDetails) this.activity.conversation.visibleItems.get(i);
                if (MessageType.getType(chatMsgDetails.messageType) == MessageType.IMAGE_MSG) {
                    for (int j = 0; j < chatMsgDetails.getAttachmentCount(); j++) {
                        photosArray[count] = chatMsgDetails.getAttachmentPath(j);
                        count++;
                    }
                } else if (MessageType.getType(chatMsgDetails.messageType) == MessageType.VIDEO_MSG) {
                    // A video takes one slot: its thumbnail name in photosArray and its .mp4 name
                    // in videosArray at the same index; slots filled from images leave videosArray
                    // null.
                    photosArray[count] = "v_" + chatMsgDetails.videoMessage.path + ".png";
                    videosArray[count] = chatMsgDetails.videoMessage.path + ".mp4";
                    count++;
                }
            }

            // The start index counts the slots of rows above the tapped one; for example, an image
            // row with 3 attachments and a video row above it give selectedIndex 4, the tapped
            // item's first slot.
            int selectedIndex = 0;
            for (int i = 0; i < position; i++) {
                MessageDetails chatMsgDetails = (MessageDetails) this.activity.conversation.visibleItems.get(i);
                if (MessageType.getType(chatMsgDetails.messageType) == MessageType.IMAGE_MSG) {
                    selectedIndex = selectedIndex + chatMsgDetails.getAttachmentCount();
                } else if (MessageType.getType(chatMsgDetails.messageType) == MessageType.VIDEO_MSG) {
                    selectedIndex++;
                }
            }

            // Checked again here because the gallery extras need the partner id and the blocked
            // flag.
            if (this.activity.otherUser != null && this.activity.otherUser.userId > 0) {
                Intent intent = new Intent(this.activity, UserPhotosActivity.class);
                intent.putExtra("user_id", this.activity.otherUser.userId);
                intent.putExtra("is_photo_message", true);
                intent.putExtra("is_blocked", this.activity.otherUser.isBlocked);
                intent.putExtra("photos_array", photosArray);
                intent.putExtra("videos_array", videosArray);
                intent.putExtra("selected_photo_index", selectedIndex);
                intent.putExtra("is_from_msgs", true);
                this.activity.startActivity(intent);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final MessageDetailsActivity activity = this.activity;
        MessageDetails details = (MessageDetails) activity.conversation.visibleItems.get(position);
        if (MessageType.getType(details.messageType) == MessageType.TEXT_MSG) {
            // Only text rows consume the long press: their text goes to the clipboard with a
            // toast, while other rows return false and the press stays unconsumed.
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
            clipboard.setPrimaryClip(ClipData.newPlainText("message", details.message));
            AppUtils.showToast(activity, activity.getString(R.string.message_copied));
            return true;
        }
        return false;
    }
}
