/*
 * Adapts either a DatabaseImpl or a TransactionalConnection to DatabaseProvider and QueryHost,
 * choosing by kind on every call: 0 means DatabaseImpl, and any other value means
 * TransactionalConnection.
 */
package app.db;

import app.persistence.QueryHost;
import app.sqlite.SqliteDatabase;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class DatabaseDelegate implements DatabaseProvider, QueryHost {
    public final int kind;
    /**
     * Must match kind; a mismatch shows up as a ClassCastException on the first query or
     * getDatabase call.
     */
    public final Object target;

    public DatabaseDelegate(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object query(String str, Function1 block, ContinuationImpl continuationImpl) {
        // Both branches pass the SQL, block and continuation on unchanged, so any suspension
        // happens in the target.
        switch (this.kind) {
            case 0:
                DatabaseImpl databaseImpl = (DatabaseImpl) this.target;
                return databaseImpl.query(str, block, continuationImpl);
            default:
                TransactionalConnection connection = (TransactionalConnection) this.target;
                return connection.query(str, block, continuationImpl);
        }
    }

    @Override
    public final SqliteDatabase getDatabase() {
        switch (this.kind) {
            case 0:
                return ((DatabaseImpl) this.target).database;
            default:
                return ((TransactionalConnection) this.target).database;
        }
    }
}
