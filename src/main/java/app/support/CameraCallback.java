/*
 * Records each photo's upload result in the shared statuses array and reacts once: the last
 * success submits the form and the first failure reports the error. owner must be the
 * PhotoListActivity and statuses an UploadStatus array sized to the photos before any upload
 * reports, since both are cast on every call. State changes under the object's lock, and the
 * activity is reached through runOnUiThread.
 */
package app.support;

import app.brireza.base.PhotoListActivity;
import app.media2.UploadStatus;
import callbacks.ResultCallback;

/**
 * Follows the uploads of a form's photos (kind 7: one BitmapUploader per photo of a
 * PhotoListActivity, statuses[i] for photo i). When every photo is up the form is sent
 * (submitForm); the first failure stops the form and reports the error (onError).
 */
public final class CameraCallback implements ResultCallback {

    public final int kind;
    public final boolean flag;
    public Object owner;
    public Object statuses;
    /**
     * Set by the first failure. After that, successes are ignored and later failures do not report
     * again.
     */
    private boolean failed;

    public CameraCallback(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onSuccess(int requestCode) {
        PhotoListActivity activity = (PhotoListActivity) owner;
        UploadStatus[] all = (UploadStatus[]) statuses;
        synchronized (this) {
            if (failed) {
                return;
            }
            all[requestCode] = UploadStatus.SUCCESS;
            // Any slot still null or FAIL ends the check. With three photos, only the call that
            // fills the last slot reaches submitForm.
            for (UploadStatus status : all) {
                if (status != UploadStatus.SUCCESS) {
                    return;
                }
            }
        }
        activity.runOnUiThread(activity::submitForm);
    }

    @Override
    public void onFailure(int requestCode, Exception e) {
        PhotoListActivity activity = (PhotoListActivity) owner;
        synchronized (this) {
            ((UploadStatus[]) statuses)[requestCode] = UploadStatus.FAIL;
            if (failed) {
                return;
            }
            failed = true;
        }
        activity.runOnUiThread(() -> activity.onError(e));
    }
}
