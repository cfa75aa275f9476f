/*
 * Stores a list of MediaAttachment rows through insertAdapter in one blocking, writable
 * transaction; both public fields must be set before saveAttachments is called.
 */
package app.bridge;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import com.brireza.Database.AppDatabase_Impl;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * DAO of the DBPhoto table (image attachments of messages), returned by
 * AppDatabase.getMailboxConversationDao(). AppDatabase_Impl sets database and insertAdapter.
 */
public final class CacheHolder {
    public AppDatabase_Impl database;

    public EntityInsertAdapter insertAdapter;

    /**
     * Stores the attachments of one image message (INSERT OR REPLACE). A null list stores nothing.
     */
    public final void saveAttachments(List<MediaAttachment> attachments) {
        if (attachments == null) {
            return;
        }
        // The whole list goes in one transaction, so a row that fails leaves none of the list
        // stored.
        DBUtil.performBlocking(database, false, true, (Function1<SQLiteConnection, Object>) connection -> {
            insertAdapter.insert(connection, attachments);
            return null;
        });
    }
}
