/*
 * Ends a voice upload. On completion it marks the clip uploaded, puts the uploaded path into the
 * message text and lets resendVoice send it. On failure or error, resendVoice finds isUploaded
 * false and marks the message failed.
 */
package app.bridge;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

public final class VoiceUploadListener implements TransferListener {
    public final MessageDetails message;
    public final String path;
    public final VoiceMessage voice;

    public VoiceUploadListener(VoiceMessage voice, MessageDetails messageDetails, String str) {
        this.voice = voice;
        this.message = messageDetails;
        this.path = str;
    }

    @Override
    public final void onError(int id, Exception exc) {
        VoiceMessage voiceMessage = this.voice;
        voiceMessage.getClass();
        voiceMessage.message.resendVoice();
    }

    @Override
    public final void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
    }

    @Override
    public final void onStateChanged(int id, TransferState transferState) {
        if (TransferState.COMPLETED == transferState) {
            VoiceMessage voiceMessage = this.voice;
            voiceMessage.getClass();
            voiceMessage.isUploaded = true;
            // resendVoice is called on voice.message, so that must be the message passed here for
            // the new text to be sent.
            this.message.message = this.path;
            voiceMessage.message.resendVoice();
            return;
        }
        if (TransferState.FAILED == transferState) {
            VoiceMessage voiceMessage2 = this.voice;
            voiceMessage2.getClass();
            voiceMessage2.message.resendVoice();
        }
    }
}
