/*
 * Shows marital-status options passed in the launching intent as a JSON list, marking the current
 * one. Outside registration, intent flags decide whether the list is shown, hidden behind a
 * cannot-change message, or hidden behind a pending-change message and its button. The only server
 * reply handled is a cancelled change, which returns RESULT_OK to the caller.
 */
package com.brireza.activities;

import com.brireza.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.RequestType;
import app.brireza.base.ViewClickHandler;
import net.ApiResponse;

public class ChangeMaritalActivity extends SelectionListActivity {

    /**
     * Cleared when the intent says changing is not allowed or a change is pending; when false, no
     * options are built.
     */
    public boolean canChange = true;

    @Override
    public final int getLayoutId (){
        return R.layout.inc_change_marital_activity;
    }

    @Override
    public final void loadItems() {
        findViewById(R.id.txt_change_button)
                .setOnClickListener(new ViewClickHandler(this, 10));
        Bundle extras = getIntent().getExtras();
        // Expects the intent to carry extras; during registration both status checks are skipped.
        if (!extras.getBoolean("is_register")) {
            if (!getIntent().getExtras().getBoolean("can_change", true)) {
                canChange = false;
                listView.setVisibility(View.INVISIBLE);
                findViewById(R.id.ll_marital_cannot_change).setVisibility(View.VISIBLE);
                TextView tvCannotChangeMessage =
                        (TextView) findViewById(R.id.tv_marital_cannot_change);
                tvCannotChangeMessage.setText(
                        this.getString(R.string.USER_GENERAL_INFORMATION_00612));
            } else {
                // can_change defaults to true and pending_change to false, so when both extras are
                // missing the list is shown with the can-change panel.
                if (getIntent().getExtras().getBoolean("pending_change", false)) {
                    canChange = false;
                    listView.setVisibility(View.INVISIBLE);
                    findViewById(R.id.ll_marital_cannot_change).setVisibility(View.VISIBLE);
                    TextView tvCannotChangeMessage =
                            (TextView) findViewById(R.id.tv_marital_cannot_change);
                    tvCannotChangeMessage.setText(
                            this.getString(R.string.USER_GENERAL_INFORMATION_00269));
                    findViewById(R.id.txt_change_button).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_marital_can_change).setVisibility(View.VISIBLE);
                }
            }
        }

        allItems = new ArrayList<>();
        if (canChange) {
            String currentMs = extras.getString("selected_item");
            String jsonOptions = extras.getString("options_list");
            try {
                JSONArray jsonArray = new JSONArray(jsonOptions);
                // Each array entry is an object whose first key is the option value and whose
                // string is its label; for example, [{"S":"Single"}] adds option 0 with value "S".
                // Extra keys are ignored, and an empty object adds nothing while still using up
                // its index.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject current = jsonArray.getJSONObject(i);
                    Iterator<String> iterator = current.keys();
                    if (iterator.hasNext()) {
                        String key = iterator.next();
                        addOption(i, key, current.getString(key), currentMs);
                    }
                }
                // Reached only when the whole array parses; a JSON error skips it and leaves the
                // list empty.
                setupList(ListType.NONE);
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public final void onResponse(ApiResponse response, JSONObject data){
        hideProgress();
        if (response.requestType == RequestType.CANCEL_CHANGE_MARITAL) {
            // The edit screen reads isCancelMarital to make question 1 changeable again.
            setResult(RESULT_OK, new Intent().putExtra("isCancelMarital", true));
            exitActivity(null);
        }
    }
}
