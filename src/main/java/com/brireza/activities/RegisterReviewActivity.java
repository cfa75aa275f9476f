/*
 * Loads and shows the review screen at the end of sign-up. Each onResume shows progress and starts
 * a GET_REVIEW request with auth params built for "1003". The reply arrives in onResponse. It
 * hides progress, sets the heading and the start button text from the "info" object, and lists the
 * parsed items through an OptionListAdapter whose clicks go to a ClickDispatcher.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.RequestType;
import api.ResultCode;
import app.brireza.base.BaseProgressActivity;
import app.brireza.base.ViewClickHandler;
import com.facebook.appevents.g_2;
import app.navigation.ClickDispatcher;
import app.model.ReviewItem;
import com.brireza.R;
import net.ApiResponse;
import app.service.ServiceRequestTask;
import app.ads.AppUtils;
import app.ads.OptionListAdapter;

public class RegisterReviewActivity extends BaseProgressActivity {
    public ListView reviewList;

    @Override
    public final void onResponse(ApiResponse response, JSONObject jSONObject) {
        // Progress is hidden before the request type and result are checked, so a failed or
        // unrelated reply still clears the spinner shown in onResume.
        hideProgress();
        if (response.requestType == RequestType.GET_REVIEW && response.resultCode == ResultCode.SUCCESS) {
            ArrayList arrayList = new ArrayList();
            try {
                ((TextView) findViewById(R.id.tv_review_top)).setText(jSONObject.getJSONObject("info").getString("main"));
                ((Button) findViewById(R.id.btn_start)).setText(jSONObject.getJSONObject("info").getString("ok"));
                JSONArray jSONArray = jSONObject.getJSONObject("info").getJSONArray("items");
                int length = jSONArray.length();
                // On displays that are not large, the last item is left out: with 5 items, only
                // indices 0 to 3 become rows. An empty array gives a length of -1, and the loop
                // then adds nothing.
                if (!AppUtils.isLargeDisplay(this)) {
                    length--;
                }
                for (int i3 = 0; i3 < length; i3++) {
                    arrayList.add(new ReviewItem(jSONArray.getJSONObject(i3)));
                }
            } catch (JSONException e2) {
                g_2.F("review_response", e2);
            }
            // This runs even after a JSON error, so the list shows whatever items were parsed
            // before the error, possibly none.
            ListView listView = (ListView) findViewById(R.id.review_list);
            this.reviewList = listView;
            listView.setAdapter(new OptionListAdapter(this, R.layout.list_item_menu, arrayList, 3));
            this.reviewList.setOnItemClickListener(new ClickDispatcher(this, 6));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_register_review);
        setActionBarTitle(getString(R.string.register_title));
        ViewClickHandler viewClickHandler = new ViewClickHandler(this, 22);
        findViewById(R.id.btn_start).setOnClickListener(viewClickHandler);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != 16908332) {
            return false;
        }
        onBackPressed();
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen requests the review again and
        // replaces the list adapter.
        showProgress();
        HashMap hashMap = new HashMap();
        app.util.AppUtils.addAuthParams(this, hashMap, "1003");
        new ServiceRequestTask(hashMap, this, RequestType.GET_REVIEW).execute();
    }
}
