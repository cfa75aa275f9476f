/*
 * Shows the signed-in account's login details as a list. onCreate shows a progress indicator and
 * sends an authenticated request with code "2010" through ServiceRequestTask. The reply is handled
 * in onResponse, which hides the progress indicator and stops on any non-success result. Otherwise
 * it builds ContactEntry rows from the reply's "info" object, hands them to an ItemAdapter on the
 * RecyclerView, and makes the content view visible.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ItemAdapter;
import app.brireza.base.BaseProgressActivity;
import com.brireza.R;
import api.ResultCode;
import model.ContactEntry;
import net.ApiResponse;
import app.service.ServiceRequestTask;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLoginInfoActivity extends BaseProgressActivity {

    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_edit);

        recyclerView = findViewById(R.id.rv_list);

        setActionBarTitle(getString(R.string.access));
        enableHomeUp();

        showProgress();
        HashMap params = new HashMap<>();
        AppUtils.addAuthParams(this, params, "2010");
        new ServiceRequestTask(this, params).execute();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResponse(ApiResponse apiResponse, JSONObject response) {
        hideProgress();

        ResultCode resultCode = (ResultCode) apiResponse.resultCode;
        // A non-success result returns before the content view's visibility is changed, so no list
        // is built and that view is left as the layout set it.
        if (resultCode != ResultCode.SUCCESS) return;

        JSONObject info;
        info = response.optJSONObject("info");

        try {
            // getString throws JSONException when a key is missing, which skips the list but still
            // reaches the visibility change below, leaving an empty content view.
            String authTypeText = info.getString("auth_type_text");
            String email = info.getString("email");
            String fullName = info.getString("name");

            List contacts = new ArrayList();
            // The auth-type row always comes first with an empty value. Email and name rows are
            // added only when their text is not blank, so an email of "  " is dropped after trim.
            contacts.add(new ContactEntry(authTypeText, ""));

            if (email != null && !email.trim().isEmpty())
                contacts.add(new ContactEntry(getString(R.string.login_email), email));
            if (fullName != null && !fullName.trim().isEmpty())
                contacts.add(new ContactEntry(getString(R.string.full_name), fullName));

            ItemAdapter adapter = new ItemAdapter(1);
            adapter.items = contacts;

            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);

            recyclerView.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        findViewById(R.id.content).setVisibility(View.VISIBLE);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
