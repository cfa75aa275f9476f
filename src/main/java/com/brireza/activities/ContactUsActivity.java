/*
 * Contact form that sends the typed message, together with the photo ids gathered by the
 * PhotoListActivity base, through sendComments. The button uses ViewClickHandler with code 12. A
 * success response shows the server's "verrors" text when present and a general error dialog
 * otherwise. onError hides progress and sends the exception to the server. If the localised alert
 * text is non-empty, it is shown once when the screen is created.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import app.ui.actions.ClickDispatcher;
import api.ResultCode;
import app.brireza.base.PhotoListActivity;
import app.brireza.base.ViewClickHandler;
import com.brireza.R;
import dialogs.DialogUtils;
import net.ApiResponse;
import app.ads.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends PhotoListActivity {

    public static final int DEFAULT_VALUE = 0;

    public EditText messageInput;

    /**
     * **********************
     * CUSTOM ACTIVITY METHODS
     * **********************
     */

    @Override
    public final void submitForm() {
        // Progress is hidden again in onResponse or onError.
        showProgress();
        // Sends the message text, the fixed value "0" and the photo ids as JSON from the base
        // class.
        app.util.AppUtils.sendComments(this, messageInput.getText().toString(), "0", buildPhotoIdsJson());
    }

    /**
     * **********************
     * CALLBACK METHODS
     * **********************
     */

    @Override
    public final void onError(Exception e) {
        hideProgress();
        // try to report
        app.util.AppUtils.reportErrorToServer(this, ContactUsActivity.this, e);
    }

    @Override
    public final void onResponse(ApiResponse response, JSONObject responseDataObj) {
        hideProgress();

        // check result code
        if (response.resultCode == ResultCode.SUCCESS) {
            String err_text = null;
            try {
                // A missing "verrors" key throws and leaves err_text null, which selects the
                // general error dialog below.
                err_text = responseDataObj.getString("verrors");
                err_text = AppUtils.replaceBrTags(err_text);
            } catch (JSONException e) {
            }
            if (err_text != null) {
                DialogUtils.showSimpleDialog(this, err_text);
            } else {
                String msg = getString(R.string.err_general);
                // The dialog's button action goes to ClickDispatcher with code 25.
                DialogUtils.showErrorDialog(this, msg, new ClickDispatcher(this, 25));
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
        setContentView(R.layout.layout_contact_us);
        // Runs after setContentView so the base class can find its views in this layout.
        setupViews();
        setActionBarTitle(getString(R.string.contact_title));
        enableHomeUp();

        Button button = (Button) findViewById(R.id.button);
        messageInput = (EditText) findViewById(R.id.messageInput);

        // button is clicked to submit form
        button.setOnClickListener(new ViewClickHandler(this, 12));

        // The app name is put into the alert text; an empty result shows no dialog.
        String alertMessage = app.locale.AppUtils.replaceAppName(this, getString(R.string.contact_alert_msg));
        if (alertMessage != null && alertMessage.length() > 0) {
            DialogUtils.showSimpleDialog(this, alertMessage);
        }
    }

}
