package app.ads;

import android.net.Uri;

import app.support.MediaServiceDependencies;

import lists.EmptyList;
import picker.PickedUrisListener;
import result.ResultCallback;

import java.util.List;

/**
 * Routes a result to a listener read from the dependencies at delivery time. Type 0 expects a Uri;
 * any other type expects a List.
 */
public final class ResultDispatcher implements ResultCallback {
    public final int type;
    public final MediaServiceDependencies dependencies;

    public ResultDispatcher(MediaServiceDependencies dependencies, int type) {
        this.type = type;
        this.dependencies = dependencies;
    }

    @Override
    public final void onResult(Object result) {
        switch (this.type) {
            case 0:
                Uri uri = (Uri) result;
                // A null Uri, or no registered listener, drops the result without notice.
                if (uri != null) {
                    PickedUrisListener listener = (PickedUrisListener) this.dependencies.uriListener;
                    if (listener != null) {
                        listener.onPicked(com.facebook.appevents.j.Z0(uri));
                        return;
                    }
                    return;
                }
                return;
            default:
                List list = (List) result;
                ListResultCallback listResultCallback = (ListResultCallback) this.dependencies.listListener;
                if (listResultCallback != null) {
                    // Null becomes EmptyList.INSTANCE, so the listener never receives null.
                    if (list == null) {
                        list = EmptyList.INSTANCE;
                    }
                    listResultCallback.onItemsLoaded(list);
                    return;
                }
                return;
        }
    }
}
