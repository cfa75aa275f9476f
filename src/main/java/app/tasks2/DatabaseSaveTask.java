/*
 * Writes one object to AppDatabase in the background; context must be set before execute, since
 * the database is opened from it. A User goes to saveUser. A MessageDetails is saved together with
 * its conversation row, and then at most one media row is saved according to messageType. Any
 * other or missing argument saves nothing, and every failure is handed to g_2.F, so the task
 * always completes with null.
 */
package app.tasks2;

import android.content.Context;
import android.os.AsyncTask;

import app.bridge.ConversationState;
import app.bridge.MessageDetails;
import app.bridge.User;
import app.model.MessageType;

import com.brireza.Database.AppDatabase;
import com.facebook.appevents.g_2;

import java.util.Collections;

/**
 * Saves one row to the local database off the main thread (the chat screen). Built with a kind
 * (1 = one chat message, with its media rows) and given a context, it saves the MessageDetails
 * passed to execute; built with a context, it saves the User passed to execute.
 */
public final class DatabaseSaveTask extends AsyncTask<Object, Void, Void> {
    public final int kind;
    public Context context;

    public DatabaseSaveTask(int kind) {
        this.kind = kind;
    }

    public DatabaseSaveTask(Context context) {
        this.kind = 0;
        this.context = context;
    }

    @Override
    protected final Void doInBackground(Object... params) {
        try {
            AppDatabase db = AppDatabase.getDatabase(context);
            // execute() with no arguments yields null here, which matches neither branch below.
            Object item = params.length > 0 ? params[0] : null;
            if (item instanceof User) {
                db.getMessageDao().saveUser((User) item);
            } else if (item instanceof MessageDetails) {
                MessageDetails message = (MessageDetails) item;
                ConversationState state = db.getConversationDao().findById(message.ownerConversationId);
                // A message for a conversation not yet stored gets a new ConversationState keyed
                // by its ownerConversationId, so saveConversation always has a row to attach it
                // to.
                if (state == null) {
                    state = new ConversationState();
                    state.conversationId = message.ownerConversationId;
                }
                db.getConversationDao().saveConversation(state, Collections.singletonList(message));
                // Only the media list matching the type is saved, and only when it is non-null;
                // e.g. a voice message whose voiceMessage is null stores just the message row.
                if (message.messageType == MessageType.IMAGE_MSG.getValue() && message.attachments != null) {
                    db.getMailboxConversationDao().saveAttachments(message.attachments);
                } else if (message.messageType == MessageType.VOICE_MSG.getValue() && message.voiceMessage != null) {
                    db.getVideoDao().saveVoiceMessage(message.voiceMessage);
                } else if (message.messageType == MessageType.VIDEO_MSG.getValue() && message.videoMessage != null) {
                    db.getPhotoDao().saveVideoMessage(message.videoMessage);
                }
            }
        } catch (Exception e) {
            g_2.F("logDatabaseSaveException", e);
        }
        return null;
    }
}
