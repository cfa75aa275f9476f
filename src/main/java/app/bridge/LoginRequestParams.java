/*
 * Wraps an AppDatabase_Impl together with an insert adapter and an update adapter. saveUser hands
 * the user to the insert adapter inside a blocking Room call.
 */
package app.bridge;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import com.brireza.Database.AppDatabase_Impl;

import kotlin.jvm.functions.Function1;

/**
 * DAO of the DBUser table (the chat partner), returned by AppDatabase.getMessageDao(). SwitchingCallback
 * runs its insert (kind 0) or update (any other kind) on a connection.
 */
public final class LoginRequestParams {
    public final AppDatabase_Impl database;

    public final EntityInsertAdapter insertAdapter;

    public final UpdateAdapter updateAdapter;

    public LoginRequestParams(AppDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter(7);
        this.updateAdapter = new UpdateAdapter(2);
    }

    /**
     * Inserts the user or replaces the stored row of the same id.
     */
    public final void saveUser(User user) {
        // performBlocking runs the block as a write (not read-only) inside a transaction, and the
        // calling thread waits until the insert has finished. The block returns null because no
        // result is wanted.
        DBUtil.performBlocking(database, false, true, (Function1<SQLiteConnection, Object>) connection -> {
            insertAdapter.insert(connection, user);
            return null;
        });
    }
}
