/*
 * Handles the chat media picker's choice and the photo picker's result for one
 * MessageDetailsActivity. invoke launches the photo picker with this object as its result callback
 * for GALLERY. For CAMERA it checks the camera permission with g_2.o0 and either launches the
 * camera or shows the permission dialog with request code 3. onItemsLoaded hands the picked items
 * to a new thread running DispatchRunnable 15, so decoding stays off the main thread.
 */
package callbacks;

import android.Manifest;

import app.ads.ListResultCallback;
import app.dispatch2.DispatchRunnable;

import com.brireza.R;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.PhotoSource;
import com.facebook.appevents.g_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The chat screen's media picker choice (MediaPickerDialog.pickAction; kind 6). GALLERY opens the
 * system photo picker and the picked images are decoded off the main thread and sent
 * (DispatchRunnable 15, then 16: MessageDetailsActivity.sendImages); CAMERA takes a photo
 * (MessageDetailsActivity.launchCamera), asking for the camera permission first (request 3,
 * whose grant launches the camera). Other sources are not offered in the chat.
 */
public final class PickerCallback implements Function1<PhotoSource, Unit>, ListResultCallback {
    public final MessageDetailsActivity activity;
    public final int kind;

    public PickerCallback(MessageDetailsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(PhotoSource source) {
        if (source == PhotoSource.GALLERY) {
            activity.photoPicker.launchPicker(activity, this);
        } else if (source == PhotoSource.CAMERA) {
            String[] perms = {Manifest.permission.CAMERA};
            if (g_2.o0(activity, perms)) {
                activity.launchCamera();
            } else {
                app.ads.AppUtils.showPermissionDialog(activity, 3, perms, activity.getString(R.string.app_camera_permission));
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void onItemsLoaded(List<?> items) {
        // A cancelled or empty pick returns before any thread is started.
        if (items == null || items.isEmpty()) {
            return;
        }
        // The items are copied into a new list, so the worker thread does not share the list it
        // was given.
        new Thread(new DispatchRunnable(15, activity, new ArrayList<Object>(items))).start();
    }
}
