/*
 * Renders SelectItem rows for a SearchFragment list, showing a check mark, icon, title and
 * subtitle chosen by each item's filter type. The fragment is kept so that PICKER rows can show
 * its current age range.
 */
package app.search;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ads.AppUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class SelectItemAdapter extends ArrayAdapter {
    public final SearchFragment searchFragment;

    public SelectItemAdapter(SearchFragment searchFragment, FragmentActivity context, ArrayList selectItems) {
        super(context, 2131558708, selectItems);
        this.searchFragment = searchFragment;
    }

    @Override
    public final View getView(int position, View child, ViewGroup parent) {
        View row = child;
        // Rows are recycled, so the check mark and subtitle are set on every path below rather
        // than left over from the previous item.
        if (row == null) {
            row = ((Activity) getContext()).getLayoutInflater().inflate(2131558708, parent, false);
        }
        SelectItem item = (SelectItem) getItem(position);
        TextView titleView = (TextView) row.findViewById(2131363014);
        TextView subtitleView = (TextView) row.findViewById(2131363080);
        ImageView checkView = (ImageView) row.findViewById(2131362879);
        if (item.type == SearchFragment.FilterType.Check) {
            String value = item.value;
            // Only Check rows whose value AppUtils.isTrueString accepts show the mark; INVISIBLE
            // keeps the mark's space, so the layout does not shift between rows.
            if (value != null && AppUtils.isTrueString(value)) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.INVISIBLE);
            }
        } else {
            checkView.setVisibility(View.INVISIBLE);
        }
        int resId = AppUtils.getCategoryIcon(getContext(), item.iconName);
        // A result of zero or less means no icon was found, and the icon view is left as it is.
        if (resId > 0) {
            ImageView iconView = (ImageView) row.findViewById(2131362275);
            iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
            iconView.setVisibility(View.VISIBLE);
        }
        titleView.setText(item.title);
        String subTitle = item.subtitle;
        SearchFragment.FilterType type = item.type;
        // Single and Multiple rows show their subtitle when it is non-empty; a PICKER row shows
        // "min - max" from the fragment's ageMin and ageMax through formatAge; every other row
        // gets an empty subtitle.
        if (subTitle == null || subTitle.isEmpty() || !(type == SearchFragment.FilterType.Single || type == SearchFragment.FilterType.Multiple)) {
            if (type == SearchFragment.FilterType.PICKER) {
                subtitleView.setText(this.searchFragment.formatAge(this.searchFragment.ageMin) + " - " + this.searchFragment.formatAge(this.searchFragment.ageMax));
            } else {
                subtitleView.setText("");
            }
        } else {
            subtitleView.setText(item.subtitle);
        }
        return row;
    }
}
