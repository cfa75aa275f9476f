/*
 * Holds the database and its adapters in public fields, and loads messages for a batch of
 * conversation ids into a LongSparseArray owned by the caller. fetchRelationship splits the keys
 * into chunks and builds one IN query per chunk. It maps every row into a MessageDetails and adds
 * it to the list stored under that row's ownerConversationId. The same map supplies the ids and
 * receives the results.
 */
package app.bridge;

import androidx.collection.LongSparseArray;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.brireza.Database.AppDatabase_Impl;

import java.util.ArrayList;
import java.util.Date;

/**
 * DAO of the DBMessageDetails table (the messages), returned by AppDatabase.getRecordingDao().
 * AppDatabase_Impl sets the three fields.
 */
public final class RecordingDao {
    public AppDatabase_Impl database;

    public EntityInsertAdapter insertAdapter;

    public UpdateAdapter updateAdapter;

    /**
     * Fills messagesByConversation (conversation id to ArrayList of MessageDetails) with the stored
     * messages of each key, oldest first. Keys are bound as parameters, at most 999 per statement.
     */
    @SuppressWarnings("unchecked")
    public final void fetchRelationship(SQLiteConnection connection, LongSparseArray<?> messagesByConversation) {
        int size = messagesByConversation.size();
        // With no keys there is nothing to load, so no statement is prepared.
        if (size == 0) {
            return;
        }
        // 999 is the long-standing SQLite default limit on bound parameters per statement. For
        // example, 2500 keys run as 0–998, 999–1997 and 1998–2499, with 999, 999 and 502
        // placeholders.
        for (int start = 0; start < size; start += 999) {
            int end = Math.min(size, start + 999);
            StringBuilder sql = new StringBuilder("SELECT * FROM `DBMessageDetails` WHERE `ownerConversationId` IN (");
            for (int i = start; i < end; i++) {
                sql.append(i == start ? "?" : ",?");
            }
            sql.append(") ORDER BY `messageDetailsId`");
            SQLiteStatement statement = connection.prepare(sql.toString());
            try {
                for (int i = start; i < end; i++) {
                    // SQLite numbers parameters from 1 within each statement, hence i - start + 1.
                    // Key 999 is therefore parameter 1 of the second chunk.
                    statement.bindLong(i - start + 1, messagesByConversation.keyAt(i));
                }
                // Column indexes are looked up by name once per statement. A missing column throws
                // rather than reading the wrong one.
                int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "messageDetailsId");
                int messageColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "message");
                int sentByMeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isSentByMe");
                int sentDateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sentDate");
                int receivedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isReceived");
                int typeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "messageType");
                int ownerColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ownerConversationId");
                while (statement.step()) {
                    long owner = statement.getLong(ownerColumn);
                    // A key whose value is still null gets a fresh list, which is stored back into
                    // the map. Each key lies in exactly one chunk, so a single statement fills its
                    // list, in id order.
                    ArrayList<MessageDetails> list = (ArrayList<MessageDetails>) messagesByConversation.get(owner);
                    if (list == null) {
                        list = new ArrayList<>();
                        ((LongSparseArray<Object>) messagesByConversation).put(owner, list);
                    }
                    MessageDetails message = new MessageDetails();
                    message.id = statement.getLong(idColumn);
                    message.message = statement.isNull(messageColumn) ? null : statement.getText(messageColumn);
                    // Integer flags become booleans by a nonzero test. isRead is filled from the
                    // isReceived column. A null message or sentDate stays null rather than
                    // becoming text or epoch zero.
                    message.isSentByMe = ((int) statement.getLong(sentByMeColumn)) != 0;
                    message.sentDate = statement.isNull(sentDateColumn) ? null : new Date(statement.getLong(sentDateColumn));
                    message.isRead = ((int) statement.getLong(receivedColumn)) != 0;
                    message.messageType = (int) statement.getLong(typeColumn);
                    message.ownerConversationId = owner;
                    list.add(message);
                }
            } finally {
                statement.close();
            }
        }
    }
}
