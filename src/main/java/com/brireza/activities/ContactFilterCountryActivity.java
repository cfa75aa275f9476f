/*
 * Lets the user pick countries from the "options_list" extra, starting from the keys in
 * "selected_item". When saved, it returns the selected keys under "resultValue". addOption builds
 * allItems, moving already selected countries to the top in the order they appear. The "AA" all
 * row is added only when "is_search" is true. Back and up return RESULT_CANCELED.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;

import app.brireza.base.SearchActivity;
import com.brireza.R;
import app.navigation.ClickDispatcher;
import app.model.CountryItem;
import app.ads.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFilterCountryActivity extends SearchActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Holds country keys. An empty incoming selection becomes the single key "AA".
     */
    public ArrayList selectedCountries;
    public boolean isSearch = false;
    /**
     * Next slot for a selected country. It starts at 1 so slot 0 is left for the all row.
     */
    public int nextIndex = 1;

    /**
     * **********************
     * CUSTOM ACTIVITY METHODS
     * **********************
     */

    public final void addOption(String key, String value) {
        CountryItem item = new CountryItem(key, value, false);
        // "AA" is never moved, even when it is the stored selection.
        if (selectedCountries.size() > 0 && !key.equalsIgnoreCase("AA") && selectedCountries.contains(key)) {
            // With no "all" row before it, the first selected country goes to the top.
            nextIndex = Math.min(nextIndex, allItems.size());
            allItems.add(nextIndex++, item);
        } else {
            allItems.add(item);
        }
    }

    /**
     * **********************
     * OVERRIDDEN ACTIVITY METHODS
     * **********************
     */

    @Override
    public final void onBackPressed() {
        // Leaving by back discards any changes.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_listview);
        enableHomeUp();

        String title = getIntent().getExtras().getString("title", "");
        if (title != null) {
            setActionBarTitle(title);
        }

        try {
            // "selected_item" must be the text of a JSON array of keys.
            JSONArray countriesArray = new JSONArray(getIntent().getExtras().getString("selected_item"));
            selectedCountries = new ArrayList();
            for (int i = 0; i < countriesArray.length(); i++) {
                selectedCountries.add(countriesArray.getString(i));
            }
        } catch (Exception e) {
            com.facebook.appevents.g_2.u0(e);
        }
        // fail safe for null selections
        if (selectedCountries.size() == 0) {
            // The list is replaced by ["AA"], a key addOption never moves to the top.
            selectedCountries.clear();
            selectedCountries.add("AA");
        }

        allItems = new ArrayList();

        // build countries list
        try {
            // Defaults to false, in which case no all row is added.
            isSearch = getIntent().getExtras().getBoolean("is_search", false);
            JSONArray options = new JSONArray(getIntent().getExtras().getString("options_list"));
            // Add the ALL entry if search
            if (isSearch) {
                addOption("AA", getString(R.string.filter_title_countries_all));
            }
            for (int i = 0; i < options.length(); i++) {
                JSONObject countryData = options.getJSONObject(i);
                Iterator countrydataIterator = countryData.keys();
                // Only the first key of each option object is used, so {"FR":"France"} gives key
                // FR with label France.
                if (countrydataIterator.hasNext()) {
                    String countryKey = (String) countrydataIterator.next();
                    addOption(countryKey, countryData.getString(countryKey));
                }
            }
        } catch (JSONException e) {
            com.facebook.appevents.g_2.C0(e);
        }

        listView = ((ListView) findViewById(R.id.listView));
        try {
            // block descendant focus on Xiaomi devices with API level 31 or 32
            if (Build.MANUFACTURER.contains("Xiaomi") && (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32)) {
                listView.setDescendantFocusability(393216);
            }
        } catch (Exception e2) {
            com.facebook.appevents.g_2.A0("logDescendantFocusabilityException", e2);
        }

        // The adapter and the search base class both work on allItems, and this activity receives
        // the search view's query events.
        adapter = new CountryListAdapter(this, this, allItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ClickDispatcher(this, 4));

        SearchView searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        AppUtils.inflateSingleMenuItem(this, menu, R.menu.save);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // handle up press
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_done) {
            Intent intent = new Intent();
            // ContactFilterActivity reads this list under request code 3 and turns it into its
            // countries array.
            intent.putExtra("resultValue", selectedCountries);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }

        return false;
    }
}
