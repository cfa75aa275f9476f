/*
 * Screen for changing the account password. It has password and confirmation fields and a save
 * button whose click goes to ViewClickHandler with code 19. onResponse hides the progress dialog
 * and, on success, either shows the server's "fatal_message" or handles the returned
 * "new_password". In the latter case it passes the new password to helper calls and shows a
 * success dialog whose click goes to ClickDispatcher with code 28.
 */
package com.brireza.activities;

import dialogs.DialogUtils;
import app.brireza.base.FragmentHostActivity;
import app.brireza.base.ViewClickHandler;
import app.ui.actions.ClickDispatcher;
import api.ResultCode;
import net.ApiResponse;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.brireza.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordEditActivity extends FragmentHostActivity {

    public static final int DEFAULT_VALUE;

    public EditText passwordField;
    public EditText confirmField;

    static {
        DEFAULT_VALUE = 0;
    }

    public PasswordEditActivity() {
        super(1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_edit);

        setActionBarTitle(getString(R.string.label_edit_password));
        enableHomeButton();

        passwordField = findViewById(R.id.password_input);
        confirmField = findViewById(R.id.confirm_input);

        Button saveButton = findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new ViewClickHandler(this, 19));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public final void onResponse(ApiResponse apiResponse, JSONObject response) {
        hideProgressDialog();

        ResultCode resultCode = (ResultCode) apiResponse.resultCode;

        if (resultCode == ResultCode.SUCCESS) {
            try {
                // A "fatal_message" that is present but empty counts as absent, so the success
                // path runs.
                if (response.has("fatal_message") && response.getString("fatal_message").length() != 0) {
                    DialogUtils.showSimpleDialog(this, app.ads.AppUtils.replaceBrTags(response.getString("fatal_message")));
                } else {
                    // If "new_password" is missing, getString throws and the empty catch skips the
                    // success dialog without any message.
                    String password = response.getString("new_password");

                    com.facebook.appevents.j.Q(this, null, "userPassword", password);

                    boolean isSocialLogin = com.facebook.appevents.j.F0(this, "is_social_login", false);
                    // The "is_social_login" flag defaults to false when unset. When it reads true,
                    // null is passed for "last_pwd" instead of the new password.
                    com.facebook.appevents.o_2.W(this, "last_pwd", (isSocialLogin ? null : password));

                    DialogUtils.showDialogWithGravity(this, getString(R.string.password_success_message), new ClickDispatcher(this, 28));
                }
            } catch (JSONException e) {
            }
        }
    }

}
