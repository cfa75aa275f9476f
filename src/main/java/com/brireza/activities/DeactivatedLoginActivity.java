/*
 * Screen shown for a deactivated account at login, letting the user continue or leave through
 * buttons that share a ViewClickHandler with code 14. onCreate can put two questions from the
 * "dataObj" extra in front of the description. A successful LOG_OUT response starts a LogoutTask.
 * A successful response of any other type opens MainActivity, or LoginWarningActivity when the
 * stored status is "unfilled".
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import api.RequestType;
import api.ResultCode;
import app.brireza.base.BaseProgressActivity;
import app.brireza.base.ViewClickHandler;
import com.brireza.R;
import net.ApiResponse;
import app.media2.TaskRunnable;
import app.tasks2.LogoutTask;

import org.json.JSONObject;

public class DeactivatedLoginActivity extends BaseProgressActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * **********************
     * CALLBACK METHODS
     * **********************
     */


    @Override
    public final void onResponse(ApiResponse response, JSONObject responseDataObj) {

        hideProgress();

        // Failed results only hide progress.
        if (response.resultCode == ResultCode.SUCCESS) {
            if (response.requestType == RequestType.LOG_OUT) {
                // Logout completion is handled by a TaskRunnable with code 23 and this activity.
                new LogoutTask(new TaskRunnable(this, 23)).execute(DeactivatedLoginActivity.this);
            } else {
                // go to the main activity, or to the login warning while the profile is unfilled
                String status = com.facebook.appevents.j.H0(this, "status", "session_Prefs");
                // A null status counts as filled; only "unfilled", in any letter case, leads to
                // the warning screen.
                if (status == null || !status.equalsIgnoreCase("unfilled")) {
                    Intent nextIntent = new Intent(getApplicationContext(), MainActivity.class);
                    nextIntent.putExtra("isPostLogin", true);
                    // Both targets get isPostLogin true and the CLEAR_TASK flag, and this screen
                    // then finishes.
                    nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(nextIntent);
                    finish();
                } else {
                    Intent loginIntent = new Intent(getApplicationContext(), LoginWarningActivity.class);
                    loginIntent.putExtra("isPostLogin", true);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginIntent);
                    finish();
                }
            }
        }

    }


    /**
     * **********************
     * OVERRIDDEN ACTIVITY METHODS
     * **********************
     */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_deactivated_login);
        enableHomeUp();
        setActionBarTitle(getString(R.string.deactivate_title));

        TextView deacDesc = (TextView) findViewById(R.id.confirmationInfo);
        // The plain description is set first so it remains when the extra is missing or cannot be
        // parsed.
        deacDesc.setText(getString(R.string.deactivated_login_desc));
        try {
            String dataObjString = getIntent().getStringExtra("dataObj");
            if (dataObjString != null) {
                JSONObject dataObj = new JSONObject(dataObjString);
                // Both keys are needed. For "Q1" and "Q2" the text becomes "Q1\n\nQ2\n\n" followed
                // by the description.
                if (dataObj.has("is_ask_delete_1") && dataObj.has("is_ask_delete_2")) {
                    String questionOne = dataObj.getString("is_ask_delete_1");
                    String questionTwo = dataObj.getString("is_ask_delete_2");
                    if (questionOne != null && questionTwo != null) {
                        deacDesc.setText(questionOne + "\n\n" + questionTwo + "\n\n" + getString(R.string.deactivated_login_desc));
                    }
                }
            }
        } catch (Exception e) {
            com.facebook.appevents.g_2.z0(e);
        }

        Button proceedBtn = (Button) findViewById(R.id.proceedButton);
        // The app name is put into the layout's text for both buttons.
        proceedBtn.setText(app.locale.AppUtils.replaceAppName(this, proceedBtn.getText().toString()));

        Button cancelBtn = (Button) findViewById(R.id.cancelButton);
        cancelBtn.setText(app.locale.AppUtils.replaceAppName(this, cancelBtn.getText().toString()));

        ViewClickHandler clickHandler = new ViewClickHandler(this, 14);
        proceedBtn.setOnClickListener(clickHandler);
        cancelBtn.setOnClickListener(clickHandler);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // handle up press
            onBackPressed();
            return true;
        }

        return false;
    }


}
