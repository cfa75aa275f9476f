/*
 * An LruCache of BitmapEntry values that measures each entry by its own size field and reports
 * each removed entry to the owner's listener.
 */
package bitmap.cache;

import app.bridge.CacheHolder;

import collection.LruCache;

public final class BitmapLruCache extends LruCache {
    public final CacheHolder owner;

    public BitmapLruCache(int maxSize, CacheHolder cacheHolder) {
        super(maxSize);
        this.owner = cacheHolder;
    }

    @Override
    public final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        BitmapKey bitmapKey = (BitmapKey) key;
        BitmapEntry oldEntry = (BitmapEntry) oldValue;
        BitmapEntry newEntry = (BitmapEntry) newValue;
        ((BitmapRemovalListener) this.owner.listener).onEntryRemoved(bitmapKey, oldEntry.bitmap, oldEntry.extras, oldEntry.size);
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        BitmapKey bitmapKey = (BitmapKey) key;
        return ((BitmapEntry) value).size;
    }
}
