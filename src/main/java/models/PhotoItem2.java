/*
 * Holds one form photo before upload: the key it is stored under and its decoded bitmap.
 */
package models;

import android.graphics.Bitmap;

/**
 * A photo attached to a form before upload (contact us, report): its storage key and the picture.
 */
public final class PhotoItem2 {
    /** The key the photo is uploaded under; the server receives these keys (buildPhotoIdsJson). */
    public String id;
    public Bitmap bitmap;
}
