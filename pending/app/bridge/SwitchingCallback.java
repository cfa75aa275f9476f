package app.bridge;

import callbacks.Dispatcher;
import storage.DatabaseConnection;

/**
 * Runs one write of the stored user on a given connection. The kind is fixed when the object is
 * built, and every call makes the same write.
 */
public final class SwitchingCallback implements Dispatcher {
    public final int kind;
    public final LoginRequestParams target;
    public final User payload;

    public SwitchingCallback(LoginRequestParams params, User user, int kind) {
        this.kind = kind;
        this.target = params;
        this.payload = user;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // obj must be a DatabaseConnection, or the cast throws ClassCastException. Both branches
        // always return null.
        DatabaseConnection connection = (DatabaseConnection) obj;
        // kind 0 inserts through the conversation DAO, any other kind updates through the update adapter
        switch (kind) {
            case 0:
                ((ConversationDao) this.target.conversationDao).insert(connection, this.payload);
                return null;
            default:
                ((UserDao) this.target.updateAdapter).update(connection, this.payload);
                return null;
        }
    }
}
