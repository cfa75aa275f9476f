/*
 * Runs one fixed SQL statement against the connection passed to invoke, choosing the statement by
 * the operation code and binding the stored id as its only parameter. Codes 1, 3 to 8, 11 to 13,
 * 15 and 16 delete rows and return null. Codes 2, 10, 14 and 17 read at most one row into a
 * ConversationState, VoiceMessage, User or VideoMessage, or return null when nothing matches. Code
 * 9 reads every matching row into a list of MediaAttachment. Each branch closes its prepared
 * statement in a finally block, so the statement is released whether the step succeeds, returns a
 * value or throws.
 */
package app.heartbeat;

import app.bridge.ConversationState;
import app.bridge.MediaAttachment;
import app.bridge.User;
import app.bridge.VideoMessage;
import app.bridge.VoiceMessage;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

/**
 * Implements Kotlin's Function1 with raw Object types, so for codes 1 to 17 invoke must be given a
 * SQLiteConnection; any other argument fails the cast with ClassCastException before a statement
 * is prepared.
 */
public final class DatabaseQuery implements kotlin.jvm.functions.Function1 {
    /**
     * Chooses the statement; a value outside 1 to 17 makes invoke return null without using the
     * connection.
     */
    public final int operation;
    /**
     * The single bound value, whose meaning depends on the operation: a conversation id for 1 to
     * 3, a user id for 4, 13 and 14, a message details id for 5, 7, 9, 10, 12, 16 and 17, and an
     * owner conversation id for 6, 8, 11 and 15.
     */
    public final long entityId;

    /**
     * Takes the id before the operation code; for example new DatabaseQuery(42, 2) reads the
     * DBConversation row whose conversationId is 42.
     */
    public DatabaseQuery(long entityId, int operation) {
        this.operation = operation;
        this.entityId = entityId;
    }

    /**
     * Prepares a new statement on every call and caches nothing, so the same object can be invoked
     * again and runs its SQL afresh each time.
     */
    @Override
    public final Object invoke(Object object) {
        switch (this.operation) {
            case 1:
                long j = this.entityId;
                // The DELETE runs in a single step call, and the count of removed rows is never
                // read, so an id with no row still returns null without error.
                SQLiteStatement supportStatementCompileStatement = ((SQLiteConnection) object).prepare("DELETE FROM DBConversation WHERE conversationId = ?");
                try {
                    supportStatementCompileStatement.bindLong(1, j);
                    supportStatementCompileStatement.step();
                } finally {
                    // Closing in finally releases the statement even when bind or step throws.
                    supportStatementCompileStatement.close();
                }
                return null;
            case 2:
                long j2 = this.entityId;
                SQLiteStatement supportStatementCompileStatement2 = ((SQLiteConnection) object).prepare("SELECT * FROM DBConversation WHERE conversationId = ?");
                // Stays null unless step finds a row, so a missing conversation gives null rather
                // than an exception.
                ConversationState conversationState = null;
                try {
                    supportStatementCompileStatement2.bindLong(1, j2);
                    // Column positions are looked up by name before stepping, so SELECT * works
                    // whatever the table's column order, and a missing column throws before any
                    // row is read.
                    int columnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement2, "conversationId");
                    int columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement2, "hasFatalMsg");
                    int columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement2, "fatalMessage");
                    int columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement2, "isAllMessagesShown");
                    int columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement2, "otherUserId");
                    int columnIndex6 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement2, "hasReceivedMessage");
                    // Only the first row is mapped; any further rows with the same conversationId
                    // are ignored.
                    if (supportStatementCompileStatement2.step()) {
                        conversationState = new ConversationState();
                        conversationState.conversationId = supportStatementCompileStatement2.getLong(columnIndex);
                        // Booleans are stored as integers, and any non-zero value maps to true: a
                        // stored 1 or 5 gives true, 0 gives false. The long is narrowed to int
                        // first, so only its low 32 bits count.
                        conversationState.hasFatalMsg = ((int) supportStatementCompileStatement2.getLong(columnIndex2)) != 0;
                        // Only the text column is checked for SQL NULL, which stays a Java null;
                        // the integer and boolean columns are read directly with getLong.
                        if (supportStatementCompileStatement2.isNull(columnIndex3)) {
                            conversationState.fatalMessage = null;
                        } else {
                            conversationState.fatalMessage = supportStatementCompileStatement2.getText(columnIndex3);
                        }
                        conversationState.isAllMessagesShown = ((int) supportStatementCompileStatement2.getLong(columnIndex4)) != 0;
                        conversationState.otherUserId = supportStatementCompileStatement2.getLong(columnIndex5);
                        conversationState.hasReceivedMessage = ((int) supportStatementCompileStatement2.getLong(columnIndex6)) != 0;
                    }
                    // Returning inside try still runs the finally below, so the statement is
                    // closed before the caller gets the result.
                    return conversationState;
                } finally {
                    supportStatementCompileStatement2.close();
                }
            case 3:
                long j3 = this.entityId;
                // Clears the mailbox row for the same conversation id that operation 1 uses on
                // DBConversation; each operation touches only its own table, so running one leaves
                // the other row in place.
                SQLiteStatement supportStatementCompileStatement3 = ((SQLiteConnection) object).prepare("DELETE FROM DBMailboxConversation WHERE conversationId = ?");
                try {
                    supportStatementCompileStatement3.bindLong(1, j3);
                    supportStatementCompileStatement3.step();
                } finally {
                    supportStatementCompileStatement3.close();
                }
                return null;
            case 4:
                long j4 = this.entityId;
                // Removes the user from DBMailboxUser only; operation 13 removes the same user id
                // from DBUser.
                SQLiteStatement supportStatementCompileStatement4 = ((SQLiteConnection) object).prepare("DELETE FROM DBMailboxUser WHERE userId = ?");
                try {
                    supportStatementCompileStatement4.bindLong(1, j4);
                    supportStatementCompileStatement4.step();
                } finally {
                    supportStatementCompileStatement4.close();
                }
                return null;
            case 5:
                long j5 = this.entityId;
                // Deletes a single message by its own id, whereas operation 6 deletes every
                // message owned by a conversation.
                SQLiteStatement supportStatementCompileStatement5 = ((SQLiteConnection) object).prepare("DELETE FROM DBMessageDetails WHERE messageDetailsId = ?");
                try {
                    supportStatementCompileStatement5.bindLong(1, j5);
                    supportStatementCompileStatement5.step();
                } finally {
                    supportStatementCompileStatement5.close();
                }
                return null;
            case 6:
                long j6 = this.entityId;
                // Deletes all messages of a conversation. Operations 8, 11 and 15 find their media
                // through these rows, so they must run before this one: afterwards their
                // subqueries match nothing and the photos, recordings and videos stay.
                SQLiteStatement supportStatementCompileStatement6 = ((SQLiteConnection) object).prepare("DELETE FROM DBMessageDetails WHERE ownerConversationId = ?");
                try {
                    supportStatementCompileStatement6.bindLong(1, j6);
                    supportStatementCompileStatement6.step();
                } finally {
                    supportStatementCompileStatement6.close();
                }
                return null;
            case 7:
                long j7 = this.entityId;
                // Removes every photo of one message in this one statement, however many there
                // are.
                SQLiteStatement supportStatementCompileStatement7 = ((SQLiteConnection) object).prepare("DELETE FROM DBPhoto WHERE messageDetailsId = ?");
                try {
                    supportStatementCompileStatement7.bindLong(1, j7);
                    supportStatementCompileStatement7.step();
                } finally {
                    supportStatementCompileStatement7.close();
                }
                return null;
            case 8:
                long j8 = this.entityId;
                // The subquery turns a conversation id into its message ids, so one statement
                // removes the photos of every message in that conversation; if conversation 7 owns
                // messages 70 and 71, the photos of both are deleted.
                SQLiteStatement supportStatementCompileStatement8 = ((SQLiteConnection) object).prepare("DELETE FROM DBPhoto WHERE messageDetailsId In (SELECT messageDetailsId FROM DBMessageDetails WHERE ownerConversationId = ?)");
                try {
                    supportStatementCompileStatement8.bindLong(1, j8);
                    supportStatementCompileStatement8.step();
                } finally {
                    supportStatementCompileStatement8.close();
                }
                return null;
            case 9:
                long j9 = this.entityId;
                // Unlike the other reads, this one returns every matching row.
                SQLiteStatement supportStatementCompileStatement9 = ((SQLiteConnection) object).prepare("SELECT * FROM DBPhoto WHERE messageDetailsId = ?");
                try {
                    supportStatementCompileStatement9.bindLong(1, j9);
                    int columnIndex7 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement9, "photoId");
                    int columnIndex8 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement9, "photoName");
                    int columnIndex9 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement9, "messageDetailsId");
                    // Starts empty, so a message without photos yields an empty list, never null.
                    ArrayList arrayList = new ArrayList();
                    // Each step moves to the next row and returns false once the results are
                    // exhausted, which ends the loop.
                    while (supportStatementCompileStatement9.step()) {
                        long j10 = supportStatementCompileStatement9.getLong(columnIndex7);
                        String string = supportStatementCompileStatement9.isNull(columnIndex8) ? null : supportStatementCompileStatement9.getText(columnIndex8);
                        long j11 = supportStatementCompileStatement9.getLong(columnIndex9);
                        // The constructor takes photo id, message id, then name, which differs
                        // from the column order photoId, photoName, messageDetailsId.
                        arrayList.add(new MediaAttachment(j10, j11, string));
                    }
                    return arrayList;
                } finally {
                    supportStatementCompileStatement9.close();
                }
            case 10:
                long j12 = this.entityId;
                // Reads at most one recording; if a message has several, only the first row
                // returned is mapped and null is returned when there are none.
                SQLiteStatement supportStatementCompileStatement10 = ((SQLiteConnection) object).prepare("SELECT * FROM DBRecording WHERE messageDetailsId = ?");
                try {
                    supportStatementCompileStatement10.bindLong(1, j12);
                    int columnIndex10 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement10, "recordingId");
                    int columnIndex11 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement10, "recordingName");
                    int columnIndex12 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement10, "messageDetailsId");
                    int columnIndex13 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement10, "duration");
                    VoiceMessage voiceMessage = null;
                    if (supportStatementCompileStatement10.step()) {
                        long j13 = supportStatementCompileStatement10.getLong(columnIndex10);
                        String string2 = supportStatementCompileStatement10.isNull(columnIndex11) ? null : supportStatementCompileStatement10.getText(columnIndex11);
                        long j14 = supportStatementCompileStatement10.getLong(columnIndex12);
                        // Duration is read as a long and narrowed to int.
                        int i2 = (int) supportStatementCompileStatement10.getLong(columnIndex13);
                        // VoiceMessage takes duration, name, recording id and message id in that
                        // order, unlike the column order.
                        voiceMessage = new VoiceMessage(i2, string2, j13, j14);
                    }
                    return voiceMessage;
                } finally {
                    supportStatementCompileStatement10.close();
                }
            case 11:
                long j15 = this.entityId;
                // Same conversation-to-messages subquery as operation 8, applied to recordings; it
                // must also run before operation 6.
                SQLiteStatement supportStatementCompileStatement11 = ((SQLiteConnection) object).prepare("DELETE FROM DBRecording WHERE messageDetailsId In (SELECT messageDetailsId FROM DBMessageDetails WHERE ownerConversationId = ?)");
                try {
                    supportStatementCompileStatement11.bindLong(1, j15);
                    supportStatementCompileStatement11.step();
                } finally {
                    supportStatementCompileStatement11.close();
                }
                return null;
            case 12:
                long j16 = this.entityId;
                // Deletes the recordings of one message by that message's id.
                SQLiteStatement supportStatementCompileStatement12 = ((SQLiteConnection) object).prepare("DELETE FROM DBRecording WHERE messageDetailsId = ?");
                try {
                    supportStatementCompileStatement12.bindLong(1, j16);
                    supportStatementCompileStatement12.step();
                } finally {
                    supportStatementCompileStatement12.close();
                }
                return null;
            case 13:
                long j17 = this.entityId;
                // Deletes only the DBUser row; the same id in DBMailboxUser or in DBConversation's
                // otherUserId column is left as it is.
                SQLiteStatement supportStatementCompileStatement13 = ((SQLiteConnection) object).prepare("DELETE FROM DBUser WHERE userId = ?");
                try {
                    supportStatementCompileStatement13.bindLong(1, j17);
                    supportStatementCompileStatement13.step();
                } finally {
                    supportStatementCompileStatement13.close();
                }
                return null;
            case 14:
                long j18 = this.entityId;
                // Maps one DBUser row into a User, reading all twenty-one columns by name.
                SQLiteStatement supportStatementCompileStatement14 = ((SQLiteConnection) object).prepare("SELECT * FROM DBUser WHERE userId = ?");
                try {
                    supportStatementCompileStatement14.bindLong(1, j18);
                    int columnIndex14 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "userId");
                    int columnIndex15 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "userName");
                    int columnIndex16 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "country");
                    int columnIndex17 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "countryOrigin");
                    int columnIndex18 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "picturesCount");
                    int columnIndex19 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "urlSnap");
                    int columnIndex20 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "line1");
                    int columnIndex21 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "line2");
                    int columnIndex22 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "line3");
                    int columnIndex23 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "isOnline");
                    int columnIndex24 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "status");
                    // Column names are matched exactly as written; this one fills
                    // countryLastLoginDifferent, and editing the string without changing the table
                    // makes getColumnIndexOrThrow throw.
                    int columnIndex25 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "counrtyLastLoginDifferent");
                    int columnIndex26 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "privatePhotos");
                    int columnIndex27 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "countryLastLogin");
                    int columnIndex28 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "isAdmin");
                    int columnIndex29 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "isBlocked");
                    int columnIndex30 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "canCall");
                    int columnIndex31 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "isHidden");
                    int columnIndex32 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "cantSend");
                    int columnIndex33 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "lastOnlineText");
                    int columnIndex34 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement14, "isFavorite");
                    User user = null;
                    if (supportStatementCompileStatement14.step()) {
                        User user2 = new User();
                        user2.userId = supportStatementCompileStatement14.getLong(columnIndex14);
                        // Each text column goes through isNull so SQL NULL stays a Java null;
                        // picturesCount and the flags are read with getLong without that check.
                        if (supportStatementCompileStatement14.isNull(columnIndex15)) {
                            user2.userName = null;
                        } else {
                            user2.userName = supportStatementCompileStatement14.getText(columnIndex15);
                        }
                        if (supportStatementCompileStatement14.isNull(columnIndex16)) {
                            user2.country = null;
                        } else {
                            user2.country = supportStatementCompileStatement14.getText(columnIndex16);
                        }
                        if (supportStatementCompileStatement14.isNull(columnIndex17)) {
                            user2.countryOrigin = null;
                        } else {
                            user2.countryOrigin = supportStatementCompileStatement14.getText(columnIndex17);
                        }
                        // picturesCount is kept as a full long, whereas the flags are narrowed to
                        // int before the non-zero test.
                        user2.picturesCount = supportStatementCompileStatement14.getLong(columnIndex18);
                        if (supportStatementCompileStatement14.isNull(columnIndex19)) {
                            user2.urlSnap = null;
                        } else {
                            user2.urlSnap = supportStatementCompileStatement14.getText(columnIndex19);
                        }
                        if (supportStatementCompileStatement14.isNull(columnIndex20)) {
                            user2.line1 = null;
                        } else {
                            user2.line1 = supportStatementCompileStatement14.getText(columnIndex20);
                        }
                        if (supportStatementCompileStatement14.isNull(columnIndex21)) {
                            user2.line2 = null;
                        } else {
                            user2.line2 = supportStatementCompileStatement14.getText(columnIndex21);
                        }
                        if (supportStatementCompileStatement14.isNull(columnIndex22)) {
                            user2.line3 = null;
                        } else {
                            user2.line3 = supportStatementCompileStatement14.getText(columnIndex22);
                        }
                        // The flag columns follow the same rule as in operation 2: any non-zero
                        // value in the low 32 bits means true.
                        user2.isOnline = ((int) supportStatementCompileStatement14.getLong(columnIndex23)) != 0;
                        if (supportStatementCompileStatement14.isNull(columnIndex24)) {
                            user2.status = null;
                        } else {
                            user2.status = supportStatementCompileStatement14.getText(columnIndex24);
                        }
                        user2.countryLastLoginDifferent = ((int) supportStatementCompileStatement14.getLong(columnIndex25)) != 0;
                        user2.privatePhotos = ((int) supportStatementCompileStatement14.getLong(columnIndex26)) != 0;
                        if (supportStatementCompileStatement14.isNull(columnIndex27)) {
                            user2.countryLastLogin = null;
                        } else {
                            user2.countryLastLogin = supportStatementCompileStatement14.getText(columnIndex27);
                        }
                        user2.isAdmin = ((int) supportStatementCompileStatement14.getLong(columnIndex28)) != 0;
                        user2.isBlocked = ((int) supportStatementCompileStatement14.getLong(columnIndex29)) != 0;
                        user2.canCall = ((int) supportStatementCompileStatement14.getLong(columnIndex30)) != 0;
                        user2.isHidden = ((int) supportStatementCompileStatement14.getLong(columnIndex31)) != 0;
                        user2.cantSend = ((int) supportStatementCompileStatement14.getLong(columnIndex32)) != 0;
                        if (supportStatementCompileStatement14.isNull(columnIndex33)) {
                            user2.lastOnlineText = null;
                        } else {
                            user2.lastOnlineText = supportStatementCompileStatement14.getText(columnIndex33);
                        }
                        user2.isFavorite = ((int) supportStatementCompileStatement14.getLong(columnIndex34)) != 0;
                        user = user2;
                    }
                    return user;
                } finally {
                    supportStatementCompileStatement14.close();
                }
            case 15:
                long j19 = this.entityId;
                // Same subquery as operation 8, applied to videos, and it must run before
                // operation 6 for the same reason.
                SQLiteStatement supportStatementCompileStatement15 = ((SQLiteConnection) object).prepare("DELETE FROM DBVideo WHERE messageDetailsId In (SELECT messageDetailsId FROM DBMessageDetails WHERE ownerConversationId = ?)");
                try {
                    supportStatementCompileStatement15.bindLong(1, j19);
                    supportStatementCompileStatement15.step();
                } finally {
                    supportStatementCompileStatement15.close();
                }
                return null;
            case 16:
                long j20 = this.entityId;
                // Deletes the videos of one message by that message's id.
                SQLiteStatement supportStatementCompileStatement16 = ((SQLiteConnection) object).prepare("DELETE FROM DBVideo WHERE messageDetailsId = ?");
                try {
                    supportStatementCompileStatement16.bindLong(1, j20);
                    supportStatementCompileStatement16.step();
                } finally {
                    supportStatementCompileStatement16.close();
                }
                return null;
            case 17:
                long j21 = this.entityId;
                // Reads at most one video row; further rows for the same message are skipped, and
                // null is returned when none exist.
                SQLiteStatement supportStatementCompileStatement17 = ((SQLiteConnection) object).prepare("SELECT * FROM DBVideo WHERE messageDetailsId = ?");
                try {
                    supportStatementCompileStatement17.bindLong(1, j21);
                    int columnIndex35 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement17, "videoId");
                    int columnIndex36 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement17, "videoName");
                    int columnIndex37 = SQLiteStatementUtil.getColumnIndexOrThrow(supportStatementCompileStatement17, "messageDetailsId");
                    VideoMessage videoMessage = null;
                    if (supportStatementCompileStatement17.step()) {
                        long j22 = supportStatementCompileStatement17.getLong(columnIndex35);
                        String string3 = supportStatementCompileStatement17.isNull(columnIndex36) ? null : supportStatementCompileStatement17.getText(columnIndex36);
                        long j23 = supportStatementCompileStatement17.getLong(columnIndex37);
                        // VideoMessage takes video id, message id, then name.
                        videoMessage = new VideoMessage(j22, j23, string3);
                    }
                    return videoMessage;
                } finally {
                    supportStatementCompileStatement17.close();
                }
        }
        // Only operations 1 to 17 are built by the app's database tasks.
        return null;
    }
}
