/*
 * First reporting screen. onCreate requests the report options for the target user. When the reply
 * comes back, the screen either shows the server's cannot_report message, or stores the report
 * texts, the sub-type map and the type keys in fields and lists the type names. An optional
 * pre_warning dialog is shown over the list. List taps go to a ClickDispatcher in mode 7, and a
 * RESULT_OK under request code 1 closes this screen.
 */
package com.brireza.activities;

import com.brireza.R;
import app.brireza.base.MultiTypeAdapter;
import app.callbacks.ActivityCallbacks;
import dialogs.DialogUtils;
import app.ads.AppUtils;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import app.navigation.ClickDispatcher;
import net.ApiResponse;
import reasons.ReasonUtils;
import api.RequestType;
import api.ResultCode;
import app.service.ServiceRequestTask;
import com.facebook.appevents.g_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportReasonActivity extends ReasonUtils {
    public static final int NO_VALUE = 0;
    public ActivityResultLauncher<android.content.Intent> resultLauncher;
    public String reportDupText;
    public boolean fromMessages;
    public JSONObject subTypes;
    public JSONArray typesKeys;
    public int maxAttach;
    public long userId;
    public String profileTextAbout;
    public String confirm;
    public String userName;
    public String maxAttachError;
    public String screenShotsAttach;
    public String conversationAttach;
    public String aboutReported;
    public String reportMessagesText;

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_report_reason);


        // Registered in onCreate because the activity result API requires registration before the
        // activity is started.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityCallbacks(this, 12));
        enableHomeUp();

        setActionBarTitle(getString(R.string.report_title));
        // A missing user_id reads as 0, and that 0 is what gets sent as the id.
        userId = getIntent().getExtras().getLong("user_id");
        userName = getIntent().getExtras().getString("user_name");
        // Only the key's presence counts, not its value.
        fromMessages = getIntent().getExtras().containsKey("from_messages");
        //get report options
        showProgress();


        // Map.of gives an immutable map, so it is copied into a HashMap that can take the auth
        // entries.
        HashMap params = new HashMap<>(java.util.Map.of("id", String.valueOf(userId), "new", "1"));
        app.util.AppUtils.addAuthParams(ReportReasonActivity.this, params, "82");
        new ServiceRequestTask(params, ReportReasonActivity.this, RequestType.GET_REPORT_OPTIONS).execute();
    }

    @Override
    public final void onResponse(ApiResponse response, JSONObject params) {
        super.hideProgress();
        if (response.resultCode == ResultCode.SUCCESS) {
            try {
                // cannot_report takes priority: only its dialog is shown, and no list is built.
                if (params.has("cannot_report")) {
                    String str1 = params.getString("cannot_report");

                    if (str1 != null) {

                        ReportBackListener listener = new ReportBackListener(this, 0);


                        DialogUtils.showButtonDialog(this, str1, R.drawable.alert_icon, getString(R.string.okay), null, listener);
                    }
                } else {
                    //show pre_warning dialog
                    if (params.has("pre_warning")) {
                        String preWarning = params.getString("pre_warning");
                        // An empty pre_warning is skipped. The warning dialog does not stop the
                        // fields and list below from being filled.
                        if (!AppUtils.isEmptyValue(preWarning)) {

                            ReportBackListener listener = new ReportBackListener(this, 1);
                            DialogUtils.showErrorDialogWithButtons(this, preWarning, null, R.drawable.alert_icon, getString(R.string.okay), getString(R.string.cancel), null, listener);

                        }
                    }
                    // Every key read from here on is required. A missing one throws, and the catch
                    // leaves the list unset, while fields read before it stay set.
                    reportDupText = params.getString("report_dup_text");
                    JSONArray jArray = params.getJSONArray("types");
                    typesKeys = params.getJSONArray("types_keys");
                    subTypes = params.getJSONObject("sub_types");
                    confirm = params.getString("confirm");
                    maxAttach = params.getInt("max_attach");
                    maxAttachError = params.getString("max_attach_error");
                    profileTextAbout = params.getString("prof_txt_about");
                    screenShotsAttach = params.getString("screenshots_attach");
                    conversationAttach = params.getString("conversation_attach");
                    aboutReported = params.getString("about_reported");
                    reportMessagesText = params.getString("report_msgs_text");
                    //display the types
                    String[] data = new String[jArray.length()];

                    // Copies the type names into a plain array, in server order, for the adapter.
                    for (int i = 0; i < jArray.length(); i++) {
                        data[i] = jArray.optString(i);
                    }
                    ListView listView = (ListView) findViewById(R.id.reportTypeList);


                    // Set the data adapter.
                    MultiTypeAdapter adapter = new MultiTypeAdapter(this, this, data, 6);
                    listView.setAdapter(adapter);

                    // Manage the click event.
                    listView.setOnItemClickListener(new ClickDispatcher(this, 7));

                }
            } catch (Exception localJSONException) {

                g_2.A0("report", localJSONException);
            }

        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returning RESULT_OK means a later report screen completed, so this one
        // closes too. Other codes and cancels keep it open.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK)
                finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves like Back; other items are left unhandled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }
}
