/*
 * Wraps an AppDatabase_Impl with one insert adapter. saveVoiceMessage writes a VoiceMessage
 * through that adapter in a blocking, transactional Room call.
 */
package app.bridge;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import com.brireza.Database.AppDatabase_Impl;

import kotlin.jvm.functions.Function1;

/**
 * DAO of the DBRecording table (voice messages), returned by AppDatabase.getVideoDao().
 */
public final class MediaCacheService {
    public final AppDatabase_Impl database;

    public final EntityInsertAdapter insertAdapter;

    public MediaCacheService(AppDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter(6);
    }

    public final void saveVoiceMessage(VoiceMessage voiceMessage) {
        // The calling thread waits here until the transaction holding the insert is done.
        DBUtil.performBlocking(database, false, true, (Function1<SQLiteConnection, Object>) connection -> {
            insertAdapter.insert(connection, voiceMessage);
            return null;
        });
    }
}
