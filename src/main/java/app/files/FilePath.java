/*
 * Wraps a path and turns its EXIF orientation tag into a rotation in degrees, reading the file
 * again on each call.
 */
package app.files;

import androidx.exifinterface.media.ExifInterface;

import com.facebook.appevents.g_2;

/**
 * A picture file on the device (AppUtils.getFilePathFromUri) and the rotation its EXIF data asks
 * for.
 */
public final class FilePath {
    public final String path;

    public FilePath(String path) {
        this.path = path;
    }

    /** Degrees to turn the picture (0, 90, 180 or 270); 0 when the file or its EXIF can't be read. */
    public int getOrientation() {
        if (path == null) {
            return 0;
        }
        try {
            // A file without the tag reads as ORIENTATION_NORMAL. Flipped and transposed values
            // also fall through to 0 below, while ORIENTATION_ROTATE_270, for example, gives 270.
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Any exception, such as an IOException from reading the file, goes to g_2.z0 and
            // yields no rotation.
            g_2.z0(e);
            return 0;
        }
    }
}
