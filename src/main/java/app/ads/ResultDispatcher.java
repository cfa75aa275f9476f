/*
 * Routes an activity result to the resultCallback held in dependencies, cast according to type.
 * Type 0 expects a single Uri and passes j.Z0 of it to a PickedUrisListener. Any other type
 * expects a List and passes it to a ListResultCallback. The callback is read when the result
 * arrives, so it can be set or replaced after this dispatcher is built. A null callback drops the
 * result.
 */
package app.ads;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import app.support.MediaServiceDependencies;

import picker.PickedUrisListener;

import java.util.Collections;
import java.util.List;

public final class ResultDispatcher implements ActivityResultCallback<Object> {
    public final int type;
    public final MediaServiceDependencies dependencies;

    public ResultDispatcher(MediaServiceDependencies dependencies, int type) {
        this.type = type;
        this.dependencies = dependencies;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (this.type) {
            case 0:
                Uri uri = (Uri) result;
                // A null Uri ends here without calling the listener.
                if (uri != null) {
                    PickedUrisListener listener = (PickedUrisListener) this.dependencies.resultCallback;
                    if (listener != null) {
                        listener.onPicked(com.facebook.appevents.j.Z0(uri));
                        return;
                    }
                    return;
                }
                return;
            default:
                List list = (List) result;
                // resultCallback must implement the interface that matches type, or this cast
                // throws ClassCastException.
                ListResultCallback listResultCallback = (ListResultCallback) this.dependencies.resultCallback;
                if (listResultCallback != null) {
                    // Null becomes an empty list, so the listener never receives null.
                    if (list == null) {
                        list = Collections.emptyList();
                    }
                    listResultCallback.onItemsLoaded(list);
                    return;
                }
                return;
        }
    }
}
