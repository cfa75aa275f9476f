/*
 * List adapter for the country picker that draws each row from the base adapter's filtered items
 * and reuses recycled rows. A row shows the country name, a check icon when the activity's
 * selectedCountries contains the item's code, and a flag bound through the base class's bindFlag.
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

public final class CountryListAdapter extends UserListAdapter {
    public final ContactFilterCountryActivity activity;

    /**
     * The activity is passed twice to the base constructor and is also kept here, so getView can
     * read its current selection.
     */
    public CountryListAdapter(ContactFilterCountryActivity contactFilterCountryActivity, ContactFilterCountryActivity contactFilterCountryActivity2, ArrayList arrayList) {
        super(contactFilterCountryActivity, contactFilterCountryActivity2, arrayList, true);
        this.activity = contactFilterCountryActivity;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View inflate;
        View viewInflate = view;
        if (viewInflate == null) {
            inflate = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.country_item, viewGroup, false);
        } else {
            inflate = viewInflate;
        }
        // Position indexes state.filteredItems rather than the full list, so it matches the rows
        // currently shown.
        CountryItem item = (CountryItem) state.filteredItems.get(position);
        ((TextView) inflate.findViewById(R.id.tv_name)).setText(item.name);
        ImageView selectedIcon = (ImageView) inflate.findViewById(R.id.iv_selected);
        if (this.activity.selectedCountries.contains(item.code)) {
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned. Recycled
            // rows need this reset too, or they would keep a stale check.
            selectedIcon.setVisibility(View.INVISIBLE);
        }
        bindFlag(inflate, true, item);
        return inflate;
    }
}
