/*
 * Handles a click on a listing row by reporting that row's user to a host. It casts the adapter to
 * ListingAdapter, treats its host as a UserChosenListener, and passes the row's numeric id and a
 * display name.
 */
package app.search;

import android.view.View;

import app.model.ListItem;
import app.model.PhotoItem;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final androidx.recyclerview.widget.RecyclerView.Adapter holder;
    public final ListItem item;

    public ActionClickListener(androidx.recyclerview.widget.RecyclerView.Adapter holder, ListItem item, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 casts the host to BaseOnlineFragment and any other kind casts it to
        // ListingFragment. If the host is not that type, the cast throws ClassCastException before
        // anything is reported.
        switch (kind) {
            case 0: {
                UserChosenListener listener = (BaseOnlineFragment) ((ListingAdapter) holder).host;
                PhotoItem photo = (PhotoItem) item;
                String name = photo.displayName;
                // A null displayName falls back to username, so the listener receives null only
                // when both are null.
                if (name == null) {
                    name = photo.username;
                }
                // Long.parseLong throws NumberFormatException when the id is not a decimal long,
                // and then the listener is never called.
                listener.onUserChosen(Long.parseLong(photo.id), name);
                return;
            }
            default: {
                UserChosenListener listener = (ListingFragment) ((ListingAdapter) holder).host;
                PhotoItem photo = (PhotoItem) item;
                String name = photo.displayName;
                if (name == null) {
                    name = photo.username;
                }
                listener.onUserChosen(Long.parseLong(photo.id), name);
            }
        }

    }
}
