/*
 * Shows a single-choice list whose entries depend on the "selection_type" extra, and returns the
 * picked entry's code and name to the caller through setResult. onCreate binds listView and calls
 * loadItems. loadItems fills allItems from a JSON array of one-key objects obtained for
 * "countries_sorted" or "countries", or from the "options_list" extra. For type "101" it instead
 * waits for the reply handled in onResponse. Every successful path ends in setupList, which
 * attaches a SelectionAdapter. selectedIndex carries the preselected or chosen position into
 * finishWithSelection, which reads it from filteredItems when that list is non-empty and from
 * allItems otherwise; back and the home button both finish with cancel set, returning
 * RESULT_CANCELED.
 */
package com.brireza.activities;

import com.brireza.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.SearchView;

import app.brireza.base.SearchActivity;
import app.navigation.ClickDispatcher;
import callbacks.DeactivateCallback;
import net.ApiResponse;
import api.ResultCode;
import app.model.CountryItem;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectionListActivity extends SearchActivity {
    public enum ListType {
        COUNTRY,
        CITY,
        NONE,
    }

    /**
     * Position of the chosen entry, or -1 for none; finishWithSelection treats -1 as a cancel, and
     * loading sets it to the position of the entry matching the preselection extra.
     */
    public int selectedIndex = -1;

    /**
     * Appends one entry and marks it selected when its key equals selectedItem ignoring case; for
     * example i = 2, key "de" and selectedItem "DE" set selectedIndex to 2. When several keys
     * match the last one wins, and a null selectedItem selects nothing.
     */
    public final void addOption(int i, String key, String value, String selectedItem) {
        boolean selected = false;
        if (selectedItem != null && selectedItem.equalsIgnoreCase(key)) {
            selected = true;
        }
        if (selected) {
            selectedIndex = i;
        }
        allItems.add(new CountryItem(key, value, selected));
    }

    public int getLayoutId() {
        return R.layout.layout_activity_selection;
    }

    /**
     * Requires the launching intent to carry extras; a missing "title" key yields the empty
     * string.
     */
    public String readTitleExtra() {
        return getIntent().getExtras().getString("title", "");
    }

    /**
     * The selected key is not used here; calling super.onBackPressed bypasses this class's
     * onBackPressed override, which would otherwise call finishWithSelection again with cancel set
     * and overwrite the result just stored.
     */
    public void exitActivity(String selectedItem) {
        super.onBackPressed();
    }

    public void loadItems() {

        // Defaulting to "" sends intents without this extra into the generic options branch at the
        // end.
        String selectionType = getIntent().getExtras().getString("selection_type", "");
        // A fresh list, so a repeated load does not append to earlier entries.
        allItems = new ArrayList();
        if (selectionType.equalsIgnoreCase("100")) {
            showSearchView();
            String selectedItem = getIntent().getExtras().getString("country");
            JSONArray countries = com.facebook.appevents.j.E0(this, "countries_sorted");
            int i = 0;
            try {
                // Each element is read as an object whose first key is the entry code and whose
                // value under that key is the display name; an element with no keys adds nothing,
                // and selectedIndex takes the array position i.
                for (; i < countries.length(); i++) {
                    JSONObject country = countries.getJSONObject(i);
                    Iterator<String> keys = country.keys();
                    if (keys.hasNext()) {
                        String code = keys.next();
                        boolean selected = false;
                        if (selectedItem != null && selectedItem.equalsIgnoreCase(code)) {
                            selected = true;
                        }
                        if (selected) {
                            selectedIndex = i;
                        }
                        allItems.add(new CountryItem(code, country.getString(code), selected));
                    }
                }
                // setupList runs only after the whole array is read, so an exception on any
                // element skips it and no adapter is attached.
                setupList(ListType.COUNTRY);
            } catch (Exception error) {
                com.facebook.appevents.g_2.O0(error);
            }
        } else if (selectionType.equalsIgnoreCase("48")) {
            showSearchView();
            String selectedItem = getIntent().getExtras().getString("country");
            // This type prefers the "country" extra for preselection and falls back to
            // "selected_item" when that is null or empty.
            if (selectedItem == null || selectedItem.length() == 0) {
                selectedItem = getIntent().getExtras().getString("selected_item");
            }
            JSONArray countries = com.facebook.appevents.j.E0(this, "countries");
            int i = 0;
            try {
                for (; i < countries.length(); i++) {
                    JSONObject country = countries.getJSONObject(i);
                    Iterator<String> keys = country.keys();
                    if (keys.hasNext()) {
                        String code = keys.next();
                        boolean selected = false;
                        if (selectedItem != null && selectedItem.equalsIgnoreCase(code)) {
                            selected = true;
                        }
                        if (selected) {
                            selectedIndex = i;
                        }
                        allItems.add(new CountryItem(code, country.getString(code), selected));
                    }
                }
                setupList(ListType.COUNTRY);
            } catch (Exception error) {
                com.facebook.appevents.g_2.O0(error);
            }
        } else if (selectionType.equalsIgnoreCase("101")) {
            showSearchView();
            // No list is built in this branch, and the progress indicator stays up until
            // onResponse hides it.
            showProgress();
            // The list is filled when the response arrives in onResponse
            app.util.AppUtils.sendIdRequest(this, getIntent().getExtras().getString("country"));
        } else {
            String selectedItem = getIntent().getExtras().getString("selected_item");
            try {
                JSONObject options;
                int i = 0;
                // getBoolean defaults to false, so without "is_search" the "options_list" extra is
                // parsed as an array of one-key objects; with it true the extra is one object
                // whose every key is an option, numbered in iteration order.
                if (!getIntent().getExtras().getBoolean("is_search")) {
                    JSONArray optionsArray = new JSONArray(getIntent().getExtras().getString("options_list"));
                    for (i = 0; i < optionsArray.length(); i++) {
                        options = optionsArray.getJSONObject(i);
                        Iterator<String> keys = options.keys();
                        if (keys.hasNext()) {
                            String key = keys.next();
                            addOption(i, key, options.getString(key), selectedItem);
                        }
                    }
                    // Only the array form can show the search box, and only above 50 entries: 51
                    // options show it, 50 do not.
                    if (optionsArray.length() > 50) {
                        showSearchView();
                    }
                } else {
                    options = new JSONObject(getIntent().getExtras().getString("options_list"));
                    Iterator<String> keys = options.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        addOption(i, key, options.getString(key), selectedItem);
                        i++;
                    }
                }
                setupList(selectionType.equalsIgnoreCase("100") ? ListType.COUNTRY : ListType.NONE);
            } catch (JSONException error) {
                com.facebook.appevents.g_2.O0(error);
            }
        }
    }

    /**
     * With cancel true the stored position is discarded before the result is built, so the caller
     * gets RESULT_CANCELED; the search box loses focus and the soft keyboard is closed before
     * finishing.
     */
    public final void finishWithSelection(boolean cancel) {
        if (cancel) {
            selectedIndex = -1;
        }
        SearchView view = (SearchView) findViewById(R.id.search);
        if (view != null) {
            view.clearFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String selectedKey = null;
        if (selectedIndex != -1) {
            Intent selection = new Intent();
            ArrayList target = allItems;
            // filteredItems is used when it holds entries; otherwise the index is looked up in
            // allItems.
            if (filteredItems != null && filteredItems.size() > 0) {
                target = filteredItems;
            }
            // selectedIndex must be a valid position in whichever list was chosen; the caller
            // receives the entry's code as "resultKey" and its name as "resultValue".
            selectedKey = ((CountryItem)target.get(selectedIndex)).code;
            selection.putExtra("resultKey", selectedKey);
            selection.putExtra("resultValue", ((CountryItem)target.get(selectedIndex)).name);
            setResult(RESULT_OK, selection);
        } else {
            setResult(Activity.RESULT_CANCELED, new Intent());
        }
        // Receives null when nothing was selected.
        exitActivity(selectedKey);
    }

    /**
     * Always binds allItems; showNumbers is a one-element array that is true for CITY and COUNTRY
     * and false for NONE, and the adapter also gets the list type as filterType. Item clicks go
     * through ClickDispatcher, and the DeactivateCallback is posted to the list view so it runs
     * after the current UI work.
     */
    public final void setupList(ListType listType) {
        ArrayList list = allItems;
        boolean[] showNumbers = new boolean[]{(listType == ListType.CITY || listType == ListType.COUNTRY)};
        SelectionAdapter adapter = new SelectionAdapter(this, this, list, showNumbers);
        adapter.filterType = listType;
        this.adapter = adapter;
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new ClickDispatcher(this, 9));
        listView.post(new DeactivateCallback(this, 15));
    }


    /**
     * Does nothing when the layout has no search view; otherwise makes it visible and registers
     * this activity as its query listener.
     */
    public final void showSearchView() {
        SearchView searchView = (SearchView) findViewById(R.id.search);
        if (searchView == null) {
            return;
        }
        searchView.setOnQueryTextListener(this);
        searchView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the reply to the request sent by the "101" branch. On SUCCESS each element of
     * "cities" becomes an entry with its "id" as code and "name" as label, preselected when the id
     * equals the "city" extra ignoring case; for example id "12" with extra "12" sets
     * selectedIndex to that element's position. Other result codes only hide the progress
     * indicator and leave the list without an adapter.
     */
    @Override
    public void onResponse(ApiResponse response, JSONObject object) {
        hideProgress();
        ResultCode resultCode = (ResultCode) response.resultCode;
        if (resultCode == ResultCode.SUCCESS) {
            String selectedItem = getIntent().getExtras().getString("city");
            try {
                JSONArray cities = object.getJSONArray("cities");
                for (int i = 0; i < cities.length(); i++) {
                    JSONObject city = cities.getJSONObject(i);
                    String id = city.getString("id");
                    boolean selected = false;
                    if (selectedItem != null && selectedItem.equalsIgnoreCase(id)) {
                        selected = true;
                    }
                    if (selected) {
                        selectedIndex = i;
                    }
                    allItems.add(new CountryItem(id, city.getString("name"), selected));
                }
                setupList(ListType.CITY);
            } catch (JSONException error) {
                com.facebook.appevents.g_2.O0(error);
            }
        }
    }

    /**
     * Back always cancels, so pressing it never returns a selection.
     */
    @Override
    public final void onBackPressed() {
        finishWithSelection(true);
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        enableHomeUp();
        String title = readTitleExtra();
        if (title != null) {
            setActionBarTitle(title);
        }
        // Bound before loadItems because every path of loadItems that builds the list ends in
        // setupList, which uses listView.
        listView = (ListView) findViewById(R.id.listview);
        loadItems();
    }

    /**
     * Home behaves like back and cancels; other menu items return false without calling the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithSelection(true);
            return true;
        }
        return false;
    }
}
