package app.bridge;

import app.task.SchemaDelegate;
import com.brireza.Database.AppDatabase_Impl;
import storage.DatabaseConnection;
import sql.SqlExecutor;
import schema.SchemaHelper;
import tableinfo.TableInfoReader;
import tables.ColumnSpec;
import tables.TableSpec;
import validation.ValidationResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Schema callbacks for the app database. They create, drop and check eight tables. The SQL in
 * createAllTables, the names in dropAllTables and the specs in validateSchema describe the same
 * tables and must change together.
 */
public final class AppDatabaseCallback extends SchemaDelegate {
    public final AppDatabase_Impl database;

    public AppDatabaseCallback(AppDatabase_Impl appDatabase) {
        this.database = appDatabase;
        // The first hash must equal the identity_hash written into room_master_table in
        // createAllTables. If one changes without the other, the stored identity and the expected
        // identity stop matching.
        super(12, "f2b121940ff305093ed3ded0ae491dd0", "608f16868add9ec70c349a8761c12e18");
    }

    @Override
    public final void createAllTables(DatabaseConnection connection) {
        // IF NOT EXISTS means a rerun leaves an existing table untouched, even one with an older
        // shape. validateSchema is what detects that case. No table declares a foreign key, so the
        // creation order here carries no dependency.
        SqlExecutor.execSql(connection, "CREATE TABLE IF NOT EXISTS `DBUser` (`userId` INTEGER NOT NULL, `userName` TEXT, `country` TEXT, `countryOrigin` TEXT, `picturesCount` INTEGER NOT NULL, `urlSnap` TEXT, `line1` TEXT, `line2` TEXT, `line3` TEXT, `isOnline` INTEGER NOT NULL, `status` TEXT, `counrtyLastLoginDifferent` INTEGER NOT NULL, `privatePhotos` INTEGER NOT NULL, `countryLastLogin` TEXT, `isAdmin` INTEGER NOT NULL, `isBlocked` INTEGER NOT NULL, `canCall` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `cantSend` INTEGER NOT NULL, `lastOnlineText` TEXT, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        SqlExecutor.execSql(connection, "CREATE TABLE IF NOT EXISTS `DBConversation` (`conversationId` INTEGER NOT NULL, `hasFatalMsg` INTEGER NOT NULL, `fatalMessage` TEXT, `isAllMessagesShown` INTEGER NOT NULL, `otherUserId` INTEGER NOT NULL, `hasReceivedMessage` INTEGER NOT NULL, PRIMARY KEY(`conversationId`))");
        SqlExecutor.execSql(connection, "CREATE TABLE IF NOT EXISTS `DBMessageDetails` (`messageDetailsId` INTEGER NOT NULL, `message` TEXT, `isSentByMe` INTEGER NOT NULL, `sentDate` INTEGER, `isReceived` INTEGER NOT NULL, `messageType` INTEGER NOT NULL, `ownerConversationId` INTEGER NOT NULL, PRIMARY KEY(`messageDetailsId`))");
        SqlExecutor.execSql(connection, "CREATE TABLE IF NOT EXISTS `DBPhoto` (`photoId` INTEGER NOT NULL, `photoName` TEXT, `messageDetailsId` INTEGER NOT NULL, PRIMARY KEY(`photoId`))");
        SqlExecutor.execSql(connection, "CREATE TABLE IF NOT EXISTS `DBMailboxUser` (`userId` INTEGER NOT NULL, `urlSnap` TEXT, `line1` TEXT, `line2` TEXT, `line3` TEXT, `isOnline` INTEGER NOT NULL, `status` TEXT, `isVerified` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `countryFlag` TEXT, `origin` TEXT, `originFlag` TEXT, `ownerConversationId` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        SqlExecutor.execSql(connection, "CREATE TABLE IF NOT EXISTS `DBMailboxConversation` (`conversationId` INTEGER NOT NULL, `lastMessage` TEXT, `lastMessageDate` TEXT, `lastMessageId` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `lastMessageSenderId` INTEGER NOT NULL, `highlight` INTEGER NOT NULL, `isBlocked` INTEGER NOT NULL, PRIMARY KEY(`conversationId`))");
        SqlExecutor.execSql(connection, "CREATE TABLE IF NOT EXISTS `DBRecording` (`recordingId` INTEGER NOT NULL, `recordingName` TEXT, `messageDetailsId` INTEGER NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`recordingId`))");
        SqlExecutor.execSql(connection, "CREATE TABLE IF NOT EXISTS `DBVideo` (`videoId` INTEGER NOT NULL, `videoName` TEXT, `messageDetailsId` INTEGER NOT NULL, PRIMARY KEY(`videoId`))");
        // The master table holds the schema identity hash. INSERT OR REPLACE on the fixed id 42
        // keeps it at one row. Running this again overwrites the hash rather than adding a second
        // row.
        SqlExecutor.execSql(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SqlExecutor.execSql(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f2b121940ff305093ed3ded0ae491dd0')");
    }

    @Override
    public final void dropAllTables(DatabaseConnection connection) {
        // Only the eight entity tables are dropped. room_master_table is left in place, so its
        // stored hash survives until createAllTables replaces it.
        SqlExecutor.execSql(connection, "DROP TABLE IF EXISTS `DBUser`");
        SqlExecutor.execSql(connection, "DROP TABLE IF EXISTS `DBConversation`");
        SqlExecutor.execSql(connection, "DROP TABLE IF EXISTS `DBMessageDetails`");
        SqlExecutor.execSql(connection, "DROP TABLE IF EXISTS `DBPhoto`");
        SqlExecutor.execSql(connection, "DROP TABLE IF EXISTS `DBMailboxUser`");
        SqlExecutor.execSql(connection, "DROP TABLE IF EXISTS `DBMailboxConversation`");
        SqlExecutor.execSql(connection, "DROP TABLE IF EXISTS `DBRecording`");
        SqlExecutor.execSql(connection, "DROP TABLE IF EXISTS `DBVideo`");
    }

    @Override
    public final void onCreate(DatabaseConnection connection) {
    }

    @Override
    public final void onOpen(DatabaseConnection connection) {
        // Hands each opened connection to the database object, so its own open handling runs every
        // time the database opens.
        this.database.onOpenInternal(connection);
    }

    @Override
    public final void onPreMigrate(DatabaseConnection connection) {
    }

    @Override
    public final void onPostMigrate(DatabaseConnection connection) {
        SchemaHelper.prepare(connection);
    }

    @Override
    public final ValidationResult validateSchema(DatabaseConnection connection) {
        // Each table is checked in turn: build the expected columns, read the live table, then
        // compare. The map capacity matches the column count, for example 21 for DBUser. Each map
        // key must equal the column name passed to its ColumnSpec.
        HashMap linkedHashMap = new HashMap<String, ColumnSpec>(21);
        // All tables follow the same argument pattern. The first argument is 1 only for the
        // PRIMARY KEY column and 0 otherwise. The fourth is null because no column declares a
        // DEFAULT. The fifth is true exactly where the CREATE TABLE says NOT NULL.
        ColumnSpec columnInfo = new ColumnSpec(1, "userId", "INTEGER", null, true, 1);
        linkedHashMap.put("userId", columnInfo);
        columnInfo = new ColumnSpec(0, "userName", "TEXT", null, false, 1);
        linkedHashMap.put("userName", columnInfo);
        columnInfo = new ColumnSpec(0, "country", "TEXT", null, false, 1);
        linkedHashMap.put("country", columnInfo);
        columnInfo = new ColumnSpec(0, "countryOrigin", "TEXT", null, false, 1);
        linkedHashMap.put("countryOrigin", columnInfo);
        columnInfo = new ColumnSpec(0, "picturesCount", "INTEGER", null, true, 1);
        linkedHashMap.put("picturesCount", columnInfo);
        columnInfo = new ColumnSpec(0, "urlSnap", "TEXT", null, false, 1);
        linkedHashMap.put("urlSnap", columnInfo);
        columnInfo = new ColumnSpec(0, "line1", "TEXT", null, false, 1);
        linkedHashMap.put("line1", columnInfo);
        columnInfo = new ColumnSpec(0, "line2", "TEXT", null, false, 1);
        linkedHashMap.put("line2", columnInfo);
        columnInfo = new ColumnSpec(0, "line3", "TEXT", null, false, 1);
        linkedHashMap.put("line3", columnInfo);
        columnInfo = new ColumnSpec(0, "isOnline", "INTEGER", null, true, 1);
        linkedHashMap.put("isOnline", columnInfo);
        columnInfo = new ColumnSpec(0, "status", "TEXT", null, false, 1);
        linkedHashMap.put("status", columnInfo);
        // The spelling counrtyLastLoginDifferent must match the CREATE TABLE statement character
        // for character. Changing it in only one of the two places makes validation fail.
        columnInfo = new ColumnSpec(0, "counrtyLastLoginDifferent", "INTEGER", null, true, 1);
        linkedHashMap.put("counrtyLastLoginDifferent", columnInfo);
        columnInfo = new ColumnSpec(0, "privatePhotos", "INTEGER", null, true, 1);
        linkedHashMap.put("privatePhotos", columnInfo);
        columnInfo = new ColumnSpec(0, "countryLastLogin", "TEXT", null, false, 1);
        linkedHashMap.put("countryLastLogin", columnInfo);
        columnInfo = new ColumnSpec(0, "isAdmin", "INTEGER", null, true, 1);
        linkedHashMap.put("isAdmin", columnInfo);
        columnInfo = new ColumnSpec(0, "isBlocked", "INTEGER", null, true, 1);
        linkedHashMap.put("isBlocked", columnInfo);
        columnInfo = new ColumnSpec(0, "canCall", "INTEGER", null, true, 1);
        linkedHashMap.put("canCall", columnInfo);
        columnInfo = new ColumnSpec(0, "isHidden", "INTEGER", null, true, 1);
        linkedHashMap.put("isHidden", columnInfo);
        columnInfo = new ColumnSpec(0, "cantSend", "INTEGER", null, true, 1);
        linkedHashMap.put("cantSend", columnInfo);
        columnInfo = new ColumnSpec(0, "lastOnlineText", "TEXT", null, false, 1);
        linkedHashMap.put("lastOnlineText", columnInfo);
        columnInfo = new ColumnSpec(0, "isFavorite", "INTEGER", null, true, 1);
        linkedHashMap.put("isFavorite", columnInfo);
        // No table declares foreign keys or indices, so both sets stay empty. Adding either to the
        // SQL requires adding the same entry here.
        Set foreignKeys = new HashSet(0);
        Set indices = new HashSet(0);
        TableSpec expectedSpec = new TableSpec("DBUser", linkedHashMap, foreignKeys, indices);
        TableSpec databaseSpec = TableInfoReader.read(connection, "DBUser");
        // Returns at the first table that does not match, so later tables go unchecked until this
        // one matches. The message carries both the expected and the found spec so the difference
        // can be read off directly.
        if (!expectedSpec.equals(databaseSpec)) {
            return new ValidationResult(
                    1,
                    "DBUser(com.brireza.Database.DBUser).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec,
                    false
            );
        }
        // Each table starts from a fresh map and fresh sets, so no column entry carries over from
        // the previous table.
        linkedHashMap = new HashMap<String, ColumnSpec>(6);
        columnInfo = new ColumnSpec(1, "conversationId", "INTEGER", null, true, 1);
        linkedHashMap.put("conversationId", columnInfo);
        columnInfo = new ColumnSpec(0, "hasFatalMsg", "INTEGER", null, true, 1);
        linkedHashMap.put("hasFatalMsg", columnInfo);
        columnInfo = new ColumnSpec(0, "fatalMessage", "TEXT", null, false, 1);
        linkedHashMap.put("fatalMessage", columnInfo);
        columnInfo = new ColumnSpec(0, "isAllMessagesShown", "INTEGER", null, true, 1);
        linkedHashMap.put("isAllMessagesShown", columnInfo);
        columnInfo = new ColumnSpec(0, "otherUserId", "INTEGER", null, true, 1);
        linkedHashMap.put("otherUserId", columnInfo);
        columnInfo = new ColumnSpec(0, "hasReceivedMessage", "INTEGER", null, true, 1);
        linkedHashMap.put("hasReceivedMessage", columnInfo);
        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expectedSpec = new TableSpec("DBConversation", linkedHashMap, foreignKeys, indices);
        databaseSpec = TableInfoReader.read(connection, "DBConversation");
        if (!expectedSpec.equals(databaseSpec)) {
            return new ValidationResult(
                    1,
                    "DBConversation(com.brireza.Database.DBConversation).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec,
                    false
            );
        }
        linkedHashMap = new HashMap<String, ColumnSpec>(7);
        columnInfo = new ColumnSpec(1, "messageDetailsId", "INTEGER", null, true, 1);
        linkedHashMap.put("messageDetailsId", columnInfo);
        columnInfo = new ColumnSpec(0, "message", "TEXT", null, false, 1);
        linkedHashMap.put("message", columnInfo);
        columnInfo = new ColumnSpec(0, "isSentByMe", "INTEGER", null, true, 1);
        linkedHashMap.put("isSentByMe", columnInfo);
        // sentDate is the only INTEGER column created without NOT NULL, so its spec passes false
        // where every other INTEGER column passes true.
        columnInfo = new ColumnSpec(0, "sentDate", "INTEGER", null, false, 1);
        linkedHashMap.put("sentDate", columnInfo);
        columnInfo = new ColumnSpec(0, "isReceived", "INTEGER", null, true, 1);
        linkedHashMap.put("isReceived", columnInfo);
        columnInfo = new ColumnSpec(0, "messageType", "INTEGER", null, true, 1);
        linkedHashMap.put("messageType", columnInfo);
        columnInfo = new ColumnSpec(0, "ownerConversationId", "INTEGER", null, true, 1);
        linkedHashMap.put("ownerConversationId", columnInfo);
        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expectedSpec = new TableSpec("DBMessageDetails", linkedHashMap, foreignKeys, indices);
        databaseSpec = TableInfoReader.read(connection, "DBMessageDetails");
        if (!expectedSpec.equals(databaseSpec)) {
            return new ValidationResult(
                    1,
                    "DBMessageDetails(com.brireza.Database.DBMessageDetails).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec,
                    false
            );
        }
        linkedHashMap = new HashMap<String, ColumnSpec>(3);
        columnInfo = new ColumnSpec(1, "photoId", "INTEGER", null, true, 1);
        linkedHashMap.put("photoId", columnInfo);
        columnInfo = new ColumnSpec(0, "photoName", "TEXT", null, false, 1);
        linkedHashMap.put("photoName", columnInfo);
        columnInfo = new ColumnSpec(0, "messageDetailsId", "INTEGER", null, true, 1);
        linkedHashMap.put("messageDetailsId", columnInfo);
        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expectedSpec = new TableSpec("DBPhoto", linkedHashMap, foreignKeys, indices);
        databaseSpec = TableInfoReader.read(connection, "DBPhoto");
        if (!expectedSpec.equals(databaseSpec)) {
            return new ValidationResult(
                    1,
                    "DBPhoto(com.brireza.Database.DBPhoto).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec,
                    false
            );
        }
        // DBMailboxUser repeats several DBUser column names, such as userId, urlSnap, line1 and
        // isFavorite. It is still a separate table with its own userId key and its own column set.
        linkedHashMap = new HashMap<String, ColumnSpec>(13);
        columnInfo = new ColumnSpec(1, "userId", "INTEGER", null, true, 1);
        linkedHashMap.put("userId", columnInfo);
        columnInfo = new ColumnSpec(0, "urlSnap", "TEXT", null, false, 1);
        linkedHashMap.put("urlSnap", columnInfo);
        columnInfo = new ColumnSpec(0, "line1", "TEXT", null, false, 1);
        linkedHashMap.put("line1", columnInfo);
        columnInfo = new ColumnSpec(0, "line2", "TEXT", null, false, 1);
        linkedHashMap.put("line2", columnInfo);
        columnInfo = new ColumnSpec(0, "line3", "TEXT", null, false, 1);
        linkedHashMap.put("line3", columnInfo);
        columnInfo = new ColumnSpec(0, "isOnline", "INTEGER", null, true, 1);
        linkedHashMap.put("isOnline", columnInfo);
        columnInfo = new ColumnSpec(0, "status", "TEXT", null, false, 1);
        linkedHashMap.put("status", columnInfo);
        columnInfo = new ColumnSpec(0, "isVerified", "INTEGER", null, true, 1);
        linkedHashMap.put("isVerified", columnInfo);
        columnInfo = new ColumnSpec(0, "isFavorite", "INTEGER", null, true, 1);
        linkedHashMap.put("isFavorite", columnInfo);
        columnInfo = new ColumnSpec(0, "countryFlag", "TEXT", null, false, 1);
        linkedHashMap.put("countryFlag", columnInfo);
        columnInfo = new ColumnSpec(0, "origin", "TEXT", null, false, 1);
        linkedHashMap.put("origin", columnInfo);
        columnInfo = new ColumnSpec(0, "originFlag", "TEXT", null, false, 1);
        linkedHashMap.put("originFlag", columnInfo);
        columnInfo = new ColumnSpec(0, "ownerConversationId", "INTEGER", null, true, 1);
        linkedHashMap.put("ownerConversationId", columnInfo);
        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expectedSpec = new TableSpec("DBMailboxUser", linkedHashMap, foreignKeys, indices);
        databaseSpec = TableInfoReader.read(connection, "DBMailboxUser");
        if (!expectedSpec.equals(databaseSpec)) {
            return new ValidationResult(
                    1,
                    "DBMailboxUser(com.brireza.Database.DBMailboxUser).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec,
                    false
            );
        }
        linkedHashMap = new HashMap<String, ColumnSpec>(8);
        // conversationId is also the key of DBConversation. Here it is checked only against
        // DBMailboxConversation's own columns.
        columnInfo = new ColumnSpec(1, "conversationId", "INTEGER", null, true, 1);
        linkedHashMap.put("conversationId", columnInfo);
        columnInfo = new ColumnSpec(0, "lastMessage", "TEXT", null, false, 1);
        linkedHashMap.put("lastMessage", columnInfo);
        columnInfo = new ColumnSpec(0, "lastMessageDate", "TEXT", null, false, 1);
        linkedHashMap.put("lastMessageDate", columnInfo);
        columnInfo = new ColumnSpec(0, "lastMessageId", "INTEGER", null, true, 1);
        linkedHashMap.put("lastMessageId", columnInfo);
        columnInfo = new ColumnSpec(0, "isRead", "INTEGER", null, true, 1);
        linkedHashMap.put("isRead", columnInfo);
        columnInfo = new ColumnSpec(0, "lastMessageSenderId", "INTEGER", null, true, 1);
        linkedHashMap.put("lastMessageSenderId", columnInfo);
        columnInfo = new ColumnSpec(0, "highlight", "INTEGER", null, true, 1);
        linkedHashMap.put("highlight", columnInfo);
        columnInfo = new ColumnSpec(0, "isBlocked", "INTEGER", null, true, 1);
        linkedHashMap.put("isBlocked", columnInfo);
        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expectedSpec = new TableSpec("DBMailboxConversation", linkedHashMap, foreignKeys, indices);
        databaseSpec = TableInfoReader.read(connection, "DBMailboxConversation");
        if (!expectedSpec.equals(databaseSpec)) {
            return new ValidationResult(
                    1,
                    "DBMailboxConversation(com.brireza.Database.DBMailboxConversation).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec,
                    false
            );
        }
        linkedHashMap = new HashMap<String, ColumnSpec>(4);
        columnInfo = new ColumnSpec(1, "recordingId", "INTEGER", null, true, 1);
        linkedHashMap.put("recordingId", columnInfo);
        columnInfo = new ColumnSpec(0, "recordingName", "TEXT", null, false, 1);
        linkedHashMap.put("recordingName", columnInfo);
        columnInfo = new ColumnSpec(0, "messageDetailsId", "INTEGER", null, true, 1);
        linkedHashMap.put("messageDetailsId", columnInfo);
        columnInfo = new ColumnSpec(0, "duration", "INTEGER", null, true, 1);
        linkedHashMap.put("duration", columnInfo);
        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expectedSpec = new TableSpec("DBRecording", linkedHashMap, foreignKeys, indices);
        databaseSpec = TableInfoReader.read(connection, "DBRecording");
        if (!expectedSpec.equals(databaseSpec)) {
            return new ValidationResult(
                    1,
                    "DBRecording(com.brireza.Database.DBRecording).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec,
                    false
            );
        }
        linkedHashMap = new HashMap<String, ColumnSpec>(3);
        columnInfo = new ColumnSpec(1, "videoId", "INTEGER", null, true, 1);
        linkedHashMap.put("videoId", columnInfo);
        columnInfo = new ColumnSpec(0, "videoName", "TEXT", null, false, 1);
        linkedHashMap.put("videoName", columnInfo);
        columnInfo = new ColumnSpec(0, "messageDetailsId", "INTEGER", null, true, 1);
        linkedHashMap.put("messageDetailsId", columnInfo);
        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expectedSpec = new TableSpec("DBVideo", linkedHashMap, foreignKeys, indices);
        databaseSpec = TableInfoReader.read(connection, "DBVideo");
        if (!expectedSpec.equals(databaseSpec)) {
            return new ValidationResult(
                    1,
                    "DBVideo(com.brireza.Database.DBVideo).\n Expected:\n" + expectedSpec + "\n Found:\n" + databaseSpec,
                    false
            );
        }
        // Reached only when all eight tables equal their expected specs. A null message marks the
        // successful result.
        return new ValidationResult(1, null, true);
    }
}
