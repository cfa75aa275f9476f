/*
 * One listener is made per row, holding the row position and the adapter. On click, kind 4 starts
 * the photo browser through the owning activity's result launcher, and every other kind toggles
 * the tapped view if it is Checkable.
 */
package listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Checkable;

import androidx.activity.result.ActivityResultLauncher;

import app.brireza.base.MultiTypeAdapter;

import com.brireza.activities.PhotosEditActivity;
import com.brireza.activities.PhotosEditBrowserActivity;

/**
 * A tap on a row of a MultiTypeAdapter list, for the row's position. Kind 4: a photo of the own
 * photos list (PhotosEditActivity) opens the photo browser at that photo; kind 6: a row of a
 * checklist (e.g. the list of missing answers) is ticked or unticked.
 */
public final class PositionClickListener implements View.OnClickListener {

    /**
     * Sent as selected_photo_index, so for kind 4 it must equal the photo's index in snapsArray.
     */
    public final int position;
    public final int kind;
    public final MultiTypeAdapter adapter;

    public PositionClickListener(int position, int kind, MultiTypeAdapter adapter) {
        this.position = position;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4: {
                // For kind 4, adapter.owner must be a PhotosEditActivity, otherwise this cast
                // throws.
                PhotosEditActivity activity = (PhotosEditActivity) adapter.owner;
                Intent intent = new Intent(activity, PhotosEditBrowserActivity.class);
                // The list is sent as JSON text; a missing array is sent as "[]", so the extra is
                // never null.
                intent.putExtra("photos_list", activity.snapsArray == null ? "[]" : activity.snapsArray.toString());
                intent.putExtra("selected_photo_index", position);
                intent.putExtra("deleteWarningMsg", activity.deleteWarning);
                intent.putExtra("deleteActiveWarningMsg", activity.deleteActiveWarning);
                ((ActivityResultLauncher<Intent>) (Object) activity.activityLauncher).launch(intent);
                break;
            }
            default: {
                // A view that is not Checkable is left as it is, so the tap has no effect on it.
                if (view instanceof Checkable) {
                    ((Checkable) view).toggle();
                }
                break;
            }
        }
    }
}
