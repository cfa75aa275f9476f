/*
 * Base activity that holds the full and filtered item lists shared with UserListAdapter and
 * ListFilter, and connects search text to the adapter's filter. Each text change filters again,
 * while a submit only clears the search view's focus.
 */
package app.brireza.base;

import android.widget.ListView;
import android.widget.SearchView;

import com.brireza.R;

import java.util.ArrayList;

public abstract class SearchActivity extends BaseProgressActivity implements SearchView.OnQueryTextListener {

    public ArrayList allItems;
    public ArrayList filteredItems;
    public ListView listView;
    public UserListAdapter adapter;

    @Override
    public final boolean onQueryTextSubmit(String text) {

        SearchView searchView = (SearchView) findViewById(R.id.search);

        // Without a view with id search, the submit is reported as not handled.
        if (searchView == null) {
            return false;
        }

        searchView.clearFocus();
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String text) {

        if (adapter != null) {
            adapter.getFilter().filter(text);
        }

        return true;
    }
}
