/*
 * Ranks the stored conversations by the time of their newest message, oldest first, and returns
 * the first count conversation ids as ConversationIdEntry objects.
 */
package app.bridge;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.rows.ConversationIdEntry;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * The ids of the `count` stored conversations with the oldest last message (a conversation with no
 * stored message counts as oldest). Block for DBUtil.performBlocking; returns a List of
 * ConversationIdEntry.
 */
public final class ExcessConversationsQuery implements Function1<Object, Object> {
    public final int count;

    public ExcessConversationsQuery(int count) {
        this.count = count;
    }

    @Override
    public final Object invoke(Object argument) {
        // The LEFT JOIN keeps conversations that have no messages, and IFNULL turns their missing
        // MAX into 0, so they sort first; ties are broken by ascending conversationId.
        SQLiteStatement statement = ((SQLiteConnection) argument).prepare(
                "SELECT c.`conversationId` AS id FROM `DBConversation` c LEFT JOIN `DBMessageDetails` m"
                        + " ON m.`ownerConversationId` = c.`conversationId` GROUP BY c.`conversationId`"
                        + " ORDER BY IFNULL(MAX(m.`sentDate`), 0), c.`conversationId` LIMIT ?");
        ArrayList<ConversationIdEntry> result = new ArrayList<>();
        try {
            // Example: A with a newest message at 500, B with no messages and C with a newest
            // message at 300, with count 2, give B and then C; a count of 0 gives an empty list.
            statement.bindLong(1, count);
            while (statement.step()) {
                ConversationIdEntry entry = new ConversationIdEntry();
                entry.id = statement.getLong(0);
                result.add(entry);
            }
        } finally {
            // Closed in finally, so a step that throws does not leave the statement open.
            statement.close();
        }
        return result;
    }
}
