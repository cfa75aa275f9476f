/*
 * Second reporting screen. It copies the report texts and the target user from the intent extras
 * into fields. It then parses the subTypes JSON into SubReason items and, once parsing succeeds,
 * lists them with a MultiTypeAdapter in mode 7 and a ClickDispatcher in mode 8. A RESULT_OK from
 * any later screen sets RESULT_OK here and finishes, passing the success on to whichever screen
 * started this one.
 */
package com.brireza.activities;

import com.brireza.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import app.brireza.base.MultiTypeAdapter;
import app.navigation.ClickDispatcher;
import reasons.ReasonUtils;
import models.SubReason;
import com.facebook.appevents.g_2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSubReasonActivity extends ReasonUtils {

    public String reportType;
    public long userId;
    public String confirmString;
    public int maxAttach;
    public SubReason[] subTypes;
    public String maxAttachError;
    public String profileTextAbout;
    public String screenShotsAttach;
    public String conversationAttach;
    public String aboutReported;
    public String reportMessagesText;
    public String reportDupText;
    public String userName;
    public boolean fromMessages;

    @Override
    public final void onCreate(Bundle paramBundle) {

        super.onCreate(paramBundle);
        setContentView(R.layout.activity_report_sub_reason);
        enableHomeUp();
        setActionBarTitle(getString(R.string.report_title));


        userName = getIntent().getExtras().getString("userName");
        reportType = getIntent().getExtras().getString("report_type");
        userId = getIntent().getExtras().getLong("user_id");
        confirmString = getIntent().getExtras().getString("confirmString");
        maxAttach = getIntent().getExtras().getInt("maxAttach");
        maxAttachError = getIntent().getExtras().getString("maxAttachError");
        profileTextAbout = getIntent().getExtras().getString("profileTextAbout");
        screenShotsAttach = getIntent().getExtras().getString("screenShotsAttach");
        conversationAttach = getIntent().getExtras().getString("conversationAttach");
        aboutReported = getIntent().getExtras().getString("aboutReported");
        reportMessagesText = getIntent().getExtras().getString("reportMessagesText");

        reportDupText = getIntent().getExtras().getString("report_dup_text");
        // Only the key's presence counts, not its value.
        fromMessages = getIntent().getExtras().containsKey("from_messages");


        //get the sub types json object
        String subTypesObj = getIntent().getExtras().getString("subTypes");


        // Makes two passes over the keys. The first only counts them to size the array; the second
        // fills slots in the same iteration order.
        try {
            //first count the sub types, then read each of them

            JSONObject subTypesJson = new JSONObject(subTypesObj);
            Iterator<String> keys = subTypesJson.keys();
            int j = 0;
            while (keys.hasNext()) {
                keys.next();
                j++;
            }
            int count = j;
            subTypes = new SubReason[count];

            Iterator<String> keys2 = subTypesJson.keys();
            int k = 0;
            while (keys2.hasNext()) {
                SubReason sub = new SubReason();

                // Each key must be a decimal id, and its text is read back through the id turned
                // into a string, e.g. key "12" gives id 12 and the text stored under "12".
                sub.id = Integer.parseInt(keys2.next());

                sub.text = subTypesJson.getString("" + sub.id);
                subTypes[k] = sub;
                k++;
            }
        } catch (JSONException localJSONException) {
            // If the JSON cannot be parsed, subTypes stays null and the list below is not set up.
            g_2.F("wrong_report_subtypes", localJSONException);
        }

        // Check if data was retrieved.
        if (subTypes != null) {
            // Get the list view.
            ListView listView = findViewById(R.id.reportSubTypeList);

            // Set the data adapter.
            MultiTypeAdapter adapter = new MultiTypeAdapter(this, this, subTypes, 7);
            listView.setAdapter(adapter);

            // Manage the click event.
            listView.setOnItemClickListener(new ClickDispatcher(this, 8));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any request code counts; only the result code is checked.
        if (resultCode == Activity.RESULT_OK) {
            Intent output = new Intent();
            setResult(Activity.RESULT_OK, output);
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }
}
