/*
 * Runs inside the caller's transaction. It first reads the conversation state with the same
 * DatabaseQuery that ConversationDao.findById uses. It then asks the dao to fill the messages
 * through a LongSparseArray with one key, and wraps the state and the messages in a
 * ChatConversation.
 */
package app.bridge;

import androidx.collection.LongSparseArray;
import androidx.sqlite.SQLiteConnection;

import app.heartbeat.DatabaseQuery;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Loads one stored conversation with its messages (block for DBUtil.performBlocking, run in a
 * transaction). Returns null when no conversation row exists for the id.
 */
public final class ChatConversationQuery implements Function1<Object, Object> {
    public final RecordingDao dao;
    public final long conversationId;

    public ChatConversationQuery(RecordingDao dao, long conversationId) {
        this.dao = dao;
        this.conversationId = conversationId;
    }

    @Override
    public final Object invoke(Object argument) {
        SQLiteConnection connection = (SQLiteConnection) argument;
        ConversationState state = (ConversationState) new DatabaseQuery(conversationId, 2).invoke(connection);
        // No state row means no conversation, so the messages are not loaded.
        if (state == null) {
            return null;
        }
        LongSparseArray<ArrayList<MessageDetails>> messages = new LongSparseArray<>();
        // The key is seeded with null so that fetchRelationship knows which id to load; a
        // conversation without messages may keep null.
        messages.put(conversationId, null);
        dao.fetchRelationship(connection, messages);
        ChatConversation conversation = new ChatConversation();
        conversation.conversationState = state;
        ArrayList<MessageDetails> list = messages.get(conversationId);
        // A missing message list becomes an empty one, so allMessages is never null.
        conversation.allMessages = list != null ? list : new ArrayList<>();
        return conversation;
    }
}
