/*
 * Receives S3 transfer events for one half of a MediaAttachment, thumbnail or full image, and
 * turns them into the attachment's flags. Completion of both halves marks the attachment uploaded.
 * The first failure of either half ends it as not uploaded. Each such ending clears isPending and
 * calls the owning message's onUploadsFinished.
 */
package app.bridge;

import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

public final class PhotoUploadListener implements TransferListener {
    public final boolean isThumbnail;
    public final MediaAttachment item;

    public PhotoUploadListener(MediaAttachment mediaAttachment, boolean z) {
        this.item = mediaAttachment;
        this.isThumbnail = z;
    }

    @Override
    public final void onError(int id, Exception exc) {
        if (this.isThumbnail) {
            this.item.isThumbFailed = true;
        } else {
            this.item.isFullFailed = true;
        }
        if (this.item.isThumbFailed && this.item.isFullFailed) {
            return;
        }
        this.item.isPending = false;
        this.item.message.onUploadsFinished();
    }

    @Override
    public final void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        // Logs progress as a whole percent; for example, 512 of 2048 bytes gives 25%. With
        // bytesTotal 0 the float division yields NaN or infinity, which the int cast turns into 0
        // or Integer.MAX_VALUE.
        StringBuilder sb = new StringBuilder("ID:");
        sb.append(id);
        sb.append(" bytesCurrent: ");
        sb.append(bytesCurrent);
        sb.append(" bytesTotal: ").append(bytesTotal).append(" ");
        Log.d("YourActivity", sb.append((int) ((float) bytesCurrent / bytesTotal * 100.0f)).append("%").toString());
    }

    @Override
    public final void onStateChanged(int id, TransferState transferState) {
        if (TransferState.COMPLETED == transferState) {
            if (this.isThumbnail) {
                this.item.isThumbUploaded = true;
            } else {
                this.item.isFullUploaded = true;
            }
            // The attachment is done only when both thumbnail and full image are uploaded
            if (this.item.isThumbUploaded && this.item.isFullUploaded) {
                this.item.isPending = false;
                this.item.isUploaded = true;
                this.item.message.onUploadsFinished();
            }
            return;
        } else if (TransferState.FAILED == transferState) {
            if (this.isThumbnail) {
                this.item.isThumbFailed = true;
            } else {
                this.item.isFullFailed = true;
            }
            if (this.item.isThumbFailed && this.item.isFullFailed) {
                return;
            }
            this.item.isPending = false;
            this.item.message.onUploadsFinished();
        }
    }
}
