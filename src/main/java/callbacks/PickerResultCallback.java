/*
 * Turns picked image URIs into bitmaps for a PhotoListActivity form. onPicked decodes each URI
 * through load and skips any that fail. It wraps the rest in PhotoItem2 entries, appends them to
 * items and refreshes the adapter once at the end if anything was added. load reads each stream
 * twice: first for the bounds only, then for the pixels at a power-of-two sample size, before a
 * final scale to MAX_SIDE.
 */
package callbacks;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.util.List;

import app.brireza.base.PhotoListActivity;
import models.PhotoItem2;
import picker.PickedUrisListener;

/**
 * Receives the pictures picked with the system photo picker. Kind 12: the photos attached to a
 * form (PhotoListActivity): each is read, scaled down to at most 900 px on its longer side and
 * added to the form's list under a new storage key.
 */
public final class PickerResultCallback implements PickedUrisListener {

    private static final int MAX_SIDE = 900;

    public final Object owner;
    public final int kind;

    public PickerResultCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onPicked(List<Uri> uris) {
        PhotoListActivity activity = (PhotoListActivity) owner;
        if (uris == null || uris.isEmpty()) {
            return;
        }
        int added = 0;
        for (Uri uri : uris) {
            Bitmap bitmap = load(activity.getContentResolver(), uri);
            if (bitmap == null) {
                continue;
            }
            PhotoItem2 item = new PhotoItem2();
            // The id is o_2.y(activity), a slash, a timestamp and .jpg; each added photo's
            // timestamp is shifted by 20 per earlier one, so photos handled in the same
            // millisecond still differ, e.g. the third uses now + 40.
            item.id = com.facebook.appevents.o_2.y(activity) + "/" + (System.currentTimeMillis() + 20L * added) + ".jpg";
            item.bitmap = bitmap;
            activity.items.add(item);
            added++;
        }
        if (added > 0 && activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    static Bitmap load(ContentResolver resolver, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            // Doubles the sample while the halved size would still be at least 900; e.g. a 4000 px
            // side gives 2000 and then 1000, stops at 500, so sample is 4 and the decoded side
            // about 1000 px.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // The sampled decode can still exceed 900 px, as in the 1000 px case, so both sides
            // are scaled by 900/1000 to keep the aspect ratio.
            if (longer > MAX_SIDE) {
                float scale = MAX_SIDE / (float) longer;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            return bitmap;
        } catch (Exception e) {
            com.facebook.appevents.g_2.F("logPickedPhotoException", e);
            return null;
        }
    }
}
