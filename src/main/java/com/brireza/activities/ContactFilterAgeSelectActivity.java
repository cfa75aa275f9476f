/*
 * Shows a single-choice list of "any" and the ages 0 to 50, and returns the chosen age to the
 * caller. selectedAge starts from the "selected_item" extra. The "mode" extra only picks the
 * title. Back and up both call finishWithSelection, which returns RESULT_OK with "resultValue"
 * unless selectedAge is -2.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import app.brireza.base.BaseProgressActivity;
import com.brireza.R;
import app.navigation.ClickDispatcher;
import app.ads.OptionListAdapter;

import java.util.ArrayList;

public class ContactFilterAgeSelectActivity extends BaseProgressActivity {

    /**
     * -1 means any age, 0 to 50 are real ages, and -2 means nothing to return.
     */
    public int selectedAge = -2;

    /**
     * **********************
     * CUSTOM ACTIVITY METHODS
     * **********************
     */

    public final void finishWithSelection() {
        // For example, an opened value of 30 with no change returns 30 with RESULT_OK.
        if (selectedAge != -2) {
            Intent intent = new Intent();
            intent.putExtra("resultValue", selectedAge);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, new Intent());
        }
        finish();
    }

    /**
     * **********************
     * CALLBACK METHODS
     * **********************
     */

    @Override
    public final void onBackPressed() {
        finishWithSelection();
    }

    /**
     * **********************
     * OVERRIDDEN ACTIVITY METHODS
     * **********************
     */


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_list);
        enableHomeUp();

        Bundle extras = getIntent().getExtras();
        // getInt returns 0 for a missing key, so a missing extra preselects age 0.
        selectedAge = extras.getInt("selected_item");

        int mode = extras.getInt("mode");
        // 0 = min age, 1 = max age
        if (mode == 0) {
            setActionBarTitle(getString(R.string.filter_title_min_age));
        } else {
            setActionBarTitle(getString(R.string.filter_title_max_age));
        }

        // Position 0 is "any", and position p after it is age p - 1.
        ArrayList options = new ArrayList();

        ToggleOption defaultOption = new ToggleOption(getString(R.string.misc_any));
        // At most one row is checked, the one whose value equals selectedAge.
        defaultOption.checked = selectedAge == -1;
        options.add(defaultOption);

        // The bound is inclusive, so the ages are 0 to 50 after the "any" row.
        for (int i = 0; i <= 50; i++) {
            ToggleOption toggleValue = new ToggleOption("" + i);
            toggleValue.checked = selectedAge == i;
            options.add(toggleValue);
        }

        // build the listview
        ListView listView = (ListView) findViewById(R.id.listView);
        OptionListAdapter optionListAdapter = new OptionListAdapter(this, R.layout.adapter_single_selectable_item_listview, options, 2);
        listView.setAdapter(optionListAdapter);
        // Clicks go to ClickDispatcher with code 3 and this activity.
        listView.setOnItemClickListener(new ClickDispatcher(this, 3));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithSelection();
            return true;
        }

        return false;
    }
}
