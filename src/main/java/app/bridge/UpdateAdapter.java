/*
 * Binds one of three entity types to a Room UPDATE statement keyed by its primary key. kind picks
 * the entity in both bind and createQuery: 0 a MailboxConversation, 1 a MessageDetails and any
 * other value a User, so the two switches must stay in step. Placeholders are filled in the order
 * the SET list names the columns. The last placeholder, the WHERE key, repeats the id bound first.
 */
package app.bridge;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

public final class UpdateAdapter extends EntityDeleteOrUpdateAdapter<Object> {

    /**
     * Fixed at construction; the entity passed to bind must be of the class this kind selects, or
     * the cast throws ClassCastException.
     */
    public final int kind;

    public UpdateAdapter(int kind) {

        this.kind = kind;
    }

    @Override
    public final void bind(SQLiteStatement sqLiteStatement, Object entity) {

        switch (this.kind) {

            // Null strings are bound as SQL NULL and booleans as 1 or 0, the same in every branch.
            // Placeholder 9 repeats the id so the row is found by its conversationId.
            case 0: {
                MailboxConversation conversation = (MailboxConversation) entity;
                sqLiteStatement.bindLong(1, conversation.id);
                if (conversation.message == null) {
                    sqLiteStatement.bindNull(2);
                } else {
                    sqLiteStatement.bindText(2, conversation.message);
                }

                if (conversation.sendTimeLabel == null) {
                    sqLiteStatement.bindNull(3);
                } else {
                    sqLiteStatement.bindText(3, conversation.sendTimeLabel);
                }

                // msgId, senderId and sendTimeLabel fill lastMessageId, lastMessageSenderId and
                // lastMessageDate.
                sqLiteStatement.bindLong(4, conversation.msgId);
                sqLiteStatement.bindLong(5, conversation.isRead ? 1L : 0L);
                sqLiteStatement.bindLong(6, conversation.senderId);
                sqLiteStatement.bindLong(7, conversation.highlight ? 1L : 0L);
                sqLiteStatement.bindLong(8, conversation.isBlocked ? 1L : 0L);
                sqLiteStatement.bindLong(9, conversation.id);
                break;
            }

            case 1: {
                MessageDetails messageDetails = (MessageDetails) entity;
                sqLiteStatement.bindLong(1, messageDetails.id);
                if (messageDetails.message == null) {
                    sqLiteStatement.bindNull(2);
                } else {
                    sqLiteStatement.bindText(2, messageDetails.message);
                }

                sqLiteStatement.bindLong(3, messageDetails.isSentByMe ? 1L : 0L);
                // sentDate is stored as epoch milliseconds, or NULL when absent; isRead fills the
                // isReceived column.
                Long time = null;
                if (messageDetails.sentDate != null) {
                    time = messageDetails.sentDate.getTime();
                }
                if (time == null) {
                    sqLiteStatement.bindNull(4);
                } else {
                    sqLiteStatement.bindLong(4, time);
                }
                sqLiteStatement.bindLong(5, messageDetails.isRead ? 1L : 0L);
                // Only these seven fields reach the table; attachments, voice, video and status
                // are not written by this update.
                sqLiteStatement.bindLong(6, messageDetails.messageType);
                sqLiteStatement.bindLong(7, messageDetails.ownerConversationId);
                sqLiteStatement.bindLong(8, messageDetails.id);
                break;
            }

            default: {
                // Placeholders 1 to 21 follow the SET list and 22 repeats userId for the WHERE
                // clause. isVerified, isHighlighted, linksDisabled, headline and photoId are not
                // bound, so this update does not store them.
                User user = (User) entity;
                sqLiteStatement.bindLong(1, user.userId);
                if (user.userName == null) {
                    sqLiteStatement.bindNull(2);
                } else {
                    sqLiteStatement.bindText(2, user.userName);
                }

                if (user.country == null) {
                    sqLiteStatement.bindNull(3);
                } else {
                    sqLiteStatement.bindText(3, user.country);
                }

                if (user.countryOrigin == null) {
                    sqLiteStatement.bindNull(4);
                } else {
                    sqLiteStatement.bindText(4, user.countryOrigin);
                }

                sqLiteStatement.bindLong(5, user.picturesCount);
                if (user.urlSnap == null) {
                    sqLiteStatement.bindNull(6);
                } else {
                    sqLiteStatement.bindText(6, user.urlSnap);
                }

                if (user.line1 == null) {
                    sqLiteStatement.bindNull(7);
                } else {
                    sqLiteStatement.bindText(7, user.line1);
                }

                if (user.line2 == null) {
                    sqLiteStatement.bindNull(8);
                } else {
                    sqLiteStatement.bindText(8, user.line2);
                }

                if (user.line3 == null) {
                    sqLiteStatement.bindNull(9);
                } else {
                    sqLiteStatement.bindText(9, user.line3);
                }

                sqLiteStatement.bindLong(10, user.isOnline ? 1L : 0L);
                if (user.status == null) {
                    sqLiteStatement.bindNull(11);
                } else {
                    sqLiteStatement.bindText(11, user.status);
                }

                sqLiteStatement.bindLong(12, user.countryLastLoginDifferent ? 1L : 0L);
                sqLiteStatement.bindLong(13, user.privatePhotos ? 1L : 0L);
                if (user.countryLastLogin == null) {
                    sqLiteStatement.bindNull(14);
                } else {
                    sqLiteStatement.bindText(14, user.countryLastLogin);
                }

                sqLiteStatement.bindLong(15, user.isAdmin ? 1L : 0L);
                sqLiteStatement.bindLong(16, user.isBlocked ? 1L : 0L);
                sqLiteStatement.bindLong(17, user.canCall ? 1L : 0L);
                sqLiteStatement.bindLong(18, user.isHidden ? 1L : 0L);
                sqLiteStatement.bindLong(19, user.cantSend ? 1L : 0L);
                if (user.lastOnlineText == null) {
                    sqLiteStatement.bindNull(20);
                } else {
                    sqLiteStatement.bindText(20, user.lastOnlineText);
                }

                sqLiteStatement.bindLong(21, user.isFavorite ? 1L : 0L);
                sqLiteStatement.bindLong(22, user.userId);
            }
        }
    }

    /**
     * UPDATE OR ABORT stops the statement and undoes its changes if it breaks a constraint. Column
     * names must match the table definitions letter for letter, as written here.
     */
    @Override
    public final String createQuery() {

        switch (this.kind) {

            case 0:
                return "UPDATE OR ABORT `DBMailboxConversation` SET `conversationId` = ?,`lastMessage` = ?,`lastMessageDate` = ?,`lastMessageId` = ?,`isRead` = ?,`lastMessageSenderId` = ?,`highlight` = ?,`isBlocked` = ? WHERE `conversationId` = ?";

            case 1:
                return "UPDATE OR ABORT `DBMessageDetails` SET `messageDetailsId` = ?,`message` = ?,`isSentByMe` = ?,`sentDate` = ?,`isReceived` = ?,`messageType` = ?,`ownerConversationId` = ? WHERE `messageDetailsId` = ?";

            default:
                return "UPDATE OR ABORT `DBUser` SET `userId` = ?,`userName` = ?,`country` = ?,`countryOrigin` = ?,`picturesCount` = ?,`urlSnap` = ?,`line1` = ?,`line2` = ?,`line3` = ?,`isOnline` = ?,`status` = ?,`counrtyLastLoginDifferent` = ?,`privatePhotos` = ?,`countryLastLogin` = ?,`isAdmin` = ?,`isBlocked` = ?,`canCall` = ?,`isHidden` = ?,`cantSend` = ?,`lastOnlineText` = ?,`isFavorite` = ? WHERE `userId` = ?";
        }
    }
}
