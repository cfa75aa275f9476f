/*
 * Turns one mailbox JSON record into a MailboxConversation and converts the send time into a
 * relative label. The parses of id, msg_id and senderid sit outside the try, so a non-numeric
 * value for any of them throws NumberFormatException out of fromJson.
 */
package app.bridge;

import android.text.format.DateUtils;

import androidx.fragment.app.FragmentActivity;

import app.ads.AppUtils;

import com.facebook.appevents.o_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class MailboxConversation {
    public long id;
    public String message;
    public String sendTimeLabel;
    public long msgId;
    public boolean isRead;
    public long senderId;
    public boolean highlight;
    public boolean isBlocked;
    public boolean flagged = false;
    public MailboxUser user;

    public static MailboxConversation fromJson(FragmentActivity fragmentHolder, JSONObject json) {
        MailboxConversation conversation = new MailboxConversation();
        conversation.id = Long.parseLong(AppUtils.getJsonString("id", json));
        conversation.message = AppUtils.getJsonString("message", json);
        // Line breaks become spaces, so "a\nb" turns into "a b".
        conversation.message = conversation.message.replace("\n", " ");
        conversation.message = conversation.message.replace("\r", " ");
        String sendTime = AppUtils.getJsonString("sendtime", json);
        DateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        try {
            Date sendDate = sqlFormat.parse(sendTime);
            String tzStr = o_2.x(fragmentHolder, "tz");
            if (tzStr == null) {
                tzStr = AppUtils.getTimezoneDiff(fragmentHolder);
            }
            // The offset is whole hours; for example, "2" adds 7,200,000 ms. A value that is not
            // an integer throws NumberFormatException, which the catch below absorbs, leaving the
            // raw send time as the label.
            sendDate.setTime(sendDate.getTime() + Integer.parseInt(tzStr) * 3600000L);
            long nowMinutes = new Date().getTime() / (60 * 1000);
            long sendMinutes = sendDate.getTime() / (60 * 1000);

            // Both times are compared in whole minutes. A gap of 0 or 1 minute, or a time slightly
            // in the future, gives a null label; anything older gets a relative span string.
            if (nowMinutes - sendMinutes <= 1) {
                sendTime = null;
            } else {
                sendTime = (String) DateUtils.getRelativeTimeSpanString(sendDate.getTime());
            }
        } catch (Exception e) {
            // the raw send time is kept when it can't be parsed
        }

        conversation.sendTimeLabel = sendTime;
        conversation.isRead = AppUtils.getJsonFlag("flagread", json);
        conversation.msgId = Long.parseLong(AppUtils.getJsonString("msg_id", json));
        conversation.highlight = AppUtils.getJsonFlag("highlight", json);
        conversation.senderId = Long.parseLong(AppUtils.getJsonString("senderid", json));
        conversation.isBlocked = AppUtils.getJsonFlag("is_blocked", json);
        return conversation;
    }
}
