/*
 * Defines the Room schema for an SQLite database at version 12, and the hooks Room calls while it
 * opens that database. createAllTables builds eight entity tables plus room_master_table.
 * dropAllTables removes the eight entity tables. onValidateSchema compares each live table against
 * a column-by-column description written out in code. The identity hash passed to the superclass
 * is the same string that createAllTables stores in room_master_table. onOpen forwards the
 * connection to the database object given to the constructor, onPostMigrate clears FTS sync
 * triggers, and the two remaining hooks are empty.
 */
package app.bridge;

import androidx.room.RoomOpenDelegate;
import androidx.room.RoomOpenDelegate.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import com.brireza.Database.AppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room drives this delegate, so every method here runs on the connection Room supplies. The DDL in
 * createAllTables and the expectations in onValidateSchema must describe identical tables, or a
 * freshly created database would fail its own validation.
 */
public final class AppDatabaseCallback extends RoomOpenDelegate {
    /**
     * Set once in the constructor and never reassigned; onOpen is its only reader in this class.
     */
    public final AppDatabase_Impl database;

    public AppDatabaseCallback(AppDatabase_Impl appDatabase) {
        // The arguments are the schema version, the identity hash, and a second hash, in that
        // order. The first hash must stay equal to the literal inserted into room_master_table
        // below. If the schema changes, the version, both hash occurrences and the table
        // descriptions all have to change together.
        super(12, "f2b121940ff305093ed3ded0ae491dd0", "60c0ab7db400097be1f149a120853ea4");
        this.database = appDatabase;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // Every statement uses IF NOT EXISTS, so running this against a database that already
        // holds a table leaves that table and its rows untouched rather than failing. Columns
        // declared NOT NULL here are the ones onValidateSchema marks as non-null, and each table's
        // single PRIMARY KEY column is the one given primary-key position 1 there.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DBUser` (`userId` INTEGER NOT NULL, `userName` TEXT, `country` TEXT, `countryOrigin` TEXT, `picturesCount` INTEGER NOT NULL, `urlSnap` TEXT, `line1` TEXT, `line2` TEXT, `line3` TEXT, `isOnline` INTEGER NOT NULL, `status` TEXT, `counrtyLastLoginDifferent` INTEGER NOT NULL, `privatePhotos` INTEGER NOT NULL, `countryLastLogin` TEXT, `isAdmin` INTEGER NOT NULL, `isBlocked` INTEGER NOT NULL, `canCall` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `cantSend` INTEGER NOT NULL, `lastOnlineText` TEXT, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DBConversation` (`conversationId` INTEGER NOT NULL, `hasFatalMsg` INTEGER NOT NULL, `fatalMessage` TEXT, `isAllMessagesShown` INTEGER NOT NULL, `otherUserId` INTEGER NOT NULL, `hasReceivedMessage` INTEGER NOT NULL, PRIMARY KEY(`conversationId`))");
        // sentDate is the only INTEGER column in these tables without NOT NULL, which is why its
        // validation entry is the one INTEGER column marked nullable.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DBMessageDetails` (`messageDetailsId` INTEGER NOT NULL, `message` TEXT, `isSentByMe` INTEGER NOT NULL, `sentDate` INTEGER, `isReceived` INTEGER NOT NULL, `messageType` INTEGER NOT NULL, `ownerConversationId` INTEGER NOT NULL, PRIMARY KEY(`messageDetailsId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DBPhoto` (`photoId` INTEGER NOT NULL, `photoName` TEXT, `messageDetailsId` INTEGER NOT NULL, PRIMARY KEY(`photoId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DBMailboxUser` (`userId` INTEGER NOT NULL, `urlSnap` TEXT, `line1` TEXT, `line2` TEXT, `line3` TEXT, `isOnline` INTEGER NOT NULL, `status` TEXT, `isVerified` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `countryFlag` TEXT, `origin` TEXT, `originFlag` TEXT, `ownerConversationId` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DBMailboxConversation` (`conversationId` INTEGER NOT NULL, `lastMessage` TEXT, `lastMessageDate` TEXT, `lastMessageId` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `lastMessageSenderId` INTEGER NOT NULL, `highlight` INTEGER NOT NULL, `isBlocked` INTEGER NOT NULL, PRIMARY KEY(`conversationId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DBRecording` (`recordingId` INTEGER NOT NULL, `recordingName` TEXT, `messageDetailsId` INTEGER NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`recordingId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DBVideo` (`videoId` INTEGER NOT NULL, `videoName` TEXT, `messageDetailsId` INTEGER NOT NULL, PRIMARY KEY(`videoId`))");
        // Created last so that the hash row below can be written into it, with the same IF NOT
        // EXISTS tolerance as the entity tables.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps exactly one row. Calling this method again
        // overwrites the stored hash instead of adding a duplicate row or failing on the primary
        // key.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f2b121940ff305093ed3ded0ae491dd0')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        // This list has to name every table that createAllTables builds, apart from
        // room_master_table. A table added there but left out here would survive a drop and then
        // be skipped by its IF NOT EXISTS on re-creation, keeping its old shape. IF EXISTS lets
        // the drop run on a database where some tables are absent.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DBUser`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DBConversation`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DBMessageDetails`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DBPhoto`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DBMailboxUser`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DBMailboxConversation`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DBRecording`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DBVideo`");
    }

    /**
     * Intentionally empty: no seed rows or extra setup follow table creation.
     */
    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        // The only work done on open is this hand-off, so any per-connection setup belongs to the
        // database object held in the field.
        this.database.onOpenInternal(connection);
    }

    /**
     * Empty, so nothing is saved or prepared before migrations run.
     */
    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
        // Removes the triggers Room uses to keep FTS tables in sync, so none carried over from an
        // older schema remain after migrating. None of the tables created in this class is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    /**
     * Tables are checked in the same order they are created, and the method returns at the first
     * mismatch. If DBUser differs, for example, the result names only DBUser and the remaining
     * seven tables are not read.
     */
    @Override
    public final ValidationResult onValidateSchema(SQLiteConnection connection) {
        // The initial capacity of 21 equals the number of DBUser columns put below. It only sizes
        // the map; the columns are compared by key, so their insertion order does not affect the
        // check.
        HashMap linkedHashMap = new HashMap<String, TableInfo.Column>(21);
        // The arguments are column name, declared type, not-null flag, primary-key position,
        // default value, and a final marker passed as 1 for every column. Position 1 marks userId
        // as the sole key column; every other column gets 0.
        TableInfo.Column columnInfo = new TableInfo.Column("userId", "INTEGER", true, 1, null, 1);
        linkedHashMap.put("userId", columnInfo);
        // userName is declared TEXT without NOT NULL, so its not-null flag is false.
        // picturesCount, declared INTEGER NOT NULL, gets true two entries below. A mismatch in
        // either the flag or the type fails the whole table.
        columnInfo = new TableInfo.Column("userName", "TEXT", false, 0, null, 1);
        linkedHashMap.put("userName", columnInfo);
        columnInfo = new TableInfo.Column("country", "TEXT", false, 0, null, 1);
        linkedHashMap.put("country", columnInfo);
        columnInfo = new TableInfo.Column("countryOrigin", "TEXT", false, 0, null, 1);
        linkedHashMap.put("countryOrigin", columnInfo);
        columnInfo = new TableInfo.Column("picturesCount", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("picturesCount", columnInfo);
        columnInfo = new TableInfo.Column("urlSnap", "TEXT", false, 0, null, 1);
        linkedHashMap.put("urlSnap", columnInfo);
        columnInfo = new TableInfo.Column("line1", "TEXT", false, 0, null, 1);
        linkedHashMap.put("line1", columnInfo);
        columnInfo = new TableInfo.Column("line2", "TEXT", false, 0, null, 1);
        linkedHashMap.put("line2", columnInfo);
        columnInfo = new TableInfo.Column("line3", "TEXT", false, 0, null, 1);
        linkedHashMap.put("line3", columnInfo);
        columnInfo = new TableInfo.Column("isOnline", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("isOnline", columnInfo);
        columnInfo = new TableInfo.Column("status", "TEXT", false, 0, null, 1);
        linkedHashMap.put("status", columnInfo);
        columnInfo = new TableInfo.Column("counrtyLastLoginDifferent", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("counrtyLastLoginDifferent", columnInfo);
        columnInfo = new TableInfo.Column("privatePhotos", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("privatePhotos", columnInfo);
        columnInfo = new TableInfo.Column("countryLastLogin", "TEXT", false, 0, null, 1);
        linkedHashMap.put("countryLastLogin", columnInfo);
        columnInfo = new TableInfo.Column("isAdmin", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("isAdmin", columnInfo);
        columnInfo = new TableInfo.Column("isBlocked", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("isBlocked", columnInfo);
        columnInfo = new TableInfo.Column("canCall", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("canCall", columnInfo);
        columnInfo = new TableInfo.Column("isHidden", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("isHidden", columnInfo);
        columnInfo = new TableInfo.Column("cantSend", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("cantSend", columnInfo);
        columnInfo = new TableInfo.Column("lastOnlineText", "TEXT", false, 0, null, 1);
        linkedHashMap.put("lastOnlineText", columnInfo);
        columnInfo = new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("isFavorite", columnInfo);
        // Both sets are empty, so the live table must have no foreign keys and no indices for
        // equality to hold. Adding either in SQL also requires describing it here.
        Set foreignKeys = new HashSet(0);
        Set indices = new HashSet(0);
        TableInfo expectedSpec = new TableInfo("DBUser", linkedHashMap, foreignKeys, indices);
        // Reads the columns, foreign keys and indices that SQLite actually reports for the named
        // table on this connection.
        TableInfo databaseSpec = TableInfo.read(connection, "DBUser");
        // equals compares the table name, the column map, foreign keys and indices. One extra,
        // missing or differently typed column is enough to make this branch return.
        if (!expectedSpec.equals(databaseSpec)) {
            // The message embeds both descriptions after a fixed table label, so a failure shows
            // expected and found side by side. For DBUser the text starts with
            // "DBUser(com.brireza.Database.DBUser)." followed by the expected and found specs.
            return new ValidationResult(
                    false,
                    "DBUser(com.brireza.Database.DBUser).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec
            );
        }
        // The same variables are reassigned for each table. Every block must build fresh map and
        // set objects, as here, so that no columns leak in from the previous table.
        linkedHashMap = new HashMap<String, TableInfo.Column>(6);
        columnInfo = new TableInfo.Column("conversationId", "INTEGER", true, 1, null, 1);
        linkedHashMap.put("conversationId", columnInfo);
        columnInfo = new TableInfo.Column("hasFatalMsg", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("hasFatalMsg", columnInfo);
        columnInfo = new TableInfo.Column("fatalMessage", "TEXT", false, 0, null, 1);
        linkedHashMap.put("fatalMessage", columnInfo);
        columnInfo = new TableInfo.Column("isAllMessagesShown", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("isAllMessagesShown", columnInfo);
        columnInfo = new TableInfo.Column("otherUserId", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("otherUserId", columnInfo);
        columnInfo = new TableInfo.Column("hasReceivedMessage", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("hasReceivedMessage", columnInfo);
        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expectedSpec = new TableInfo("DBConversation", linkedHashMap, foreignKeys, indices);
        databaseSpec = TableInfo.read(connection, "DBConversation");
        if (!expectedSpec.equals(databaseSpec)) {
            return new ValidationResult(
                    false,
                    "DBConversation(com.brireza.Database.DBConversation).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec
            );
        }
        // Seven columns, matching the DBMessageDetails DDL. sentDate, set a few entries below, is
        // the one INTEGER column here allowed to be null.
        linkedHashMap = new HashMap<String, TableInfo.Column>(7);
        columnInfo = new TableInfo.Column("messageDetailsId", "INTEGER", true, 1, null, 1);
        linkedHashMap.put("messageDetailsId", columnInfo);
        columnInfo = new TableInfo.Column("message", "TEXT", false, 0, null, 1);
        linkedHashMap.put("message", columnInfo);
        columnInfo = new TableInfo.Column("isSentByMe", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("isSentByMe", columnInfo);
        columnInfo = new TableInfo.Column("sentDate", "INTEGER", false, 0, null, 1);
        linkedHashMap.put("sentDate", columnInfo);
        columnInfo = new TableInfo.Column("isReceived", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("isReceived", columnInfo);
        columnInfo = new TableInfo.Column("messageType", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("messageType", columnInfo);
        columnInfo = new TableInfo.Column("ownerConversationId", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("ownerConversationId", columnInfo);
        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expectedSpec = new TableInfo("DBMessageDetails", linkedHashMap, foreignKeys, indices);
        databaseSpec = TableInfo.read(connection, "DBMessageDetails");
        if (!expectedSpec.equals(databaseSpec)) {
            return new ValidationResult(
                    false,
                    "DBMessageDetails(com.brireza.Database.DBMessageDetails).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec
            );
        }
        // DBPhoto, DBRecording and DBVideo each pair a key column with a nullable name and a
        // non-null messageDetailsId. DBRecording adds a non-null duration as its fourth column.
        linkedHashMap = new HashMap<String, TableInfo.Column>(3);
        columnInfo = new TableInfo.Column("photoId", "INTEGER", true, 1, null, 1);
        linkedHashMap.put("photoId", columnInfo);
        columnInfo = new TableInfo.Column("photoName", "TEXT", false, 0, null, 1);
        linkedHashMap.put("photoName", columnInfo);
        columnInfo = new TableInfo.Column("messageDetailsId", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("messageDetailsId", columnInfo);
        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expectedSpec = new TableInfo("DBPhoto", linkedHashMap, foreignKeys, indices);
        databaseSpec = TableInfo.read(connection, "DBPhoto");
        if (!expectedSpec.equals(databaseSpec)) {
            return new ValidationResult(
                    false,
                    "DBPhoto(com.brireza.Database.DBPhoto).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec
            );
        }
        // DBMailboxUser repeats several DBUser column names but is validated as a separate table
        // with its own 13 columns. A change to a shared name in one table does not carry over to
        // the other.
        linkedHashMap = new HashMap<String, TableInfo.Column>(13);
        columnInfo = new TableInfo.Column("userId", "INTEGER", true, 1, null, 1);
        linkedHashMap.put("userId", columnInfo);
        columnInfo = new TableInfo.Column("urlSnap", "TEXT", false, 0, null, 1);
        linkedHashMap.put("urlSnap", columnInfo);
        columnInfo = new TableInfo.Column("line1", "TEXT", false, 0, null, 1);
        linkedHashMap.put("line1", columnInfo);
        columnInfo = new TableInfo.Column("line2", "TEXT", false, 0, null, 1);
        linkedHashMap.put("line2", columnInfo);
        columnInfo = new TableInfo.Column("line3", "TEXT", false, 0, null, 1);
        linkedHashMap.put("line3", columnInfo);
        columnInfo = new TableInfo.Column("isOnline", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("isOnline", columnInfo);
        columnInfo = new TableInfo.Column("status", "TEXT", false, 0, null, 1);
        linkedHashMap.put("status", columnInfo);
        columnInfo = new TableInfo.Column("isVerified", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("isVerified", columnInfo);
        columnInfo = new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("isFavorite", columnInfo);
        columnInfo = new TableInfo.Column("countryFlag", "TEXT", false, 0, null, 1);
        linkedHashMap.put("countryFlag", columnInfo);
        columnInfo = new TableInfo.Column("origin", "TEXT", false, 0, null, 1);
        linkedHashMap.put("origin", columnInfo);
        columnInfo = new TableInfo.Column("originFlag", "TEXT", false, 0, null, 1);
        linkedHashMap.put("originFlag", columnInfo);
        columnInfo = new TableInfo.Column("ownerConversationId", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("ownerConversationId", columnInfo);
        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expectedSpec = new TableInfo("DBMailboxUser", linkedHashMap, foreignKeys, indices);
        databaseSpec = TableInfo.read(connection, "DBMailboxUser");
        if (!expectedSpec.equals(databaseSpec)) {
            return new ValidationResult(
                    false,
                    "DBMailboxUser(com.brireza.Database.DBMailboxUser).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec
            );
        }
        // Eight columns. lastMessageDate is declared TEXT here and in the DDL, unlike sentDate in
        // DBMessageDetails, which is INTEGER.
        linkedHashMap = new HashMap<String, TableInfo.Column>(8);
        columnInfo = new TableInfo.Column("conversationId", "INTEGER", true, 1, null, 1);
        linkedHashMap.put("conversationId", columnInfo);
        columnInfo = new TableInfo.Column("lastMessage", "TEXT", false, 0, null, 1);
        linkedHashMap.put("lastMessage", columnInfo);
        columnInfo = new TableInfo.Column("lastMessageDate", "TEXT", false, 0, null, 1);
        linkedHashMap.put("lastMessageDate", columnInfo);
        columnInfo = new TableInfo.Column("lastMessageId", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("lastMessageId", columnInfo);
        columnInfo = new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("isRead", columnInfo);
        columnInfo = new TableInfo.Column("lastMessageSenderId", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("lastMessageSenderId", columnInfo);
        columnInfo = new TableInfo.Column("highlight", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("highlight", columnInfo);
        columnInfo = new TableInfo.Column("isBlocked", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("isBlocked", columnInfo);
        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expectedSpec = new TableInfo("DBMailboxConversation", linkedHashMap, foreignKeys, indices);
        databaseSpec = TableInfo.read(connection, "DBMailboxConversation");
        if (!expectedSpec.equals(databaseSpec)) {
            return new ValidationResult(
                    false,
                    "DBMailboxConversation(com.brireza.Database.DBMailboxConversation).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec
            );
        }
        // Capacity 4 equals the four DBRecording columns put below.
        linkedHashMap = new HashMap<String, TableInfo.Column>(4);
        columnInfo = new TableInfo.Column("recordingId", "INTEGER", true, 1, null, 1);
        linkedHashMap.put("recordingId", columnInfo);
        columnInfo = new TableInfo.Column("recordingName", "TEXT", false, 0, null, 1);
        linkedHashMap.put("recordingName", columnInfo);
        columnInfo = new TableInfo.Column("messageDetailsId", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("messageDetailsId", columnInfo);
        columnInfo = new TableInfo.Column("duration", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("duration", columnInfo);
        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expectedSpec = new TableInfo("DBRecording", linkedHashMap, foreignKeys, indices);
        databaseSpec = TableInfo.read(connection, "DBRecording");
        if (!expectedSpec.equals(databaseSpec)) {
            return new ValidationResult(
                    false,
                    "DBRecording(com.brireza.Database.DBRecording).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec
            );
        }
        // DBVideo is the last table checked. Only when it also matches does control fall through
        // to the success result.
        linkedHashMap = new HashMap<String, TableInfo.Column>(3);
        columnInfo = new TableInfo.Column("videoId", "INTEGER", true, 1, null, 1);
        linkedHashMap.put("videoId", columnInfo);
        columnInfo = new TableInfo.Column("videoName", "TEXT", false, 0, null, 1);
        linkedHashMap.put("videoName", columnInfo);
        columnInfo = new TableInfo.Column("messageDetailsId", "INTEGER", true, 0, null, 1);
        linkedHashMap.put("messageDetailsId", columnInfo);
        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expectedSpec = new TableInfo("DBVideo", linkedHashMap, foreignKeys, indices);
        databaseSpec = TableInfo.read(connection, "DBVideo");
        if (!expectedSpec.equals(databaseSpec)) {
            return new ValidationResult(
                    false,
                    "DBVideo(com.brireza.Database.DBVideo).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec
            );
        }
        // Reached only after all eight tables have passed. The null message is used only with the
        // success flag.
        return new ValidationResult(true, null);
    }
}
