/*
 * Gives each grid position its column count from the adapter's view type. With three columns, a
 * photo fills one cell and an ad row of type 1 or 2 fills all three.
 */
package app.search;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ListingFragment fragment;

    public SpanSizeLookup(ListingFragment listingFragment) {
        this.fragment = listingFragment;
    }

    // Photo items take one span, ad items take the whole row
    @Override
    public final int getSpanSize(int position) {
        ListingFragment listingFragment = this.fragment;
        int itemViewType = listingFragment.adapter.getItemViewType(position);
        if (itemViewType != 0) {
            return (itemViewType == 1 || itemViewType == 2) ? listingFragment.layoutManager.getSpanCount() : -1;
        } else {
            return 1;
        }
    }
}
