/*
 * Holds a photo row's root view and activity, both set by ListingAdapter after construction.
 */
package app.search;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

public final class ListingItemHolder extends RecyclerView.ViewHolder {
    public View root;
    public FragmentActivity activity;

    public ListingItemHolder(View v) {
        super(v);
    }
}
