/*
 * Reads one conversation's state and writes a conversation together with its messages. It uses two
 * insert adapters, kind 0 for the state and kind 1 for the messages. Both methods block the
 * calling thread until the database work is done.
 */
package app.bridge;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import app.heartbeat.DatabaseQuery;

import com.brireza.Database.AppDatabase_Impl;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * DAO of the DBConversation table (one row of chat state per conversation). A conversation is saved
 * together with its messages, which go to DBMessageDetails in the same transaction.
 */
public final class ConversationDao {
    public final AppDatabase_Impl database;

    public final EntityInsertAdapter insertAdapter;

    public final EntityInsertAdapter messageInsertAdapter;

    public ConversationDao(AppDatabase_Impl database) {
        this.database = database;
        // Each adapter is built once and reused for every save.
        this.insertAdapter = new EntityInsertAdapter(0);
        this.messageInsertAdapter = new EntityInsertAdapter(1);
    }

    /**
     * The stored state of one conversation, or null when none was saved for that id.
     */
    public final ConversationState findById(long conversationId) {
        // The arguments true and false mean a read-only access without a transaction.
        return (ConversationState) DBUtil.performBlocking(database, true, false, new DatabaseQuery(conversationId, 2));
    }

    /**
     * Replaces the conversation row and every given message row (INSERT OR REPLACE), all or nothing.
     */
    public final void saveConversation(ConversationState state, List<MessageDetails> messages) {
        // The state row is written before the messages, and both writes share the transaction
        // opened here.
        DBUtil.performBlocking(database, false, true, (Function1<SQLiteConnection, Object>) connection -> {
            insertAdapter.insert(connection, state);
            messageInsertAdapter.insert(connection, messages);
            return null;
        });
    }
}
