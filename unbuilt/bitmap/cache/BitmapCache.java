/*
 * Defines a bitmap cache keyed by BitmapKey: lookup, insert with a bitmap and an extras map, and
 * trimming to a size.
 */
package bitmap.cache;

import android.graphics.Bitmap;

import java.util.Map;

public interface BitmapCache {
    BitmapCacheResult get(BitmapKey bitmapKey);

    void put(BitmapKey bitmapKey, Bitmap bitmap, Map extras);

    void trimToSize(int size);
}
