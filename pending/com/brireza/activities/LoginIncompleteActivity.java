package com.brireza.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.core.Ids;
import app.core.Layouts;
import app.core.Strings;
import app.core.api.ApiResult;
import api.ResultCode;
import app.core.base.BaseFormActivity;
import app.core.helper.AppHelper;
import app.core.util.Utils;

import org.json.JSONObject;

public class LoginIncompleteActivity extends BaseFormActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.login_incomplete_layout);
        setupToolbar();
        setToolbarTitle(getString(Strings.signup));
        Utils.logEvent(this, "signup_incomplete");
        TextView text = (TextView) findViewById(Ids.text1);
        // Replaces the layout's text with its translated form at runtime.
        text.setText(AppHelper.translate(this, text.getText().toString()));
        Button continue_btn = (Button) findViewById(Ids.continue_btn);
        Button logoutButton = (Button) findViewById(Ids.logout_btn);
        ButtonListener listener = new ButtonListener();
        continue_btn.setOnClickListener(listener);
        logoutButton.setOnClickListener(listener);
    }

    @Override
    public void onRequestResult(ApiResult result, JSONObject jsonResult) {
        hideLoading();
        // Anything but SUCCESS only hides the loading indicator and leaves the user on this
        // screen.
        if (result.code == ResultCode.SUCCESS) {
            AppHelper.markSignupComplete(this);
            finish();
            Intent startIntent = new Intent(this, StartActivity.class);
            startIntent.putExtra("show_pwd", false);
            // Clearing the task restarts from StartActivity with no earlier screen left to go back
            // to.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(startIntent);
        }
    }

    public class ButtonListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(v.getId() == Ids.continue_btn){
                SharedPreferences prefs = getSharedPreferences("sharedPreference", MODE_PRIVATE);
                // An unset signup_3 counts as true. With a verified email or phone, the user goes
                // to the warning screen. Otherwise registration opens in update mode.
                if((Utils.isEmailVerified(LoginIncompleteActivity.this) || Utils.isPhoneVerified(LoginIncompleteActivity.this)) && prefs.getBoolean("signup_3", true)){
                    finish();
                    Intent intent = new Intent(LoginIncompleteActivity.this, LoginWarningActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                    Intent intentEdit = new Intent(LoginIncompleteActivity.this, RegisterActivity.class);
                    intentEdit.putExtra("is_updating", true);
                    startActivity(intentEdit);
                }
            } else if(v.getId() == Ids.logout_btn){
                AppHelper.logout(LoginIncompleteActivity.this);
                // finishFlow only shows the loading indicator and leaves this activity open.
                LoginIncompleteActivity.finishFlow(LoginIncompleteActivity.this);
            }
        }
    }

    public static void finishFlow(LoginIncompleteActivity caller) {
        caller.showLoading();
    }
}
