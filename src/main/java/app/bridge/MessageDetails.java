/*
 * Models one chat message, builds it from server JSON and coordinates the upload of its image
 * attachments. parse picks the kind from the "tp" field and fills attachments, voiceMessage or
 * videoMessage from the JSON array stored in "message". uploadImages sets callback, marks every
 * attachment pending and starts two uploads for each. As each attachment finishes it calls
 * onUploadsFinished, which waits for all of them and then asks callback to resend, to fail or to
 * refresh. resendVoice is the matching end point for a voice upload and reports through view,
 * which must be a MessageDetailsActivity.
 */
package app.bridge;

import android.content.Context;
import android.graphics.Bitmap;

import com.brireza.activities.MessageDetailsActivity;

import app.model.MessageStatus;
import app.model.MessageType;

import callbacks.MessageListener;
import callbacks.MessageView;

import app.ads.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageDetails {
    /**
     * Starts as a text message; parse changes it only for "tp" values 2, 3 and 4.
     */
    public int messageType = MessageType.TEXT_MSG.getValue();
    public boolean isEnabled = true;
    public boolean isSelected = false;
    public MessageStatus status = MessageStatus.SENT;
    public MessageView view;
    public MessageListener callback;

    public VoiceMessage voiceMessage;

    public VideoMessage videoMessage;

    /**
     * Null for messages without images; the count, path and pending helpers treat null as an empty
     * list.
     */
    public List<MediaAttachment> attachments;

    public long id;

    public boolean isRead;

    /**
     * For image, voice and video messages parse leaves the raw JSON array text here;
     * VoiceUploadListener replaces it with the uploaded path before sending.
     */
    public String message;

    /**
     * parse does not set this field.
     */
    public long ownerConversationId;

    public Date sentDate;

    public boolean isSentByMe;
    /** A GIF picked from the keyboard (sent with gif=1). */
    public boolean isGif;

    /**
     * Returns null when a required key (id, senderid, sendtime, message, tp, flagread) is missing
     * or the JSON is malformed, after handing the exception to g_2.G0. A non-numeric id raises
     * NumberFormatException, which is not caught here.
     */
    public static MessageDetails parse(
            MessageDetailsActivity messageDetailsActivity,
            JSONObject jSONObject) {
        MessageDetails messageDetails;
        try {
            messageDetails = new MessageDetails();
            messageDetails.id = Long.parseLong(jSONObject.getString("id"));
            // True when senderid matches, ignoring case, the value j.H0 returns for "userid" and
            // "session_Prefs".
            messageDetails.isSentByMe =
                    jSONObject
                            .getString("senderid")
                            .equalsIgnoreCase(
                                    com.facebook.appevents.j.H0(
                                            messageDetailsActivity,
                                            "userid",
                                            "session_Prefs"));
            messageDetails.sentDate =
                    AppUtils.parseMessageDate(
                            jSONObject.getString("sendtime"), messageDetailsActivity);
            // An unparseable send time falls back to the current time, so sentDate is never left
            // null.
            if (messageDetails.sentDate == null) {
                messageDetails.sentDate = new Date();
            }
            messageDetails.message = jSONObject.getString("message");
            String str = jSONObject.getString("tp");
            // Type 2 is an image message: message holds a JSON array of objects with an id and a
            // path "p", and each becomes one MediaAttachment tied to this message id. An empty
            // array gives an empty list.
            if (str != null && str.equalsIgnoreCase("2")) {
                messageDetails.messageType = MessageType.IMAGE_MSG.getValue();
                str = jSONObject.getString("message");
                JSONArray jSONArray = new JSONArray(str);
                messageDetails.attachments = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObjectI = jSONArray.getJSONObject(i);
                    messageDetails.attachments.add(
                            new MediaAttachment(
                                    Long.parseLong(jSONObjectI.getString("id")),
                                    messageDetails.id,
                                    jSONObjectI.getString("p")));
                }
            } else {
                // Type 3 is voice: only the first array element is read, and a non-numeric
                // duration "d" becomes 0.
                if (str != null && str.equalsIgnoreCase("3")) {
                    messageDetails.messageType = MessageType.VOICE_MSG.getValue();
                    String jSONArray2 = jSONObject.getString("message");
                    JSONObject jSONObject2 = new JSONArray(jSONArray2).getJSONObject(0);
                    String str2 = jSONObject2.getString("d");
                    int duration = 0;
                    try {
                        duration = Integer.parseInt(str2);
                    } catch (NumberFormatException ignored) {
                    }

                    com.facebook.appevents.g_2.w0(
                            "new_recording_msg_2_" + messageDetails.id,
                            "log_new_Recording");

                    long voiceId = Long.parseLong(jSONObject2.getString("id"));
                    messageDetails.voiceMessage = new VoiceMessage(duration,
                            jSONObject2.getString("p"),
                            voiceId,
                            messageDetails.id
                    );
                } else if (str != null && str.equalsIgnoreCase("4")) {
                    // Type 4 is video, again built from the first element only; any other type
                    // keeps the text default.
                    messageDetails.messageType = MessageType.VIDEO_MSG.getValue();
                    str = jSONObject.getString("message");
                    JSONObject jSONObjectI2 = new JSONArray(str).getJSONObject(0);
                    VideoMessage videoMessage = new VideoMessage(
                            Long.parseLong(jSONObjectI2.getString("id")),
                            messageDetails.id,
                            jSONObjectI2.getString("p")
                    );
                    messageDetails.videoMessage = videoMessage;
                }
            }
            messageDetails.isRead = AppUtils.isTrueString(jSONObject.getString("flagread"));
            return messageDetails;
        } catch (JSONException e) {
            com.facebook.appevents.g_2.G0(e);
            return null;
        }
    }

    // Once no attachment is pending, resends the uploaded ones or reports the failure.
    public final void onUploadsFinished() {
        MediaAttachment mediaAttachment;
        // z stays true only if no attachment is still pending; only then is the outcome decided,
        // otherwise the list is just refreshed.
        boolean z = true;
        int i;
        int successCount;
        for (i = 0; i < getAttachmentCount(); i++) {
            mediaAttachment = (MediaAttachment) this.attachments.get(i);
            if (mediaAttachment.isPending) {
                z = false;
            }
        }
        if (z) {
            // Counts attachments with both halves uploaded. With no attachments the count 0 equals
            // the size 0, so the all-uploaded branch runs and resendImages is called.
            successCount = 0;
            for (i = 0; i < getAttachmentCount(); i++) {
                if (((MediaAttachment) this.attachments.get(i)).isUploaded) {
                    successCount++;
                }
            }
            Exception error;
            if (successCount == getAttachmentCount()) {
                this.callback.resendImages(this);
                return;
            } else if (successCount == 0) {
                error = new Exception("successCountZero");
                this.callback.onSendFailed(this);
                return;
            } else {
                // Partial success drops the failed attachments and resends the rest; for example,
                // 3 attachments with 2 uploaded leave a list of 2 for resendImages.
                List arrayList = new ArrayList();
                for (int index = 0; index < getAttachmentCount(); index++) {
                    if (((MediaAttachment) this.attachments.get(index)).isUploaded) {
                        arrayList.add((MediaAttachment) this.attachments.get(index));
                    }
                }
                this.attachments = arrayList;
                this.callback.resendImages(this);
                return;
            }
        }
        // Some attachment is still pending, so only the display is refreshed; a later call from
        // that attachment decides the result.
        this.callback.refreshList();
    }

    /**
     * Called by VoiceUploadListener once a transfer ends. If the voice was uploaded, the message
     * text, by then the uploaded path, is sent as a voice message; otherwise the message is marked
     * ERROR_FAILED and the adapter redrawn. view must be a MessageDetailsActivity and voiceMessage
     * non-null.
     */
    public final void resendVoice() {
        MessageView messageView = this.view;
        boolean z = this.voiceMessage.isUploaded;
        MessageDetailsActivity messageDetailsActivity = (MessageDetailsActivity) messageView;
        messageDetailsActivity.getClass();
        if (z) {
            messageDetailsActivity.sendMessage(this.message, this, MessageType.VOICE_MSG, null);
        } else {
            this.status = MessageStatus.ERROR_FAILED;
            messageDetailsActivity.messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns "" when there are no attachments or the index is past the end; a negative index
     * still throws from List.get.
     */
    public final String getAttachmentPath(int index) {
        List list = this.attachments;
        if (list == null || index >= list.size()) {
            return "";
        }
        return ((MediaAttachment) this.attachments.get(index)).path;
    }

    public final int getAttachmentCount() {
        List list = this.attachments;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Returns false in the same out-of-range cases as getAttachmentPath.
     */
    public final boolean isAttachmentPending(int index) {
        List list = this.attachments;
        if (list == null || index >= list.size()) {
            return false;
        }
        return ((MediaAttachment) this.attachments.get(index)).isPending;
    }

    /**
     * bitmapArr must hold at least one entry per attachment, matched by index. callback is set
     * first because every finished attachment reports through it.
     */
    public final void uploadImages(MessageListener messageListener, Context context, Bitmap[] bitmapArr) {
        this.callback = messageListener;
        if (this.attachments != null) {
            for (int i = 0; i < getAttachmentCount(); i++) {
                MediaAttachment mediaAttachment = (MediaAttachment) this.attachments.get(i);
                Bitmap bitmap = bitmapArr[i];
                // The pending flag and the back-reference are set before either upload starts,
                // since the upload failure paths call message.onUploadsFinished at once.
                mediaAttachment.isPending = true;
                mediaAttachment.message = this;
                // Thumbnail: square crop of the image, scaled down
                Bitmap bitmapScaleBitmap;
                if (bitmap == null) {
                    bitmapScaleBitmap = null;
                } else {
                    // Crops a square from the top-left corner with a side equal to the shorter
                    // edge, then passes it to scaleBitmap with 200; an 800 by 600 image gives a
                    // 600 by 600 crop.
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        bitmapScaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getHeight(), bitmap.getHeight());
                    } else {
                        bitmapScaleBitmap =
                                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getWidth());
                    }
                    bitmapScaleBitmap = AppUtils.scaleBitmap(bitmapScaleBitmap, 200);
                }
                String path = mediaAttachment.path;
                // The thumbnail goes under key "tn/" plus path and the full image under path
                // itself; the boolean tells the listener which half it is.
                mediaAttachment.uploadBitmap(context, bitmapScaleBitmap, "tn/" + path, true);
                mediaAttachment.uploadBitmap(context, bitmap, "" + path, false);
            }
        }
    }
}
