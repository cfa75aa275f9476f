package com.brireza.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brireza.AppResources;
import api.ResultCode;
import net.ApiResponse;
import api.RequestType;
import com.brireza.network.ApiCallback;
import com.brireza.network.ApiRequest;
import com.brireza.network.RequestSender;
import com.brireza.helper.SessionUtils;
import com.brireza.helper.AnalyticsLogger;
import com.brireza.ActivitiesSuper.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EmailValidationActivity extends BaseActivity {

    private boolean isRegistering;
    private Button resendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.layout.email_validation_layout);
        setUpToolbar();
        // Taken from the "is_register" extra. The extras bundle must be present.
        isRegistering = getIntent().getExtras().getBoolean("is_register");
        if (isRegistering) {
            setActionBarTitle(getString(AppResources.string.signup));
        }
        updateDescription();

        Button changeEmail = (Button) findViewById(AppResources.id.change_email_btn);
        resendButton = (Button) findViewById(AppResources.id.resend_email_btn);
        ButtonClickListener listener = new ButtonClickListener();
        changeEmail.setOnClickListener(listener);
        resendButton.setOnClickListener(listener);

        // The result of this initial request is not acted on, because onResult handles only the
        // resend type.
        Map<String, String> params = new HashMap<>();
        RequestSender.prepareParams(getApiSession(), params, "16");
        RequestSender.send(new ApiRequest(params, this));
        showProgress();
    }

    @SuppressLint("SetTextI18n")
    private void updateDescription() {
        TextView description = (TextView) findViewById(AppResources.id.description_txt);
        description.setText(getString(AppResources.string.confirm_letter_sent) + ":\n" +
                SessionUtils.getEmail(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The continue menu is shown only during registration.
        if (isRegistering) {
            getMenuInflater().inflate(AppResources.menu.register_menu, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == AppResources.id.continue_item) {
            // Opens the next step without finishing this screen, so it stays on the back stack.
            startActivity(new Intent(this, RegisterDoneActivity.class));
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the change-email launch. After a successful change the stored
        // email is read again for the description.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                updateDescription();
                return;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private final class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == AppResources.id.change_email_btn) {
                Intent intent = new Intent(EmailValidationActivity.this,
                        ChangeEmailActivity.class);
                // Always starts the change in registering mode, which shows the form without the
                // pending-change lookup.
                intent.putExtra("is_registering", true);
                startActivityForResult(intent, 0);
            } else if (v.getId() == AppResources.id.resend_email_btn) {
                ApiCallback listener = EmailValidationActivity.this;
                Map<String, String> params = new HashMap<>();
                RequestSender.prepareParams(listener.getApiSession(), params, "15");
                RequestSender.send(new ApiRequest(params, listener, RequestType.VALIDATE_RESEND));
                showProgress();
            }
        }
    }

    @Override
    public final void onResult(ApiResponse response, JSONObject body) {
        hideProgress();
        if (response.requestType == RequestType.VALIDATE_RESEND) {
            if (response.resultCode == ResultCode.SUCCESS) {
                AnalyticsLogger.showDialog(this, getString(AppResources.string.conflink_resent),
                        null, getString(AppResources.string.ok_txt), null);
                // After one successful resend the button stays disabled and greyed for the life of
                // this screen.
                resendButton.setEnabled(false);
                resendButton.setTextColor(ContextCompat.getColor(this, AppResources.color.grey_btn_text_color));
            }
        }
    }

    @Override
    public final String getScreenName() {
        return "EmailValidationActivity";
    }
}
