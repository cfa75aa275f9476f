/*
 * List adapter whose rows come from a SearchActivity's filteredItems rather than from
 * ArrayAdapter's own list, so ListFilter changes what is shown by replacing that field. The
 * constructor points filteredItems at the initial list, and getItem and getCount read it on every
 * call.
 */
package app.brireza.base;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import app.model.CountryItem;

import com.brireza.R;

import java.util.ArrayList;

public abstract class UserListAdapter extends ArrayAdapter implements Filterable {

    public final SearchActivity host;
    public final SearchActivity state;
    public boolean showFlags;

    /**
     * showFlag is optional and only its first value is used. When it is omitted, showFlags stays
     * false.
     */
    public UserListAdapter(SearchActivity state, SearchActivity host, ArrayList list, boolean... showFlag) {
        super(host, R.layout.user_item, list);
        this.host = host;
        this.state = state;
        state.filteredItems = list;

        if (showFlag.length > 0) {
            this.showFlags = showFlag[0];
        }
    }

    public final void bindFlag(View v, boolean hasFlag, CountryItem item) {

        ImageView flag = (ImageView) v.findViewById(R.id.flag);

        try {
            // The code AA never shows a flag. Any exception, such as a null code, is logged and
            // hides the flag when the view exists.
            if (hasFlag && !item.code.equalsIgnoreCase("AA")) {
                app.ads.AppUtils.setFlagImage(host, item.code, flag);
                flag.setVisibility(View.VISIBLE);
            } else {
                flag.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            com.facebook.appevents.g_2.F("flagException", ex);

            if (flag != null) {
                flag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final Object getItem(int position) {
        return (CountryItem) state.filteredItems.get(position);
    }

    @Override
    public final int getCount() {
        return state.filteredItems.size();
    }

    @Override
    public final Filter getFilter() {
        // A new ListFilter is created on every call, and it keeps no state of its own.
        return new ListFilter(this);
    }


}
