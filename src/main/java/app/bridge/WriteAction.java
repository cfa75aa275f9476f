/*
 * Runs one database write for a MailboxConversation on the connection Room passes in: index 0
 * updates the row through the database's updateAdapter, and any other value inserts through its
 * insertAdapter. The argument must be an SQLiteConnection, and both branches return null.
 */
package app.bridge;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class WriteAction implements Function1<Object, Object> {
    public final int index;
    public final MediaConnectivityDependencies database;
    public final MailboxConversation conversation;

    public WriteAction(MediaConnectivityDependencies database, MailboxConversation conversation, int i) {
        this.index = i;
        this.database = database;
        this.conversation = conversation;
    }

    @Override
    public final Object invoke(Object argument) {
        int index = this.index;
        SQLiteConnection connection = (SQLiteConnection) argument;
        switch (index) {
            case 0:
                ((UpdateAdapter) this.database.updateAdapter).handle(connection, this.conversation);
                return null;
            default:
                ((EntityInsertAdapter) this.database.insertAdapter).insert(connection, this.conversation);
                return null;
        }
    }
}
