/*
 * Passes S3 transfer events for a BitmapUploader back to its ResultCallback. COMPLETED calls
 * onSuccess, while FAILED and onError call onFailure, each with the uploader's requestCode.
 * Progress is only logged. Any other state triggers no callback.
 */
package app.media2;

import android.util.Log;


import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

public final class TransferProgressListener implements TransferListener {
    public final BitmapUploader callback;

    public TransferProgressListener(BitmapUploader callback) {
        this.callback = callback;
    }

    @Override
    public final void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        StringBuilder sb = new StringBuilder("ID:");
        sb.append(id);
        sb.append(" bytesCurrent: ");
        sb.append(bytesCurrent);
        sb.append(" bytesTotal: ").append(bytesTotal).append(" ");
        // Percent is bytesCurrent/bytesTotal*100 cut to an int: 512 of 2048 gives 25. With
        // bytesTotal 0 the float division gives NaN or infinity, and the cast turns those into 0
        // or Integer.MAX_VALUE.
        sb.append((int) (((float) bytesCurrent / ((float) bytesTotal)) * 100.0f));
        sb.append("%");
        Log.d("YourActivity", sb.toString());
    }

    @Override
    public final void onStateChanged(int id, TransferState state) {
        if (TransferState.COMPLETED == state) {
            BitmapUploader bitmapUploader = this.callback;
            bitmapUploader.callbackHolder.onSuccess(bitmapUploader.requestCode);
            return;
        }
        if (TransferState.FAILED == state) {
            BitmapUploader bitmapUploader2 = this.callback;
            // This failure carries a generic exception. onError below passes the real one.
            bitmapUploader2.callbackHolder.onFailure(bitmapUploader2.requestCode, new Exception("TransferState.FAILED"));
        }
    }

    @Override
    public final void onError(int id, Exception e) {
        BitmapUploader bitmapUploader = this.callback;
        bitmapUploader.callbackHolder.onFailure(bitmapUploader.requestCode, e);
    }
}
