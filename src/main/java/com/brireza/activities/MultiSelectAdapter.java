/*
 * List adapter for the multi-select screen: each row shows an item's name, plus a tick when that
 * item is selected.
 */
package com.brireza.activities;

import com.brireza.R;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.brireza.base.UserListAdapter;
import app.model.CountryItem;

public final class MultiSelectAdapter extends UserListAdapter {

    public MultiSelectAdapter(
            MultiSelectActivity activity, MultiSelectActivity owner, ArrayList items)
    {
        super(activity, owner, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view =
                    ((Activity) getContext()).getLayoutInflater()
                            .inflate(R.layout.inc_list_item_multi_select, parent, false);
        }
        // Positions index into state.filteredItems, so they follow the filtered order, and each
        // entry is cast to CountryItem.
        final CountryItem item = (CountryItem) state.filteredItems.get(position);
        ((TextView) view.findViewById(R.id.txt_multi_option_text)).setText(item.name);
        ImageView tickView = (ImageView) view.findViewById(R.id.iv_tick);
        // Both branches set the tick because a recycled row keeps the previous item's visibility;
        // INVISIBLE keeps the tick's space so rows stay aligned.
        if (item.selected) {
            tickView.setVisibility(View.VISIBLE);
        } else {
            tickView.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
