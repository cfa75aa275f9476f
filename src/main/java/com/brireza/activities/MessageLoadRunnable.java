/*
 * Runnable that turns an incoming message carried in an Intent into a message on the chat screen.
 * Every mode reads the message id from the "mid" extra and the raw payload from the "m" extra,
 * then builds the typed content. It calls addNewMessage on sourceActivity with both flags false,
 * then sends a MESSAGE_SEEN action for sourceActivity's other user through the second activity.
 * Mode 0 is video, 1 is text, 2 is images and any other mode is voice.
 */
package com.brireza.activities;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.RequestType;
import app.util.AppUtils;
import app.model.MessageImage;
import app.model.MessageType;
import app.model.MessageVoice;

public final class MessageLoadRunnable implements Runnable {
    public final int mode;
    public final MessageDetailsActivity sourceActivity;
    public final Intent intent;
    public final MessageDetailsActivity activity;

    @Override // java.lang.Runnable
    public void run() {
        int i = 0;
        switch (this.mode) {
            case 0:
                try {
                    // "m" must be a JSON array string. Only its first element is read, and its
                    // "id" and "p" fields become a MessageImage that is passed in the video slot.
                    JSONObject jSONObject = new JSONArray((String) this.intent.getSerializableExtra("m")).getJSONObject(0);
                    MessageImage video = new MessageImage(Long.parseLong(jSONObject.getString("id")), jSONObject.getString("p"));
                    long messageId = Long.parseLong((String) this.intent.getSerializableExtra("mid"));
                    String content = (String) this.intent.getSerializableExtra("m");
                    // In every mode the raw "m" string is stored as the message content, alongside
                    // the parsed objects.
                    this.sourceActivity.addNewMessage(messageId, content, false, false, MessageType.VIDEO_MSG, null, null, video);
                    AppUtils.sendUserAction(this.activity, "" + this.sourceActivity.otherUser.userId, "38", RequestType.MESSAGE_SEEN, true);
                } catch (JSONException exception) {
                    // A JSONException skips both addNewMessage and the seen action, since both sit
                    // in the same try. Failures from Long.parseLong are NumberFormatException and
                    // are not caught here.
                    com.facebook.appevents.g_2.G0(exception);
                }
                return;
            case 1: {
                // Text messages are not parsed as JSON, so this mode has no try block.
                long messageId = Long.parseLong((String) this.intent.getSerializableExtra("mid"));
                String content = (String) this.intent.getSerializableExtra("m");
                this.sourceActivity.addNewMessage(messageId, content, false, false, MessageType.TEXT_MSG, null, null, null);
                AppUtils.sendUserAction(this.activity, "" + this.sourceActivity.otherUser.userId, "38", RequestType.MESSAGE_SEEN, true);
                return;
            }
            case 2:
                try {
                    JSONArray array = new JSONArray((String) this.intent.getSerializableExtra("m"));
                    // The array is sized to the payload length; for example, a payload of three
                    // objects yields three MessageImage entries in the same order.
                    MessageImage[] images = new MessageImage[array.length()];
                    for (; i < array.length(); i++) {
                        JSONObject jSONObject = array.getJSONObject(i);
                        images[i] = new MessageImage(Long.parseLong(jSONObject.getString("id")), jSONObject.getString("p"));
                    }
                    long messageId = Long.parseLong((String) this.intent.getSerializableExtra("mid"));
                    String content = (String) this.intent.getSerializableExtra("m");
                    this.sourceActivity.addNewMessage(messageId, content, false, false, MessageType.IMAGE_MSG, images, null, null);
                    AppUtils.sendUserAction(this.activity, "" + this.sourceActivity.otherUser.userId, "38", RequestType.MESSAGE_SEEN, true);
                } catch (JSONException exception) {
                    com.facebook.appevents.g_2.G0(exception);
                }
                return;
            default:
                try {
                    JSONObject jSONObject = new JSONArray((String) this.intent.getSerializableExtra("m")).getJSONObject(0);
                    // The duration "d" is read as a string field and converted with
                    // Integer.parseInt before the MessageVoice is built.
                    int duration = Integer.parseInt(jSONObject.getString("d"));
                    MessageVoice voice = new MessageVoice(Long.parseLong(jSONObject.getString("id")), jSONObject.getString("p"), duration);
                    long messageId = Long.parseLong((String) this.intent.getSerializableExtra("mid"));
                    String content = (String) this.intent.getSerializableExtra("m");
                    this.sourceActivity.addNewMessage(messageId, content, false, false, MessageType.VOICE_MSG, null, voice, null);
                    AppUtils.sendUserAction(this.activity, "" + this.sourceActivity.otherUser.userId, "38", RequestType.MESSAGE_SEEN, true);
                } catch (JSONException exception) {
                    com.facebook.appevents.g_2.G0(exception);
                }
                return;
        }
    }

    /**
     * The first activity receives the message; the second is the context for the seen action.
     */
    public MessageLoadRunnable(MessageDetailsActivity messageDetailsActivity, Intent intent, MessageDetailsActivity messageDetailsActivity2, int mode) {
        this.mode = mode;
        this.sourceActivity = messageDetailsActivity;
        this.intent = intent;
        this.activity = messageDetailsActivity2;
    }
}
