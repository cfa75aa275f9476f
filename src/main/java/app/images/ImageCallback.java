/*
 * Two callbacks: one gets the loaded drawable on success, the other is a bare signal on failure.
 */
package app.images;

import android.graphics.drawable.Drawable;

/** Told when an image loaded by AppUtils.loadImageInto is ready, or could not be loaded. */
public interface ImageCallback {
    void onImageLoaded(Drawable drawable);

    void onImageFailed();
}
