/*
 * A BaseMediaItem that also carries a title, a selection flag, a Uri and a Bitmap.
 */
package media;

import items.BaseMediaItem;

import android.graphics.Bitmap;
import android.net.Uri;

public final class ImageItem extends BaseMediaItem {
    public String title;
    public boolean isSelected;
    public Uri uri;
    public Bitmap bitmap;

    public ImageItem(int value, boolean flag) {
        super(value, flag);
    }
}
