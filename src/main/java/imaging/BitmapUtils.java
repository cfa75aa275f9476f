/*
 * Rotates bitmaps with a Matrix and returns the same object when no turn is needed.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers used when preparing picked or shared images.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Returns the bitmap turned clockwise by the given degrees (the EXIF orientation angle); 0 or a
     * null bitmap returns it unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Any multiple of 360, such as -360 or 720, returns the same object rather than a copy. A
        // turn of 90 or 270 gives a new bitmap with width and height swapped.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The whole source is copied through the matrix, and filter true smooths the resampled
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
