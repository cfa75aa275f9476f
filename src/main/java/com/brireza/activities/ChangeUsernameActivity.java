/*
 * Shows the stored username and asks the server whether it may change. The reply reveals either a
 * change panel with the server's text or a cannot-change panel, plus an extra button when a change
 * already exists. The reply to a change request does one of three things: it shows the first
 * validation error and stays open, shows a text dialog, or closes the screen. A cancel reply also
 * closes it.
 */
package com.brireza.activities;

import com.brireza.R;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.actions.ClickDispatcher;
import api.RequestType;
import api.ResultCode;
import app.brireza.base.FragmentHostActivity;
import app.brireza.base.ViewClickHandler;
import dialogs.DialogUtils;
import net.ApiResponse;
import app.service.ServiceRequestTask;
import app.ads.AppUtils;

public class ChangeUsernameActivity extends FragmentHostActivity {

    public static final int DEFAULT_CODE = 0;

    public ChangeUsernameActivity() {
        super(1);
    }

    @Override
    public final void onResponse(ApiResponse response, JSONObject data){
        hideProgressDialog();
        // Replies that do not succeed are ignored, leaving the screen as it is.
        if (response.resultCode == ResultCode.SUCCESS) {
            if (response.requestType == RequestType.BA_SERVICE_CAN_USERNAME_CHANGE) {
                try {
                    if (data.getBoolean("can_change")) {
                        findViewById(R.id.ll_can_change).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_change_username).setVisibility(View.VISIBLE);
                        TextView tv = (TextView) findViewById(R.id.txt_can_change);
                        tv.setText(data.getString("text"));
                    } else {
                        findViewById(R.id.ll_username_cannot_change).setVisibility(View.VISIBLE);
                        TextView tv = (TextView) findViewById(R.id.tv_username_cannot_change);
                        tv.setText(data.getString("text"));
                        // has_change decides whether txt_change_button is shown; its clicks go to
                        // the same handler as the m_change view.
                        if (data.getBoolean("has_change")) {
                            findViewById(R.id.txt_change_button).setVisibility(
                                        View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    com.facebook.appevents.g_2.A0("username", e);
                }

            } else if (response.requestType == RequestType.BA_SERVICE_CANCEL_USERNAME_CHANGE) {
                finish();
            } else if (response.requestType == RequestType.BA_SERVICE_USERNAME_CHANGE) {
                try {
                    // Validation errors are read from the raw response data, not from the data
                    // argument.
                    JSONObject baseData = (JSONObject) response.data;
                    if (baseData != null && baseData.has("verrors")){
                        JSONArray errors = baseData.getJSONArray("verrors");
                        // An empty verrors array falls through to finish, because the text branch
                        // below is tried only when verrors is absent.
                        if (errors != null && errors.length() != 0) {
                            DialogUtils.showSimpleDialog(
                                    this,
                                    AppUtils.replaceBrTags(
                                                    errors.getString(0)));
                            // Returning keeps the screen open after the error dialog.
                            return;
                        }
                    }else if (data.has("text")) {
                        DialogUtils.showDialogWithGravity(
                                this,
                                data.getString("text"),
                                new ClickDispatcher(this, 23));
                        // Dispatcher kind 23 handles the dialog's dismissal, so the activity does
                        // not finish here.
                        return;
                    }
                } catch (Exception e) {
                    com.facebook.appevents.g_2.A0("username", e);
                }
                // Reached when there is neither an error nor a text, or after a JSON error has
                // been logged.
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inc_change_username_activity);
        setActionBarTitle(getString(R.string.USER_GENERAL_INFORMATION_00009));
        enableHomeButton();
        ((TextView)(findViewById(R.id.txt_username))).setText(com.facebook.appevents.j.H0(this,"username","session_Prefs"));
        // One listener, kind 11, serves both txt_change_button and the m_change view.
        View.OnClickListener listener =
                new ViewClickHandler(this, 11);
        findViewById(R.id.txt_change_button).setOnClickListener(listener);
        findViewById(R.id.m_change).setOnClickListener(listener);
        HashMap<String, String> params = new HashMap();
        app.util.AppUtils.addAuthParams(this, params, "47");
        // The request is tagged "47", and its reply is handled in onResponse.
        new ServiceRequestTask(params, this, RequestType.BA_SERVICE_CAN_USERNAME_CHANGE).execute();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only up navigation is handled; other items return false.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }
}
