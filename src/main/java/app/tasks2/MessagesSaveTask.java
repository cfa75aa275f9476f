/*
 * Stores a list of chat messages with the chat screen's current conversation row in one
 * saveConversation call, off the main thread. activity must be set before execute, and the list is
 * the first execute argument. A missing argument or unset activity throws inside the try and is
 * handed to g_2.F like any database failure.
 */
package app.tasks2;

import android.os.AsyncTask;

import app.bridge.MessageDetails;

import com.brireza.Database.AppDatabase;
import com.brireza.activities.MessageDetailsActivity;
import com.facebook.appevents.g_2;

import java.util.ArrayList;

/**
 * Saves the chat screen's messages (a copy of the list, passed to execute) with its conversation
 * row, off the main thread (after they were marked read).
 */
public final class MessagesSaveTask extends AsyncTask<ArrayList, Void, Void> {
    public MessageDetailsActivity activity;

    @Override
    protected final Void doInBackground(ArrayList... params) {
        try {
            ArrayList<MessageDetails> messages = params[0];
            AppDatabase db = AppDatabase.getDatabase(activity.getApplicationContext());
            db.getConversationDao().saveConversation(activity.conversation.conversationState, messages);
        } catch (Exception e) {
            g_2.F("logMessagesSaveException", e);
        }
        return null;
    }
}
