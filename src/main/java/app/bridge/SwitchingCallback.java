package app.bridge;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

/**
 * Runs one write of the stored user on a given connection. The kind is fixed when the object is
 * built, and every call makes the same write.
 */
public final class SwitchingCallback implements Function1<Object, Object> {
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
        // obj must be a SQLiteConnection, or the cast throws ClassCastException. Both branches
        // always return null.
        SQLiteConnection connection = (SQLiteConnection) obj;
        // kind 0 inserts through the conversation DAO, any other kind updates through the update adapter
        switch (kind) {
            case 0:
                ((EntityInsertAdapter) this.target.insertAdapter).insert(connection, this.payload);
                return null;
            default:
                ((UpdateAdapter) this.target.updateAdapter).handle(connection, this.payload);
                return null;
        }
    }
}
