/*
 * Shown when signup is unfinished, this screen lets the user continue or log out. Continue opens
 * the warning screen or the registration form in update mode, depending on verification flags and
 * a signup_3 preference. Log out clears the session and shows progress. A successful API response
 * records signup_complete and restarts StartActivity in a fresh task.
 */
package com.brireza.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import api.ResultCode;
import app.brireza.base.BaseProgressActivity;
import com.brireza.R;
import net.ApiResponse;

import org.json.JSONObject;

public class LoginIncompleteActivity extends BaseProgressActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_incomplete_layout);
        enableHomeUp();
        setActionBarTitle(getString(R.string.signup));
        app.ads.AppUtils.logEvent(this, "signup_incomplete");
        TextView text = (TextView) findViewById(R.id.text1);
        // Puts the app's name into the layout's text.
        text.setText(app.locale.AppUtils.replaceAppName(this, text.getText().toString()));
        Button continue_btn = (Button) findViewById(R.id.continue_btn);
        Button logoutButton = (Button) findViewById(R.id.logout_btn);
        ButtonListener listener = new ButtonListener();
        continue_btn.setOnClickListener(listener);
        logoutButton.setOnClickListener(listener);
    }

    @Override
    public void onResponse(ApiResponse result, JSONObject jsonResult) {
        hideProgress();
        // A response that is not a success only hides the progress indicator and keeps the user on
        // this screen.
        if (result.resultCode == ResultCode.SUCCESS) {
            com.facebook.appevents.j.M(this, null, "signup_complete", true);
            finish();
            Intent startIntent = new Intent(this, StartActivity.class);
            startIntent.putExtra("show_pwd", false);
            // These flags clear the existing task, so pressing back cannot return to the signup
            // screens.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(startIntent);
        }
    }

    public class ButtonListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.continue_btn){
                SharedPreferences prefs = getSharedPreferences("sharedPreference", MODE_PRIVATE);
                // The warning screen opens when the email or the phone flag is true and signup_3
                // is true, where a missing signup_3 counts as true. For example, a verified phone
                // with no stored signup_3 goes to the warning screen; with no verification, the
                // user goes to RegisterActivity with is_updating set.
                if((com.facebook.appevents.j.F0(LoginIncompleteActivity.this, "email_verified", false) || com.facebook.appevents.j.F0(LoginIncompleteActivity.this, "phone_verified", false)) && prefs.getBoolean("signup_3", true)){
                    finish();
                    Intent intent = new Intent(LoginIncompleteActivity.this, LoginWarningActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                    Intent intentEdit = new Intent(LoginIncompleteActivity.this, RegisterActivity.class);
                    intentEdit.putExtra("is_updating", true);
                    startActivity(intentEdit);
                }
            } else if(v.getId() == R.id.logout_btn){
                app.util.AppUtils.logOut(LoginIncompleteActivity.this);
                LoginIncompleteActivity.finishFlow(LoginIncompleteActivity.this);
            }
        }
    }

    /**
     * Shows the progress indicator after logout; onResponse hides it again when a response
     * arrives.
     */
    public static void finishFlow(LoginIncompleteActivity caller) {
        caller.showProgress();
    }
}
