/*
 * Applies loaded data to the screen only when both the user and the conversation are present. It
 * copies their fields into the screen's existing conversation object, and it always ends by
 * requesting newer messages.
 */
package app.callbacks;

import app.bridge.ChatConversation;
import app.bridge.User;

import com.brireza.activities.MessageDetailsActivity;

/**
 * Callback of ConversationLoadTask for the chat screen. The task fills user and conversation from
 * the local database (both stay null when nothing was stored); run() shows them, then asks the
 * server for the messages newer than the last stored one.
 */
public final class CaptureHost implements Runnable {
    public final MessageDetailsActivity activity;

    public User user;

    public ChatConversation conversation;

    public CaptureHost(MessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MessageDetailsActivity activity = this.activity;
        // A finishing screen is left alone: neither the data nor the request is applied.
        if (activity.isFinishing()) {
            return;
        }
        if (user != null && conversation != null) {
            activity.otherUser = user;
            ChatConversation shown = activity.conversation;
            shown.conversationState = conversation.conversationState;
            shown.allMessages = conversation.allMessages;
            shown.lastDateLabel = conversation.lastDateLabel;
            // visibleItems is cleared and refilled in place, so anything holding that list
            // instance sees the loaded rows.
            shown.visibleItems.clear();
            shown.visibleItems.addAll(conversation.visibleItems);
            activity.updateUserInfo();
            activity.refreshList();
            activity.scrollToBottom();
        }
        // This runs with or without stored data, so a first open with nothing cached still loads.
        MessageDetailsActivity.requestMessages(activity);
    }
}
