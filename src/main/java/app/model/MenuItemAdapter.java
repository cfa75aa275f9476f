/*
 * Fills drawer rows from MenuItem2 values: ArrayAdapter holds the list, and getView maps one
 * position to one row view. hideIcons is fixed for the adapter's life, so all rows share one icon
 * mode. The badge is always hidden.
 */
package app.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireza.R;

import java.util.ArrayList;

/**
 * Rows of MenuItem2: the icon on its coloured circle and the title. With hideIcons the rows show
 * the title only.
 */
public final class MenuItemAdapter extends ArrayAdapter<MenuItem2> {
    public final boolean hideIcons;

    public MenuItemAdapter(Context context, ArrayList<MenuItem2> items, boolean hideIcons) {
        super(context, R.layout.navigation_drawer_menu_row, items);
        this.hideIcons = hideIcons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A new row is inflated only when no recycled one is given; passing parent with false
        // gives the row the parent's layout params without attaching it.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.navigation_drawer_menu_row, parent, false);
        }
        MenuItem2 item = getItem(position);
        ((TextView) row.findViewById(R.id.tvTitle)).setText(item.title);
        ImageView icon = (ImageView) row.findViewById(R.id.ivIcon);
        if (hideIcons) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(item.iconRes);
            // A backgroundRes of 0 clears the background, so a row built without a circle shows
            // the bare icon.
            icon.setBackgroundResource(item.backgroundRes);
        }
        // Hidden on every row, recycled or new, because this adapter never fills a count.
        row.findViewById(R.id.tvBadgeCount).setVisibility(View.GONE);
        return row;
    }
}
