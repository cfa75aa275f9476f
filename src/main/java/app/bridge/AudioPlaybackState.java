/*
 * Writes one VideoMessage through an insert adapter of kind 8, inside a blocking, writable
 * transaction.
 */
package app.bridge;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import com.brireza.Database.AppDatabase_Impl;

import kotlin.jvm.functions.Function1;

/**
 * DAO of the DBVideo table (video messages), returned by AppDatabase.getPhotoDao().
 */
public final class AudioPlaybackState {
    public final AppDatabase_Impl database;

    /** Kind 8 is the DBVideo branch (the default one) of EntityInsertAdapter. */
    public final EntityInsertAdapter insertAdapter;

    public AudioPlaybackState(AppDatabase_Impl database) {
        this.database = database;
        // The adapter is built once per DAO and reused for every save.
        this.insertAdapter = new EntityInsertAdapter(8);
    }

    public final void saveVideoMessage(VideoMessage videoMessage) {
        if (videoMessage == null) {
            // A null message returns before any database work.
            return;
        }
        // The arguments false and true mean not read-only and inside a transaction; the call
        // blocks the calling thread until the insert finishes.
        DBUtil.performBlocking(database, false, true, (Function1<SQLiteConnection, Object>) connection -> {
            insertAdapter.insert(connection, videoMessage);
            return null;
        });
    }
}
