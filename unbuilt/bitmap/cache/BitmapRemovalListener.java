/*
 * Receives the bitmap, extras and size of each entry a cache drops, alongside the same lookup and
 * trim calls as BitmapCache.
 */
package bitmap.cache;

import android.graphics.Bitmap;

import java.util.Map;

public interface BitmapRemovalListener {
    BitmapCacheResult get(BitmapKey bitmapKey);

    void onEntryRemoved(BitmapKey bitmapKey, Bitmap bitmap, Map extras, int size);

    void trimToSize(int size);
}
