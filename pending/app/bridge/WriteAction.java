package app.bridge;

import functions.Dispatcher;

import sqlite.SqlConnection;

/**
 * Runs one write of a conversation on the connection passed to invoke. Index 0 updates the
 * existing row, and any other value inserts. The argument must be a SqlConnection.
 */
public final class WriteAction implements Dispatcher {
    public final int index;
    public final Database database;
    public final Conversation conversation;

    public WriteAction(Database database, Conversation conversation, int i) {
        this.index = i;
        this.database = database;
        this.conversation = conversation;
    }

    @Override
    public final Object invoke(Object argument) {
        int index = this.index;
        SqlConnection connection = (SqlConnection) argument;
        switch (index) {
            case 0:
                ((UpdateAdapter) this.database.updateAdapter).update(connection, this.conversation);
                return null;
            default:
                ((ConversationDao) this.database.insertAdapter).insert(connection, this.conversation);
                return null;
        }
    }
}
