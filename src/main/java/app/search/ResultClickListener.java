/*
 * Forwards a click on a search filter control to a new ItemClickListener bound to one of the
 * fragment's views. The kind given at construction picks that view: 0 is sort, 1 is age, 2 is
 * country, and any other value is the option view.
 */
package app.search;

import android.view.View;

import app.ads.AppUtils;

import java.util.ArrayList;

public final class ResultClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseOnlineFragment fragment;
    public final ArrayList items;

    public ResultClickListener(BaseOnlineFragment fragment, ArrayList items, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // Sort and country items are first mapped against the fragment's stored values by
                // AppUtils helpers. Age and option items are passed through unchanged. Every
                // branch builds its listener with kind 0.
                new ItemClickListener(fragment, fragment.sortView, AppUtils.mapIconCodes(fragment.sortValues, items), 0).onClick(v);
                return;
            case 1:
                new ItemClickListener(fragment, fragment.ageView, items, 0).onClick(v);
                return;
            case 2:
                new ItemClickListener(fragment, fragment.countryView, AppUtils.mapCountryCodes(fragment.countryValues, items), 0).onClick(v);
                return;
            default:
                new ItemClickListener(fragment, fragment.optionView, items, 0).onClick(v);
        }
    }
}
