/*
 * Keeps one chat's messages in two lists: allMessages holds only real messages, while visibleItems
 * is what the list shows, with a date header wherever the formatted day changes and, optionally, a
 * leading show-all item. addNewMessage and addNonSentMessage append to both lists, putting a
 * header first when the day's label differs from lastDateLabel. rebuildVisibleItems regenerates
 * visibleItems from allMessages and resets lastDateLabel so that headers are derived again.
 * conversationState is shared: its conversationId is stamped on each new message, and any message
 * not sent by me raises its hasReceivedMessage flag.
 */
package app.bridge;

import android.content.Context;
import android.text.format.DateFormat;

import app.model.MessageImage;
import app.model.MessageStatus;
import app.model.MessageType;
import app.model.MessageVoice;

import com.facebook.appevents.g_2;
import com.facebook.appevents.j;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ChatConversation {
    /**
     * Label of the last date header added to visibleItems; null means there is none yet, so the
     * next dated item always gets a header.
     */
    public String lastDateLabel = null;
    public ConversationState conversationState = new ConversationState();
    /**
     * rebuildVisibleItems derives visibleItems from this list alone, so a message that is missing
     * here disappears on the next rebuild.
     */
    public ArrayList allMessages = new ArrayList();
    public final ArrayList visibleItems = new ArrayList();
    /** The same list as visibleItems (what the chat list shows), under the name the chat screen reads. */
    public final ArrayList messages = visibleItems;

    /**
     * Adds a header only when msgDate's label differs, ignoring case, from lastDateLabel. Two
     * messages on the same day yield one header, and a third on the next day yields a second. A
     * null date adds nothing and leaves lastDateLabel unchanged.
     */
    public final void addDateHeader(Date msgDate, Context context) {
        if (msgDate == null) {
            return;
        }


        // Builds a new formatter from the platform's medium date pattern string, so the header
        // text follows the device's date style.
        String mediumFormatted = new SimpleDateFormat(
            ((SimpleDateFormat) DateFormat.getMediumDateFormat(context)).toLocalizedPattern()
        ).format(msgDate);

        if (lastDateLabel == null || !mediumFormatted.equalsIgnoreCase(lastDateLabel)) {
            MessageDetails dateHeader = new MessageDetails();
            dateHeader.messageType = MessageType.DATE_ITEM.getValue();
            dateHeader.message = mediumFormatted;
            dateHeader.sentDate = msgDate;
            lastDateLabel = mediumFormatted;
            visibleItems.add(dateHeader);
        }
    }

    /**
     * Stamps the message with the current time, attaches the media that matches messageType, and
     * then appends it to both lists after any needed header. For IMAGE_MSG, images must be
     * non-null; for VOICE_MSG, voice must be; for VIDEO_MSG, video must be. Each is dereferenced
     * without a check, and other types ignore all three.
     */
    public final MessageDetails addNewMessage(Context context, long messageId, String text,
                                              boolean isSentByMe, boolean isRead, MessageType messageType,
                                              MessageImage[] images, MessageVoice voice, MessageImage video) {
        g_2.v0("addNewMessage_" + messageType + "_" + messageId);

        MessageDetails message = new MessageDetails();
        message.id = messageId;
        message.ownerConversationId = conversationState.conversationId;
        message.sentDate = new Date();
        message.message = text;
        message.messageType = messageType.getValue();

        if (messageType == MessageType.IMAGE_MSG) {
            message.attachments = new ArrayList();
            // An empty images array leaves an empty attachment list.
            for (MessageImage image : images) {
                message.attachments.add(new MediaAttachment(image.id, messageId, image.path));
            }
        } else if (messageType == MessageType.VOICE_MSG) {
            g_2.w0("new_recording_msg_1_" + messageId, "new_recording_msg_1_" + messageId);
            message.voiceMessage = new VoiceMessage(voice.duration, voice.path, voice.id, messageId);
        } else if (messageType == MessageType.VIDEO_MSG) {
            message.videoMessage = new VideoMessage(video.id, messageId, video.path);
        }

        if (isSentByMe) {
            message.isSentByMe = true;
        }
        if (isRead) {
            message.isRead = false;
        } else {
            message.isRead = true;
        }

        // Uses the current time, the same moment stamped as sentDate, so the first message on a
        // new day comes after that day's header.
        addDateHeader(new Date(), context);

        @SuppressWarnings("unchecked")
        ArrayList<MessageDetails> visible = visibleItems;
        visible.add(message);
        allMessages.add(message);

        if (!isSentByMe) {
            conversationState.hasReceivedMessage = true;
        }
        return message;
    }

    /**
     * Uses -1 as the id of the message and of every media placeholder; for voice and video, text
     * serves as the file path. The result is then marked NOT_SENT and disabled, so several pending
     * messages can share id -1.
     */
    public final MessageDetails addNonSentMessage(Context context, String text,
                                                  MessageType messageType, String[] imagePaths,
                                                  int duration, boolean selected) {
        if (messageType == MessageType.VOICE_MSG) {
            g_2.v0("addNonSentMessage_" + messageType + "_" + duration);
        } else {
            g_2.v0("addNonSentMessage_" + messageType);
        }

        MessageImage[] images = null;
        MessageVoice voice = null;
        MessageImage video = null;

        if (messageType == MessageType.IMAGE_MSG) {
            images = new MessageImage[imagePaths.length];
            for (int i = 0; i < imagePaths.length; i++) {
                images[i] = new MessageImage(-1L, imagePaths[i]);
            }
        } else if (messageType == MessageType.VOICE_MSG) {
            voice = new MessageVoice(-1L, text, duration);
            g_2.w0("new_recording_msg_7_created", "new_recording_msg_7_" + voice);
        } else if (messageType == MessageType.VIDEO_MSG) {
            video = new MessageImage(-1L, text);
        }

        g_2.v0("addNonSentMessage after");

        MessageDetails message = addNewMessage(context, -1L, text, true, true, messageType, images, voice, video);
        message.status = MessageStatus.NOT_SENT;
        message.isEnabled = false;

        if (selected) {
            message.isGif = true;
        }
        return message;
    }

    /**
     * The visible list is cleared and lastDateLabel reset before anything is added, so the first
     * message always gets a header again.
     */
    public final void rebuildVisibleItems(Context context, boolean freezeShowAll, boolean isTypingOrRecording) {
        @SuppressWarnings("unchecked")
		ArrayList<MessageDetails> visible = visibleItems;
        visible.clear();
        lastDateLabel = null;

        int chatLen = j.G0(context, 0, "chat_len");

        // Suppose the "chat_len" value is 20 and there are 25 messages with both flags false: the
        // show-all item leads the list. A value of 0 never adds it. Every message is still added
        // below the item.
        if (chatLen != 0 && allMessages.size() >= chatLen && !freezeShowAll && !isTypingOrRecording) {
            MessageDetails showAll = new MessageDetails();
            showAll.messageType = MessageType.SHOW_ALL_MSGS.getValue();
            visible.add(showAll);
        }

        for (int i = 0; i < allMessages.size(); i++) {
            MessageDetails msg = (MessageDetails) allMessages.get(i);
            if (!msg.isSentByMe) {
                conversationState.hasReceivedMessage = true;
            }
            // A message whose sentDate is null gets no header, and the previous label stays in
            // force.
            addDateHeader(msg.sentDate, context);
            visible.add(msg);
        }
    }

    /**
     * Linear scan of visibleItems only; returns the first item of type TYPING_MSG, or null.
     */
    public final MessageDetails findTypingMessage() {
        @SuppressWarnings("unchecked")
		ArrayList<MessageDetails> visible = visibleItems;
        for (int i = 0; i < visible.size(); i++) {
            MessageDetails msg = (MessageDetails) visible.get(i);
            if (msg.messageType == MessageType.TYPING_MSG.getValue()) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Returns true only if some sent-by-me message in allMessages was unread. The pass over
     * visibleItems sets the flag without affecting the result.
     */
    public final boolean markAllRead() {
        boolean changed = false;

        for (int i = 0; i < allMessages.size(); i++) {
            MessageDetails msg = (MessageDetails) allMessages.get(i);
            if (msg.isSentByMe && !msg.isRead) {
                msg.isRead = true;
                changed = true;
            }
        }

        @SuppressWarnings("unchecked")
		ArrayList<MessageDetails> visible = visibleItems;
        for (int i = 0; i < visible.size(); i++) {
            MessageDetails msg = (MessageDetails) visible.get(i);
            if (msg.isSentByMe) {
                msg.isRead = true;
            }
        }

        return changed;
    }
}
