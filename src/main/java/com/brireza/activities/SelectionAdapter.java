/*
 * Draws one list row per filtered CountryItem: the item's name, a check image plus a highlighted
 * background when the item is selected, and a spacer plus a plain background when it is not.
 * Whether the list is of type COUNTRY is passed to bindFlag along with the row. The constructor
 * only forwards its arguments to UserListAdapter.
 */
package com.brireza.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.brireza.base.SearchActivity;
import app.brireza.base.UserListAdapter;
import app.model.CountryItem;

public final class SelectionAdapter extends UserListAdapter {
    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        View view;

        // A recycled row is reused as is; a new one is inflated with the parent passed but not
        // attached, since the list attaches returned rows itself.
        if (v == null) {
            view = ((Activity) getContext()).getLayoutInflater().inflate(2131558713, parent, false);
        } else {
            view = v;
        }

        // The position indexes filteredItems, so rows follow the current filter; each entry is
        // cast to CountryItem.
        CountryItem item = (CountryItem) state.filteredItems.get(position);
        ((TextView) view.findViewById(2131362986)).setText(item.name);

        ImageView checkbox = view.findViewById(2131362879);
        ImageView spacer = view.findViewById(2131363047);

        // Both branches set all three properties, so a recycled row never keeps the previous
        // item's state; INVISIBLE rather than GONE keeps both images' space.
        if (item.selected) {
            checkbox.setVisibility(View.VISIBLE);
            spacer.setVisibility(View.INVISIBLE);
            view.setBackgroundResource(2131231225);
        } else {
            checkbox.setVisibility(View.INVISIBLE);
            spacer.setVisibility(View.VISIBLE);
            view.setBackgroundResource(2131231223);
        }

        bindFlag(view, filterType == SelectionListActivity.ListType.COUNTRY, item);
        return view;
    }

    /**
     * A null filterType compares unequal to COUNTRY, so bindFlag then receives false.
     */
    public SelectionListActivity.ListType filterType;

    public SelectionAdapter(SearchActivity context, SearchActivity param, ArrayList<CountryItem> param2, boolean[] refreshFlags) {
        super(context, param, param2, refreshFlags);
    }
}
