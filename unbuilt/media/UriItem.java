/*
 * A BaseMediaItem that additionally carries a single Uri field.
 */
package media;

import items.BaseMediaItem;

import android.net.Uri;

public final class UriItem extends BaseMediaItem {
    public Uri uri;

    public UriItem(int value, boolean flag) {
        super(value, flag);
    }
}
