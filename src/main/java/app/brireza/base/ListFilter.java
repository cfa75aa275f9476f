/*
 * Filters the adapter's country list by a typed query and hands the matches back through the
 * shared SearchActivity state that the adapter reads. performFiltering builds the result from
 * state.allItems, and publishResults replaces state.filteredItems and redraws the list.
 */
package app.brireza.base;

import android.widget.Filter;

import app.model.CountryItem;

import java.util.ArrayList;

public final class ListFilter extends Filter {
    public final UserListAdapter adapter;

    public ListFilter(UserListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // A null or empty query returns the full allItems list itself, not a copy, so clearing the
        // search restores every item.
        if (constraint == null || constraint.length() <= 0) {

            results.count = adapter.state.allItems.size();
            results.values = adapter.state.allItems;

        } else {

            ArrayList<CountryItem> filtered = new ArrayList<>();

            // Both the query and each name pass through removeAccents with the adapter's
            // showFlags. A name matches when its processed form contains the processed query
            // anywhere, and matches keep their order from allItems.
            for (CountryItem item : (ArrayList<CountryItem>) adapter.state.allItems) {
                String filter = app.ads.AppUtils.removeAccents(adapter.getContext(), constraint.toString(), adapter.showFlags);
                if (app.ads.AppUtils.removeAccents(adapter.getContext(), item.name, adapter.showFlags).contains(filter)) {
                    filtered.add(item);
                }
            }

            results.count = filtered.size();
            results.values = filtered;
        }

        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        // Replacing filteredItems changes what getCount and getItem return, so
        // notifyDataSetChanged must follow for the list to show the new rows.
        adapter.state.filteredItems = (ArrayList<CountryItem>) results.values;
        adapter.notifyDataSetChanged();
    }
}
