/*
 * Serves as one Room insert adapter for eight entity classes; kind, fixed at construction, picks
 * both the SQL that createQuery returns and how bind fills its placeholders. Room compiles the
 * statement from createQuery and then calls bind once per object, so for every kind the order and
 * count of bindings must match the column list of the matching query. Every query is INSERT OR
 * REPLACE, so a row that conflicts on a key replaces the existing one instead of failing. Strings
 * are bound as text or SQL NULL, booleans as 1 or 0, and dates as epoch milliseconds.
 */
package app.bridge;

import androidx.sqlite.SQLiteStatement;

import java.util.Date;

public final class EntityInsertAdapter extends androidx.room.EntityInsertAdapter<Object> {
    /**
     * Values 0 to 7 have their own cases; any other value, negative ones included, falls to the
     * video mapping in both bind and createQuery.
     */
    public final int kind;
    
    public EntityInsertAdapter(final int kind) {
        super();
        this.kind = kind;
    }
    
    /**
     * Positions are 1-based and follow createQuery's column order for the same kind. o must be an
     * instance of the class for this kind; otherwise the cast throws ClassCastException before
     * anything is bound.
     */
    @Override
    public final void bind(final SQLiteStatement statement, final Object o) {
        switch (this.kind) {
            // Kind 7 writes a User into DBUser. Its 21 bindings match the 21 placeholders of the
            // kind 7 query, one for one.
            case 7: {
                final User user = (User)o;
                statement.bindLong(1, user.userId);
                final String userName = user.userName;
                // A null string is bound as SQL NULL rather than as empty text. Every text column
                // below repeats this pattern.
                if (userName == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindText(2, userName);
                }
                final String country = user.country ;
                if (country == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindText(3, country );
                }
                final String countryOrigin = user.countryOrigin;
                if (countryOrigin == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindText(4, countryOrigin);
                }
                // picturesCount is numeric and sits between the text columns, so it is bound
                // directly with no null check.
                statement.bindLong(5, user.picturesCount);
                final String urlSnap = user.urlSnap;
                if (urlSnap == null) {
                    statement.bindNull(6);
                }
                else {
                    statement.bindText(6, urlSnap);
                }
                final String line1 = user.line1;
                if (line1 == null) {
                    statement.bindNull(7);
                }
                else {
                    statement.bindText(7, line1);
                }
                final String line2 = user.line2;
                if (line2 == null) {
                    statement.bindNull(8);
                }
                else {
                    statement.bindText(8, line2);
                }
                final String line3 = user.line3;
                if (line3 == null) {
                    statement.bindNull(9);
                }
                else {
                    statement.bindText(9, line3);
                }
                // Positions 10, 12, 13, 15 to 19 and 21 hold booleans stored as 1 or 0; for
                // example, isOnline true binds 1 at position 10.
                final int index = 10;
                final int onlineFlag = user.isOnline ? 1 : 0;
                final long onlineValue = onlineFlag;
                statement.bindLong(index, onlineValue);
                final String status = user.status;
                if (status == null) {
                    statement.bindNull(11);
                }
                else {
                    statement.bindText(11, status);
                }
                // Position 12 is the twelfth column named in the kind 7 query; the position, not
                // the field name, decides which column gets the value.
                final int lastLoginDifferentIndex = 12;
                final boolean countryLastLoginDifferent = user.countryLastLoginDifferent;
                final int lastLoginDifferentFlag = countryLastLoginDifferent ? 1 : 0;
                final long lastLoginDifferentValue = lastLoginDifferentFlag;
                statement.bindLong(lastLoginDifferentIndex, lastLoginDifferentValue);
                final int privatePhotosIndex = 13;
                final boolean privatePhotos = user.privatePhotos;
                final int privatePhotosFlag = privatePhotos ? 1 : 0;
                final long privatePhotosValue = privatePhotosFlag;
                statement.bindLong(privatePhotosIndex, privatePhotosValue);
                // Position 14 returns to text, between the two runs of boolean columns.
                final String countryLastLogin = user.countryLastLogin;
                if (countryLastLogin == null) {
                    statement.bindNull(14);
                }
                else {
                    statement.bindText(14, countryLastLogin);
                }
                final int adminIndex = 15;
                final boolean admin = user.isAdmin;
                final int adminFlag = admin ? 1 : 0;
                final long adminValue = adminFlag;
                statement.bindLong(adminIndex, adminValue);
                final int blockedIndex = 16;
                final boolean blocked = user.isBlocked;
                final int blockedFlag = blocked ? 1 : 0;
                final long blockedValue = blockedFlag;
                statement.bindLong(blockedIndex, blockedValue);
                final int canCallIndex = 17;
                final boolean canCall = user.canCall;
                final int canCallFlag = canCall ? 1 : 0;
                final long canCallValue = canCallFlag;
                statement.bindLong(canCallIndex, canCallValue);
                final int hiddenIndex = 18;
                final boolean hidden = user.isHidden;
                final int hiddenFlag = hidden ? 1 : 0;
                final long hiddenValue = hiddenFlag;
                statement.bindLong(hiddenIndex, hiddenValue);
                final int cantSendIndex = 19;
                final boolean cantSend = user.cantSend;
                final int cantSendFlag = cantSend ? 1 : 0;
                final long cantSendValue = cantSendFlag;
                statement.bindLong(cantSendIndex, cantSendValue);
                // Position 20 is the only text column after the flag run; favorite then closes the
                // list at 21.
                final String lastOnlineText = user.lastOnlineText;
                if (lastOnlineText == null) {
                    statement.bindNull(20);
                }
                else {
                    statement.bindText(20, lastOnlineText);
                }
                final int favoriteIndex = 21;
                final boolean favorite = user.isFavorite;
                final int favoriteFlag = favorite ? 1 : 0;
                final long favoriteValue = favoriteFlag;
                statement.bindLong(favoriteIndex, favoriteValue);
                return;
            }
            // Kind 6 writes a VoiceMessage into DBRecording as id, path, the owning id and
            // duration, in that order.
            case 6: {
                final VoiceMessage voiceMessage = (VoiceMessage)o;
                final long id = voiceMessage.id;
                statement.bindLong(1, id);
                final String path = voiceMessage.path;
                if (path == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindText(2, path);
                }
                final long conversationId = voiceMessage.conversationId;
                statement.bindLong(3, conversationId);
                // The value is cast to long because bindLong takes a long; it fills the fourth and
                // last placeholder of the recording query.
                final long duration = (long)voiceMessage.duration;
                statement.bindLong(4, duration);
                return;
            }
            // Kind 5 writes a MediaAttachment into DBPhoto: its id, its path and, third, the value
            // of ownerConversationId.
            case 5: {
                final MediaAttachment mediaAttachment = (MediaAttachment)o;
                final long id2 = mediaAttachment.id;
                statement.bindLong(1, id2);
                final String path2 = mediaAttachment.path;
                if (path2 == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindText(2, path2);
                }
                final long messageDetailsId = mediaAttachment.ownerConversationId;
                statement.bindLong(3, messageDetailsId);
                return;
            }
            // Kind 4 writes a MessageDetails into DBMessageDetails. Kind 1 binds the same seven
            // positions identically, and both kinds share one query, so a change to either case
            // must be made in both.
            case 4: {
                final MessageDetails messageDetails = (MessageDetails)o;
                final long id3 = messageDetails.id;
                statement.bindLong(1, id3);
                final String message = messageDetails.message;
                if (message == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindText(2, message);
                }
                final int sentByMeIndex = 3;
                final boolean sentByMe = messageDetails.isSentByMe;
                final int sentByMeFlag = sentByMe ? 1 : 0;
                final long sentByMeValue = sentByMeFlag;
                statement.bindLong(sentByMeIndex, sentByMeValue);
                // A Date one second after the epoch binds 1000. A null date binds SQL NULL rather
                // than 0, so "no date" stays distinct from the epoch.
                final Date sentDate = messageDetails.sentDate;
                Long sentTime;
                if (sentDate == null) {
                    sentTime = null;
                }
                else {
                    sentTime = sentDate.getTime();
                }
                if (sentTime == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindLong(4, sentTime);
                }
                final int readIndex = 5;
                // Fifth column of the query, named isReceived there; the value comes from isRead,
                // as 1 or 0.
                final boolean read = messageDetails.isRead;
                final int readFlag = read ? 1 : 0;
                final long readValue = readFlag;
                statement.bindLong(readIndex, readValue);
                // The int type code is widened to long. Position 7 then links the row to its
                // conversation through ownerConversationId.
                final int messageType = messageDetails.messageType;
                final long messageTypeValue = messageType;
                statement.bindLong(6, messageTypeValue);
                statement.bindLong(7, messageDetails.ownerConversationId);
                return;
            }
            // Kind 3 writes a MailboxUser into DBMailboxUser across 13 columns. isSuspended has no
            // column and is not bound.
            case 3: {
                final MailboxUser mailboxUser = (MailboxUser)o;
                final long userId = mailboxUser.userId;
                statement.bindLong(1, userId);
                final String urlSnap = mailboxUser.urlSnap;
                if (urlSnap == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindText(2, urlSnap);
                }
                final String line1 = mailboxUser.line1;
                if (line1 == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindText(3, line1);
                }
                final String line2 = mailboxUser.line2;
                if (line2 == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindText(4, line2);
                }
                final String line3 = mailboxUser.line3;
                if (line3 == null) {
                    statement.bindNull(5);
                }
                else {
                    statement.bindText(5, line3);
                }
                // Positions 6, 8 and 9 are the boolean flags of this mapping, each stored as 1 or
                // 0.
                final int onlineIndex = 6;
                final boolean online = mailboxUser.isOnline;
                final int onlineFlag = online ? 1 : 0;
                final long onlineValue = onlineFlag;
                statement.bindLong(onlineIndex, onlineValue);
                final String status = mailboxUser.status;
                if (status == null) {
                    statement.bindNull(7);
                }
                else {
                    statement.bindText(7, status);
                }
                final int verifiedIndex = 8;
                final boolean verified = mailboxUser.isVerified;
                final int verifiedFlag = verified ? 1 : 0;
                final long verifiedValue = verifiedFlag;
                statement.bindLong(verifiedIndex, verifiedValue);
                final int favoriteIndex = 9;
                final boolean favorite = mailboxUser.isFavorite;
                final int favoriteFlag = favorite ? 1 : 0;
                final long favoriteValue = favoriteFlag;
                statement.bindLong(favoriteIndex, favoriteValue);
                final String countryFlag = mailboxUser.countryFlag;
                if (countryFlag == null) {
                    statement.bindNull(10);
                }
                else {
                    statement.bindText(10, countryFlag);
                }
                final String origin = mailboxUser.origin;
                if (origin == null) {
                    statement.bindNull(11);
                }
                else {
                    statement.bindText(11, origin);
                }
                final String originFlag = mailboxUser.originFlag;
                if (originFlag == null) {
                    statement.bindNull(12);
                }
                else {
                    statement.bindText(12, originFlag);
                }
                // The last position ties the row to a conversation. Both factories shown leave
                // this field at 0, so it holds whatever the caller assigned before the insert.
                final long ownerConversationId = mailboxUser.ownerConversationId;
                statement.bindLong(13, ownerConversationId);
                return;
            }
            // Kind 2 writes a MailboxConversation into DBMailboxConversation. id fills
            // conversationId, the sendTimeLabel text fills lastMessageDate, msgId fills
            // lastMessageId and senderId fills lastMessageSenderId. flagged and user have no
            // columns.
            case 2: {
                final MailboxConversation mailboxConversation = (MailboxConversation)o;
                final long id4 = mailboxConversation.id;
                statement.bindLong(1, id4);
                final String message2 = mailboxConversation.message;
                if (message2 == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindText(2, message2);
                }
                // sendTimeLabel may already be null when the message is under a minute old, and
                // that case is stored as SQL NULL.
                final String sendTimeLabel = mailboxConversation.sendTimeLabel;
                if (sendTimeLabel == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindText(3, sendTimeLabel);
                }
                final long msgId = mailboxConversation.msgId;
                statement.bindLong(4, msgId);
                final int readIndex = 5;
                final boolean read2 = mailboxConversation.isRead;
                final int readFlag = read2 ? 1 : 0;
                final long readValue = readFlag;
                statement.bindLong(readIndex, readValue);
                final long senderId = mailboxConversation.senderId;
                statement.bindLong(6, senderId);
                final int highlightIndex = 7;
                final boolean highlight = mailboxConversation.highlight;
                final int highlightFlag = highlight ? 1 : 0;
                final long highlightValue = highlightFlag;
                statement.bindLong(highlightIndex, highlightValue);
                final int blockedIndex = 8;
                final boolean blocked2 = mailboxConversation.isBlocked;
                final int blockedFlag = blocked2 ? 1 : 0;
                final long blockedValue = blockedFlag;
                statement.bindLong(blockedIndex, blockedValue);
                return;
            }
            // Kind 1 is identical to kind 4, field for field, and is written against the same
            // query.
            case 1: {
                final MessageDetails messageDetails2 = (MessageDetails)o;
                final long id5 = messageDetails2.id;
                statement.bindLong(1, id5);
                final String message3 = messageDetails2.message;
                if (message3 == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindText(2, message3);
                }
                final int sentByMeIndex = 3;
                final boolean sentByMe2 = messageDetails2.isSentByMe;
                final int sentByMeFlag = sentByMe2 ? 1 : 0;
                final long sentByMeValue = sentByMeFlag;
                statement.bindLong(sentByMeIndex, sentByMeValue);
                // Same conversion as in kind 4: epoch milliseconds, or SQL NULL for a missing
                // date.
                final Date sentDate2 = messageDetails2.sentDate;
                Long sentTime;
                if (sentDate2 == null) {
                    sentTime = null;
                }
                else {
                    sentTime = sentDate2.getTime();
                }
                if (sentTime == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindLong(4, sentTime);
                }
                final int readIndex = 5;
                final boolean read3 = messageDetails2.isRead;
                final int readFlag = read3 ? 1 : 0;
                final long readValue = readFlag;
                statement.bindLong(readIndex, readValue);
                final int messageType = messageDetails2.messageType;
                final long messageTypeValue = messageType;
                statement.bindLong(6, messageTypeValue);
                statement.bindLong(7, messageDetails2.ownerConversationId);
                return;
            }
            // Kind 0 writes a ConversationState into DBConversation across six columns, with its
            // booleans turned into 1 or 0 inline.
            case 0: {
                final ConversationState conversationState = (ConversationState)o;
                final long conversationId2 = conversationState.conversationId;
                statement.bindLong(1, conversationId2);
                statement.bindLong(2, conversationState.hasFatalMsg ? 1 : 0);
                final String fatalMessage = conversationState.fatalMessage;
                if (fatalMessage == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindText(3, fatalMessage);
                }
                statement.bindLong(4, conversationState.isAllMessagesShown ? 1 : 0);
                final long otherUserId = conversationState.otherUserId;
                statement.bindLong(5, otherUserId);
                final boolean hasReceivedMessage = conversationState.hasReceivedMessage;
                statement.bindLong(6, hasReceivedMessage ? 1 : 0);
                return;
            }
            // Reached for any kind without its own case and treats o as a VideoMessage with three
            // columns: id, path and owning id.
            default: {
                final VideoMessage videoMessage = (VideoMessage)o;
                final long id6 = videoMessage.id;
                statement.bindLong(1, id6);
                final String path3 = videoMessage.path;
                if (path3 == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindText(2, path3);
                }
                final long ownerConversationId2 = videoMessage.ownerConversationId;
                statement.bindLong(3, ownerConversationId2);
            }
        }
    }
    
    /**
     * Returns the statement text whose placeholders bind fills. The placeholder counts are 21 for
     * kind 7, 4 for kind 6, 3 for kind 5 and the default, 7 for kinds 1 and 4, 13 for kind 3, 8
     * for kind 2 and 6 for kind 0, each equal to the binding count in the matching case.
     */
    @Override
    public final String createQuery() {
        switch (this.kind) {
            // Written first but still matched only when no other case applies, mirroring bind's
            // default.
            default: {
                return "INSERT OR REPLACE INTO `DBVideo` (`videoId`,`videoName`,`messageDetailsId`) VALUES (?,?,?)";
            }
            case 7: {
                return "INSERT OR REPLACE INTO `DBUser` (`userId`,`userName`,`country`,`countryOrigin`,`picturesCount`,`urlSnap`,`line1`,`line2`,`line3`,`isOnline`,`status`,`counrtyLastLoginDifferent`,`privatePhotos`,`countryLastLogin`,`isAdmin`,`isBlocked`,`canCall`,`isHidden`,`cantSend`,`lastOnlineText`,`isFavorite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 6: {
                return "INSERT OR REPLACE INTO `DBRecording` (`recordingId`,`recordingName`,`messageDetailsId`,`duration`) VALUES (?,?,?,?)";
            }
            case 5: {
                return "INSERT OR REPLACE INTO `DBPhoto` (`photoId`,`photoName`,`messageDetailsId`) VALUES (?,?,?)";
            }
            // Kinds 4 and 1 fall through to one shared statement.
            case 4:
            case 1: {
                return "INSERT OR REPLACE INTO `DBMessageDetails` (`messageDetailsId`,`message`,`isSentByMe`,`sentDate`,`isReceived`,`messageType`,`ownerConversationId`) VALUES (?,?,?,?,?,?,?)";
            }
            case 3: {
                return "INSERT OR REPLACE INTO `DBMailboxUser` (`userId`,`urlSnap`,`line1`,`line2`,`line3`,`isOnline`,`status`,`isVerified`,`isFavorite`,`countryFlag`,`origin`,`originFlag`,`ownerConversationId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 2: {
                return "INSERT OR REPLACE INTO `DBMailboxConversation` (`conversationId`,`lastMessage`,`lastMessageDate`,`lastMessageId`,`isRead`,`lastMessageSenderId`,`highlight`,`isBlocked`) VALUES (?,?,?,?,?,?,?,?)";
            }
            case 0: {
                return "INSERT OR REPLACE INTO `DBConversation` (`conversationId`,`hasFatalMsg`,`fatalMessage`,`isAllMessagesShown`,`otherUserId`,`hasReceivedMessage`) VALUES (?,?,?,?,?,?)";
            }
        }
    }
}
