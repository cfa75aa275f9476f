/*
 * Holds one video of a message and records, as a ResultCallback, whether each of its two upload
 * parts succeeded.
 */
package app.bridge;

import callbacks.ResultCallback;

import upload.UploadState;

public final class VideoMessage implements ResultCallback {
    public final long id;
    /**
     * Receives the constructor's messageId argument.
     */
    public final long ownerConversationId;
    public final String path;
    /**
     * Both stay null until their part reports a result.
     */
    public UploadState firstStatus;
    public UploadState secondStatus;

    public VideoMessage(long videoId, long messageId, String str) {
        this.id = videoId;
        this.path = str;
        this.ownerConversationId = messageId;
    }

    /**
     * Part 1 sets firstStatus and any other part number sets secondStatus; z true records SUCCESS
     * and false records FAILED.
     */
    public final void setStatus(int part, boolean z) {
        if (part == 1) {
            UploadState success = UploadState.SUCCESS;
            UploadState failed = UploadState.FAILED;
            this.firstStatus = z ? success : failed;
        } else {
            UploadState success = UploadState.SUCCESS;
            UploadState failed = UploadState.FAILED;
            this.secondStatus = z ? success : failed;
        }
        // Once neither part is uploading any more, both outcomes stay recorded here for the
        // message that owns this video.
        UploadState uploading = UploadState.UPLOADING;
        if (uploading != null && this.firstStatus != uploading && this.secondStatus != uploading) {
            UploadState success = UploadState.SUCCESS;
            return;
        }
    }

    @Override
    public final void onSuccess(int part) {
        // onSuccess and onFailure both go through setStatus with the part number they received.
        setStatus(part, true);
    }

    @Override
    public final void onFailure(int part, Exception e) {
        setStatus(part, false);
    }
}
