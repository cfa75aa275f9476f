package app.heartbeat;

import app.bridge.ConversationState;
import app.bridge.MediaAttachment;
import app.bridge.User;
import app.bridge.VideoMessage;
import app.bridge.VoiceMessage;

import com.inmobi.media.I2_2;
import com.inmobi.media.q_2;

import q3.a_2;
import q3.c_2;

import java.util.ArrayList;

/**
 * operation selects one fixed action and entityId is its only argument. Each SQL statement has a
 * single ? placeholder and is closed in a finally block, so it is released even when a call on it
 * throws. The required type of object depends on operation.
 */
public final class DatabaseQuery implements Ec.d_2 {
    public final int operation;
    public final long entityId;

    public DatabaseQuery(long entityId, int operation) {
        this.operation = operation;
        this.entityId = entityId;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.operation) {
            // Unlike the other cases, object here is a z1.b_2. entityId is handed to it boxed as a
            // Long together with HeartBeatStorage.GLOBAL_KEY, and no table is touched.
            case 0:
                z1.b_2 preferences = (z1.b_2) object;
                preferences.d(HeartBeatStorage.GLOBAL_KEY, Long.valueOf(this.entityId));
                return null;
            case 1:
                long j = this.entityId;
                // The result of j0 is ignored, so a DELETE that matches no row returns null just
                // like one that matched. The same holds for every DELETE below.
                c_2 supportStatementCompileStatement = ((a_2) object).m0("DELETE FROM DBConversation WHERE conversationId = ?");
                try {
                    supportStatementCompileStatement.c(1, j);
                    supportStatementCompileStatement.j0();
                } finally {
                    supportStatementCompileStatement.close();
                }
                return null;
            case 2:
                long j2 = this.entityId;
                // j0 is tested once here, not looped as in case 9, so at most one row is read. An
                // id with no row gives null.
                c_2 supportStatementCompileStatement2 = ((a_2) object).m0("SELECT * FROM DBConversation WHERE conversationId = ?");
                ConversationState conversationState = null;
                try {
                    supportStatementCompileStatement2.c(1, j2);
                    int columnIndex = J5.j.G(supportStatementCompileStatement2, "conversationId");
                    int columnIndex2 = J5.j.G(supportStatementCompileStatement2, "hasFatalMsg");
                    int columnIndex3 = J5.j.G(supportStatementCompileStatement2, "fatalMessage");
                    int columnIndex4 = J5.j.G(supportStatementCompileStatement2, "isAllMessagesShown");
                    int columnIndex5 = J5.j.G(supportStatementCompileStatement2, "otherUserId");
                    int columnIndex6 = J5.j.G(supportStatementCompileStatement2, "hasReceivedMessage");
                    if (supportStatementCompileStatement2.j0()) {
                        conversationState = new ConversationState();
                        conversationState.conversationId = supportStatementCompileStatement2.getLong(columnIndex);
                        // Integer columns become booleans by a nonzero test after narrowing to
                        // int. So 1 is true and 0 is false, but 4294967296 narrows to 0 and reads
                        // as false. Every flag below follows the same rule.
                        conversationState.hasFatalMsg = ((int) supportStatementCompileStatement2.getLong(columnIndex2)) != 0;
                        // SQL NULL stays null instead of being read as text. The other nullable
                        // text columns below do the same.
                        if (supportStatementCompileStatement2.isNull(columnIndex3)) {
                            conversationState.fatalMessage = null;
                        } else {
                            conversationState.fatalMessage = supportStatementCompileStatement2.b0(columnIndex3);
                        }
                        conversationState.isAllMessagesShown = ((int) supportStatementCompileStatement2.getLong(columnIndex4)) != 0;
                        conversationState.otherUserId = supportStatementCompileStatement2.getLong(columnIndex5);
                        conversationState.hasReceivedMessage = ((int) supportStatementCompileStatement2.getLong(columnIndex6)) != 0;
                    }
                    return conversationState;
                } finally {
                    supportStatementCompileStatement2.close();
                }
            case 3:
                long j3 = this.entityId;
                c_2 supportStatementCompileStatement3 = ((a_2) object).m0("DELETE FROM DBMailboxConversation WHERE conversationId = ?");
                try {
                    supportStatementCompileStatement3.c(1, j3);
                    supportStatementCompileStatement3.j0();
                } finally {
                    supportStatementCompileStatement3.close();
                }
                return null;
            case 4:
                long j4 = this.entityId;
                c_2 supportStatementCompileStatement4 = ((a_2) object).m0("DELETE FROM DBMailboxUser WHERE userId = ?");
                try {
                    supportStatementCompileStatement4.c(1, j4);
                    supportStatementCompileStatement4.j0();
                } finally {
                    supportStatementCompileStatement4.close();
                }
                return null;
            case 5:
                long j5 = this.entityId;
                // Deletes one message-details row by its own id, while case 6 deletes every row
                // owned by a conversation.
                c_2 supportStatementCompileStatement5 = ((a_2) object).m0("DELETE FROM DBMessageDetails WHERE messageDetailsId = ?");
                try {
                    supportStatementCompileStatement5.c(1, j5);
                    supportStatementCompileStatement5.j0();
                } finally {
                    supportStatementCompileStatement5.close();
                }
                return null;
            case 6:
                long j6 = this.entityId;
                c_2 supportStatementCompileStatement6 = ((a_2) object).m0("DELETE FROM DBMessageDetails WHERE ownerConversationId = ?");
                try {
                    supportStatementCompileStatement6.c(1, j6);
                    supportStatementCompileStatement6.j0();
                } finally {
                    supportStatementCompileStatement6.close();
                }
                return null;
            case 7:
                long j7 = this.entityId;
                c_2 supportStatementCompileStatement7 = ((a_2) object).m0("DELETE FROM DBPhoto WHERE messageDetailsId = ?");
                try {
                    supportStatementCompileStatement7.c(1, j7);
                    supportStatementCompileStatement7.j0();
                } finally {
                    supportStatementCompileStatement7.close();
                }
                return null;
            case 8:
                long j8 = this.entityId;
                // Removes the photos of every message owned by the conversation through a subquery
                // on DBMessageDetails. Run this before case 6 for the same id: once those rows are
                // gone the subquery matches nothing and the photos remain.
                c_2 supportStatementCompileStatement8 = ((a_2) object).m0("DELETE FROM DBPhoto WHERE messageDetailsId In (SELECT messageDetailsId FROM DBMessageDetails WHERE ownerConversationId = ?)");
                try {
                    supportStatementCompileStatement8.c(1, j8);
                    supportStatementCompileStatement8.j0();
                } finally {
                    supportStatementCompileStatement8.close();
                }
                return null;
            case 9:
                long j9 = this.entityId;
                c_2 supportStatementCompileStatement9 = ((a_2) object).m0("SELECT * FROM DBPhoto WHERE messageDetailsId = ?");
                try {
                    supportStatementCompileStatement9.c(1, j9);
                    int columnIndex7 = J5.j.G(supportStatementCompileStatement9, "photoId");
                    int columnIndex8 = J5.j.G(supportStatementCompileStatement9, "photoName");
                    int columnIndex9 = J5.j.G(supportStatementCompileStatement9, "messageDetailsId");
                    // Every matching row is collected. No match gives an empty list, never null.
                    ArrayList arrayList = new ArrayList();
                    while (supportStatementCompileStatement9.j0()) {
                        long j10 = supportStatementCompileStatement9.getLong(columnIndex7);
                        String string = supportStatementCompileStatement9.isNull(columnIndex8) ? null : supportStatementCompileStatement9.b0(columnIndex8);
                        long j11 = supportStatementCompileStatement9.getLong(columnIndex9);
                        // MediaAttachment takes photoId, then messageDetailsId, then the name,
                        // which differs from the column read order.
                        arrayList.add(new MediaAttachment(j10, j11, string));
                    }
                    return arrayList;
                } finally {
                    supportStatementCompileStatement9.close();
                }
            case 10:
                long j12 = this.entityId;
                c_2 supportStatementCompileStatement10 = ((a_2) object).m0("SELECT * FROM DBRecording WHERE messageDetailsId = ?");
                try {
                    supportStatementCompileStatement10.c(1, j12);
                    int columnIndex10 = J5.j.G(supportStatementCompileStatement10, "recordingId");
                    int columnIndex11 = J5.j.G(supportStatementCompileStatement10, "recordingName");
                    int columnIndex12 = J5.j.G(supportStatementCompileStatement10, "messageDetailsId");
                    int columnIndex13 = J5.j.G(supportStatementCompileStatement10, "duration");
                    VoiceMessage voiceMessage = null;
                    // Only the first recording for the message is read; any others are ignored,
                    // and none gives null.
                    if (supportStatementCompileStatement10.j0()) {
                        long j13 = supportStatementCompileStatement10.getLong(columnIndex10);
                        String string2 = supportStatementCompileStatement10.isNull(columnIndex11) ? null : supportStatementCompileStatement10.b0(columnIndex11);
                        long j14 = supportStatementCompileStatement10.getLong(columnIndex12);
                        // duration is narrowed to int, so values past the int range wrap; for
                        // example, 2147483648 becomes -2147483648.
                        int i2 = (int) supportStatementCompileStatement10.getLong(columnIndex13);
                        // VoiceMessage takes the duration first, then the name, recordingId and
                        // messageDetailsId.
                        voiceMessage = new VoiceMessage(i2, string2, j13, j14);
                    }
                    return voiceMessage;
                } finally {
                    supportStatementCompileStatement10.close();
                }
            case 11:
                long j15 = this.entityId;
                // Same ordering rule as case 8: run this before case 6 for the same conversation,
                // or the recordings remain.
                c_2 supportStatementCompileStatement11 = ((a_2) object).m0("DELETE FROM DBRecording WHERE messageDetailsId In (SELECT messageDetailsId FROM DBMessageDetails WHERE ownerConversationId = ?)");
                try {
                    supportStatementCompileStatement11.c(1, j15);
                    supportStatementCompileStatement11.j0();
                } finally {
                    supportStatementCompileStatement11.close();
                }
                return null;
            case 12:
                long j16 = this.entityId;
                c_2 supportStatementCompileStatement12 = ((a_2) object).m0("DELETE FROM DBRecording WHERE messageDetailsId = ?");
                try {
                    supportStatementCompileStatement12.c(1, j16);
                    supportStatementCompileStatement12.j0();
                } finally {
                    supportStatementCompileStatement12.close();
                }
                return null;
            case 13:
                long j17 = this.entityId;
                c_2 supportStatementCompileStatement13 = ((a_2) object).m0("DELETE FROM DBUser WHERE userId = ?");
                try {
                    supportStatementCompileStatement13.c(1, j17);
                    supportStatementCompileStatement13.j0();
                } finally {
                    supportStatementCompileStatement13.close();
                }
                return null;
            case 14:
                long j18 = this.entityId;
                c_2 supportStatementCompileStatement14 = ((a_2) object).m0("SELECT * FROM DBUser WHERE userId = ?");
                try {
                    supportStatementCompileStatement14.c(1, j18);
                    int columnIndex14 = J5.j.G(supportStatementCompileStatement14, "userId");
                    int columnIndex15 = J5.j.G(supportStatementCompileStatement14, "userName");
                    int columnIndex16 = J5.j.G(supportStatementCompileStatement14, "country");
                    int columnIndex17 = J5.j.G(supportStatementCompileStatement14, "countryOrigin");
                    int columnIndex18 = J5.j.G(supportStatementCompileStatement14, "picturesCount");
                    int columnIndex19 = J5.j.G(supportStatementCompileStatement14, "urlSnap");
                    int columnIndex20 = J5.j.G(supportStatementCompileStatement14, "line1");
                    int columnIndex21 = J5.j.G(supportStatementCompileStatement14, "line2");
                    int columnIndex22 = J5.j.G(supportStatementCompileStatement14, "line3");
                    int columnIndex23 = J5.j.G(supportStatementCompileStatement14, "isOnline");
                    int columnIndex24 = J5.j.G(supportStatementCompileStatement14, "status");
                    // This string must match the table's column exactly as spelled there. It fills
                    // countryLastLoginDifferent.
                    int columnIndex25 = J5.j.G(supportStatementCompileStatement14, "counrtyLastLoginDifferent");
                    int columnIndex26 = J5.j.G(supportStatementCompileStatement14, "privatePhotos");
                    int columnIndex27 = J5.j.G(supportStatementCompileStatement14, "countryLastLogin");
                    int columnIndex28 = J5.j.G(supportStatementCompileStatement14, "isAdmin");
                    int columnIndex29 = J5.j.G(supportStatementCompileStatement14, "isBlocked");
                    int columnIndex30 = J5.j.G(supportStatementCompileStatement14, "canCall");
                    int columnIndex31 = J5.j.G(supportStatementCompileStatement14, "isHidden");
                    int columnIndex32 = J5.j.G(supportStatementCompileStatement14, "cantSend");
                    int columnIndex33 = J5.j.G(supportStatementCompileStatement14, "lastOnlineText");
                    int columnIndex34 = J5.j.G(supportStatementCompileStatement14, "isFavorite");
                    User user = null;
                    // A missing user gives null. user is only assigned after every field is
                    // filled.
                    if (supportStatementCompileStatement14.j0()) {
                        User user2 = new User();
                        user2.userId = supportStatementCompileStatement14.getLong(columnIndex14);
                        if (supportStatementCompileStatement14.isNull(columnIndex15)) {
                            user2.userName = null;
                        } else {
                            user2.userName = supportStatementCompileStatement14.b0(columnIndex15);
                        }
                        if (supportStatementCompileStatement14.isNull(columnIndex16)) {
                            user2.country = null;
                        } else {
                            user2.country = supportStatementCompileStatement14.b0(columnIndex16);
                        }
                        if (supportStatementCompileStatement14.isNull(columnIndex17)) {
                            user2.countryOrigin = null;
                        } else {
                            user2.countryOrigin = supportStatementCompileStatement14.b0(columnIndex17);
                        }
                        // picturesCount is read as a long without a null check, unlike the text
                        // columns.
                        user2.picturesCount = supportStatementCompileStatement14.getLong(columnIndex18);
                        if (supportStatementCompileStatement14.isNull(columnIndex19)) {
                            user2.urlSnap = null;
                        } else {
                            user2.urlSnap = supportStatementCompileStatement14.b0(columnIndex19);
                        }
                        if (supportStatementCompileStatement14.isNull(columnIndex20)) {
                            user2.line1 = null;
                        } else {
                            user2.line1 = supportStatementCompileStatement14.b0(columnIndex20);
                        }
                        if (supportStatementCompileStatement14.isNull(columnIndex21)) {
                            user2.line2 = null;
                        } else {
                            user2.line2 = supportStatementCompileStatement14.b0(columnIndex21);
                        }
                        if (supportStatementCompileStatement14.isNull(columnIndex22)) {
                            user2.line3 = null;
                        } else {
                            user2.line3 = supportStatementCompileStatement14.b0(columnIndex22);
                        }
                        user2.isOnline = ((int) supportStatementCompileStatement14.getLong(columnIndex23)) != 0;
                        if (supportStatementCompileStatement14.isNull(columnIndex24)) {
                            user2.status = null;
                        } else {
                            user2.status = supportStatementCompileStatement14.b0(columnIndex24);
                        }
                        user2.countryLastLoginDifferent = ((int) supportStatementCompileStatement14.getLong(columnIndex25)) != 0;
                        user2.privatePhotos = ((int) supportStatementCompileStatement14.getLong(columnIndex26)) != 0;
                        if (supportStatementCompileStatement14.isNull(columnIndex27)) {
                            user2.countryLastLogin = null;
                        } else {
                            user2.countryLastLogin = supportStatementCompileStatement14.b0(columnIndex27);
                        }
                        user2.isAdmin = ((int) supportStatementCompileStatement14.getLong(columnIndex28)) != 0;
                        user2.isBlocked = ((int) supportStatementCompileStatement14.getLong(columnIndex29)) != 0;
                        user2.canCall = ((int) supportStatementCompileStatement14.getLong(columnIndex30)) != 0;
                        user2.isHidden = ((int) supportStatementCompileStatement14.getLong(columnIndex31)) != 0;
                        user2.cantSend = ((int) supportStatementCompileStatement14.getLong(columnIndex32)) != 0;
                        if (supportStatementCompileStatement14.isNull(columnIndex33)) {
                            user2.lastOnlineText = null;
                        } else {
                            user2.lastOnlineText = supportStatementCompileStatement14.b0(columnIndex33);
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
                // Same ordering rule as case 8: run this before case 6 for the same conversation,
                // or the videos remain.
                c_2 supportStatementCompileStatement15 = ((a_2) object).m0("DELETE FROM DBVideo WHERE messageDetailsId In (SELECT messageDetailsId FROM DBMessageDetails WHERE ownerConversationId = ?)");
                try {
                    supportStatementCompileStatement15.c(1, j19);
                    supportStatementCompileStatement15.j0();
                } finally {
                    supportStatementCompileStatement15.close();
                }
                return null;
            case 16:
                long j20 = this.entityId;
                c_2 supportStatementCompileStatement16 = ((a_2) object).m0("DELETE FROM DBVideo WHERE messageDetailsId = ?");
                try {
                    supportStatementCompileStatement16.c(1, j20);
                    supportStatementCompileStatement16.j0();
                } finally {
                    supportStatementCompileStatement16.close();
                }
                return null;
            case 17:
                long j21 = this.entityId;
                c_2 supportStatementCompileStatement17 = ((a_2) object).m0("SELECT * FROM DBVideo WHERE messageDetailsId = ?");
                try {
                    supportStatementCompileStatement17.c(1, j21);
                    int columnIndex35 = J5.j.G(supportStatementCompileStatement17, "videoId");
                    int columnIndex36 = J5.j.G(supportStatementCompileStatement17, "videoName");
                    int columnIndex37 = J5.j.G(supportStatementCompileStatement17, "messageDetailsId");
                    VideoMessage videoMessage = null;
                    // Only the first video row is read; a message with none gives null.
                    if (supportStatementCompileStatement17.j0()) {
                        long j22 = supportStatementCompileStatement17.getLong(columnIndex35);
                        String string3 = supportStatementCompileStatement17.isNull(columnIndex36) ? null : supportStatementCompileStatement17.b0(columnIndex36);
                        long j23 = supportStatementCompileStatement17.getLong(columnIndex37);
                        // VideoMessage takes videoId, then messageDetailsId, then the name.
                        videoMessage = new VideoMessage(j22, j23, string3);
                    }
                    return videoMessage;
                } finally {
                    supportStatementCompileStatement17.close();
                }
            default:
                // Any operation outside 0 to 17 lands here, so object must then be an I2_2, and
                // the result comes from q_2.a.
                return q_2.a(this.entityId, (I2_2) object);
        }
    }
}
