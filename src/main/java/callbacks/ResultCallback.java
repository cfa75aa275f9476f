/*
 * Two outcome callbacks, both keyed by the requestCode the upload was started with.
 */
package callbacks;

/**
 * Told how an upload (BitmapUploader, a video part) ended; requestCode tells the uploads apart.
 */
public interface ResultCallback {
    void onSuccess(int requestCode);

    void onFailure(int requestCode, Exception e);
}
