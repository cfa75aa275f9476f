/*
 * Holds one voice clip of a message, its duration parsed from "d", and whether its upload has
 * completed.
 */
package app.bridge;

public final class VoiceMessage {

    public final long id;
    public final String path;
    public final long conversationId;
    public MessageDetails message;
    public int duration;

    public boolean isUploaded = false;

    public VoiceMessage(int duration, String str, long voiceId, long messageId) {
        this.id = voiceId;
        this.path = str;
        this.conversationId = messageId;

        this.duration = duration;
    }
}
