/*
 * Lets the user tick several options and returns their ids to the caller. Options come from an
 * options_list JSON extra or, for type lookcity, from a server request whose reply reaches
 * onResponse. Both paths go through addOption, which lifts already-selected ids toward the top of
 * allItems. The adapter and click dispatcher are handed this activity; returnResult sends
 * selectedItems back with RESULT_OK, while Back and one menu item finish with code 0.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import app.ads.AppUtils;
import api.ResultCode;
import app.brireza.base.SearchActivity;
import com.google.gson.Gson;
import app.model.CountryItem;
import app.navigation.ClickDispatcher;
import net.ApiResponse;
import com.google.gson.reflect.TypeToken;

import com.facebook.appevents.g_2;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiSelectActivity extends SearchActivity {
    public static final int DEFAULT_POSITION = 0;
    /**
     * Ids of the chosen options as strings, seeded from the selected_item extra and returned as
     * resultValue.
     */
    public ArrayList selectedItems;
    /**
     * Next index for a selected option when allItems starts with the "-1" entry; starting at 1
     * puts selections just after that entry, and it grows by one per insert.
     */
    public int insertPosition;

    public MultiSelectActivity() {
        this.selectedItems = new ArrayList();
        this.insertPosition = 1;
    }

    /**
     * Linear, case-insensitive search of allItems by code that returns "" when no item matches.
     * Example: "12" returns the name of the item whose code is "12".
     */
    public final String findLabel(final String optionId)
    {
        String optionLabel = "";
        final Iterator iterator = super.allItems.iterator();
        while (iterator.hasNext()) {
            final CountryItem item = (CountryItem) iterator.next();
            if (item.code.equalsIgnoreCase(optionId)) {
                optionLabel = item.name;
                break;
            }
        }
        return optionLabel;
    }

    /**
     * A selected id other than "-1" goes near the top: at insertPosition after the "-1" entry when
     * the list starts with it, otherwise at index 0, so later selections land before earlier ones.
     * Anything else, including "-1" itself, is appended. Example: with the list ["-1"] and the
     * selection ["5","9"], adding 5 puts it at 1, then 9 at 2.
     */
    public final void addOption(final String optionValue, final CountryItem option) {
        if (this.selectedItems.size() > 0 && !optionValue.equalsIgnoreCase("-1") && this.selectedItems.contains(optionValue)) {
            if (!super.allItems.isEmpty() && ((CountryItem) super.allItems.get(0)).code.equals("-1")) {
                super.allItems.add(this.insertPosition++, option);
            }
            else {
                super.allItems.add(0, option);
            }
        }
        else {
            super.allItems.add(option);
        }
    }

    @Override
    public final void onBackPressed() {
        // Result code 0 is Activity.RESULT_CANCELED, and the empty intent carries no selection.
        this.setResult(0, new Intent());
        this.finish();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558714);
        this.enableHomeUp();
        // getExtras must be non-null here; a missing title falls back to the empty string.
        final String title = this.getIntent().getExtras().getString("title", "");
        if (title != null) {
            this.setActionBarTitle(title);
        }
        if (this.getIntent().hasExtra("searchable")) {
            final SearchView searchView = (SearchView) this.findViewById(2131362861);
            searchView.setOnQueryTextListener(this);
            searchView.setVisibility(View.VISIBLE);
        }
        super.listView = (ListView) this.findViewById(2131362378);
        try {
            // Both lists are reset before either source fills them, and selectedItems is replaced
            // by the parsed extra when one is present.
            super.allItems = new ArrayList();
            this.selectedItems = new ArrayList();
            final String selectedString = this.getIntent().getExtras().getString("selected_item");
            if (selectedString != null) {
                // Gson with the TypeToken yields a string list from JSON text such as ["3","7"].
                this.selectedItems = new Gson().fromJson(selectedString, new TypeToken<ArrayList<String>>() {});
            }
            try {
                g_2.w0("MultiSelectActivity.parseItems.selected is " + selectedString, "");
                if (this.selectedItems == null) {
                    g_2.w0("MultiSelectActivity.parseItems.selectedItems is null", "");
                    Log.e("applog", "MultiSelectActivity.parseItems.selectedItems is null");
                }
                else {
                    g_2.w0("MultiSelectActivity.parseItems.selectedItems is " + this.selectedItems.toString(), "");
                    Log.e("applog", "MultiSelectActivity.parseItems.selectedItems is " + this.selectedItems.toString());
                }
            }
            catch (final Exception ex) {}
            final String type = this.getIntent().getExtras().getString("type");
            // For lookcity the list stays empty until onResponse adds the cities; the request is
            // sent with the country extra.
            if (type != null && type.equalsIgnoreCase("lookcity")) {
                this.showProgress();
                final String channel = this.getIntent().getExtras().getString("country");
                app.util.AppUtils.sendIdRequest(this, channel);
            }
            else {
                final JSONArray itemsArray = new JSONArray(this.getIntent().getExtras().getString("options_list"));
                // Each array element contributes only the first key its iterator yields, with that
                // key's value as the label, and an empty object adds nothing. Example:
                // [{"1":"Red"},{"2":"Blue"}] gives options 1 and 2.
                for (int i = 0; i < itemsArray.length(); ++i) {
                    final JSONObject object = itemsArray.getJSONObject(i);
                    final Iterator<String> iterator = object.keys();
                    if (iterator.hasNext()) {
                        final String optionValue = iterator.next();
                        final String optionText = object.getString(optionValue);
                        this.addOption(optionValue, new CountryItem(optionValue, optionText, this.selectedItems.contains(optionValue)));
                    }
                }
            }
        }
        catch (final Exception e) {
            // A parse failure keeps the items added so far, and the adapter is still attached
            // below.
            g_2.O0(e);
        }

        super.adapter = new MultiSelectAdapter(this, this, super.allItems);
        (super.listView).setAdapter((MultiSelectAdapter) super.adapter);
        super.listView.setOnItemClickListener(new ClickDispatcher(this, 5));
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        AppUtils.inflateSingleMenuItem(this, menu, 2131689475);
        return true;
    }

    /**
     * Returns the selection; for lookcity it also builds a label of at most two names, plus ",..."
     * when there are more. Example: ["12","15","20"] with names A and B gives "A, B,..."; an id
     * with no match adds an empty piece.
     */
    public final void returnResult() {
        if (this.selectedItems == null) {
            g_2.w0("MultiSelectActivity.selectedItems is null", "");
            Log.e("applog", "MultiSelectActivity.selectedItems is null");
        }
        else {
            g_2.w0("MultiSelectActivity.selectedItems is " + this.selectedItems.toString(), "");
            Log.e("applog", "MultiSelectActivity.selectedItems is " + this.selectedItems.toString());
        }
        final Intent resultIntent = new Intent();
        resultIntent.putExtra("resultValue", this.selectedItems);
        if (this.getIntent().getExtras().getString("type", "").equalsIgnoreCase("lookcity")) {
            String bothCities = "";
            if (!this.selectedItems.isEmpty()) {
                if (this.selectedItems.size() > 0) {
                    bothCities = bothCities + this.findLabel((String) this.selectedItems.get(0));
                }
                if (this.selectedItems.size() > 1) {
                    bothCities = bothCities + ", " + findLabel((String) this.selectedItems.get(1));
                }
                if (this.selectedItems.size() > 2) {
                    bothCities += ",...";
                }
            }
            resultIntent.putExtra("resultNames", bothCities);
        }
        this.setResult(RESULT_OK, resultIntent);
        this.finish();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == 16908332) {
            this.setResult(0, new Intent());
            this.finish();
            return true;
        }
        // The item from the inflated menu returns the result, yet the method still returns false
        // for it.
        if (item.getItemId() == 2131362849) {
            this.returnResult();
        }
        return false;
    }

    @Override
    public final void onResponse(final ApiResponse response, final JSONObject result) {
        // Progress is hidden first; on a non-success result the list stays empty.
        this.hideProgress();
        if (response.resultCode != ResultCode.SUCCESS) {
            return;
        }
        try {
            // The "-1" entry is added first to the empty list, so selected cities later go in at
            // insertPosition right after it.
            this.addOption("-1", new CountryItem("-1", this.getString(2131951669), this.selectedItems.contains("-1")));
            final JSONArray photosArray = result.getJSONArray("cities");
            for (int i = 0; i < photosArray.length(); ++i) {
                final JSONObject photoObject = photosArray.getJSONObject(i);
                final String optionValue = photoObject.getString("id");
                final String optionText = photoObject.getString("name");
                this.addOption(optionValue, new CountryItem(optionValue, optionText, this.selectedItems.contains(optionValue)));
            }
            // A fresh adapter is built over allItems; if parsing throws before this line, the
            // adapter is not rebuilt.
            super.adapter = new MultiSelectAdapter(this, this, super.allItems);
            (super.listView).setAdapter((MultiSelectAdapter) super.adapter);
        }
        catch (final JSONException e) {
            g_2.O0(e);
        }
    }
}
