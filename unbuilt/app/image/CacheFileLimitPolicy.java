/*
 * Cache policy that accepts only images over 100 on both sides, and reports availability from the
 * entry count of ItemClickHandler.directory. That count is refreshed on a call-count and time
 * schedule under a lock shared through ItemClickHandler's static fields.
 */
package app.image;

import android.os.SystemClock;

import app.dimension.Px;
import app.dimension.Size;
import app.policy.CachePolicy;
import com.moloco.sdk.internal.publisher.F_2;

public final class CacheFileLimitPolicy extends CachePolicy {
    @Override
    public final boolean allowsSize(Size size) {
        F_2 width = size.width;
        boolean isPx = width instanceof Px;
        // A dimension that is not a Px counts as Integer.MAX_VALUE, so only a pixel side of 100 or
        // less rejects; e.g. 200 by 50 rejects, 200 by a non-pixel height accepts.
        int w = isPx ? ((Px) width).px : Integer.MAX_VALUE;
        if (w > 100) {
            F_2 height = size.height;
            if ((height instanceof Px ? ((Px) height).px : Integer.MAX_VALUE) > 100) {
                return true;
            }
        }
        return false;
    }

    // Re-counts the directory entries at most every 30 calls or 30 seconds.
    @Override
    public final boolean isAvailable() {
        boolean b;
        synchronized (ItemClickHandler.lock) {
            // Post-increment: after a reset the 31st call recounts, as does any call once more
            // than 30 s have passed since the last recount; other calls reuse hasCapacity.
            if (ItemClickHandler.checkCount++ >= 30
                    || SystemClock.uptimeMillis() > ItemClickHandler.lastCheckTime + 30000) {
                ItemClickHandler.checkCount = 0;
                ItemClickHandler.lastCheckTime = SystemClock.uptimeMillis();
                String[] strArr = ItemClickHandler.directory.list();
                // A null listing is counted as empty, which reports capacity.
                if (strArr == null) {
                    strArr = new String[0];
                }
                // Under 800 entries means available; 800 or more blocks.
                ItemClickHandler.hasCapacity = strArr.length < 800;
            }
            b = ItemClickHandler.hasCapacity;
        }
        return b;
    }
}
