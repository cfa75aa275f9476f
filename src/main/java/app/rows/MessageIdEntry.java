/*
 * Same shape as ConversationIdEntry: one public long, zero until set.
 */
package app.rows;

/**
 * One row of an id-only query (column aliased "id").
 */
public final class MessageIdEntry {
    public long id;
}
