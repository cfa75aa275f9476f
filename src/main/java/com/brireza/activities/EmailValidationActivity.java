/*
 * Tells the user that a confirmation letter was sent to the stored address and offers to change
 * that address or resend the letter. Creating the screen sends an initial request with no request
 * type; onResponse only reacts to VALIDATE_RESEND, so that first reply just closes the progress
 * dialog. The change button opens ChangeEmailActivity in registration mode under request code 0,
 * and an OK result re-reads the shown address. In registration mode a menu item continues to
 * RegisterDoneActivity.
 */
package com.brireza.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brireza.R;
import api.ResultCode;
import net.ApiResponse;
import api.RequestType;
import app.brireza.base.BaseActivity;
import app.service.RequestListener;
import app.service.ServiceRequestTask;
import dialogs.DialogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class EmailValidationActivity extends BaseActivity {

    /**
     * Read from the "is_register" extra; it controls the sign-up title and the continue menu.
     */
    private boolean isRegistering;
    /**
     * Kept so a successful resend can disable it.
     */
    private Button resendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.email_validation_layout);
        enableHomeButton();
        isRegistering = getIntent().getExtras().getBoolean("is_register");
        if (isRegistering) {
            setActionBarTitle(getString(R.string.signup));
        }
        // Must run after setContentView, because it looks up description_txt.
        updateDescription();

        Button changeEmail = (Button) findViewById(R.id.change_email_btn);
        resendButton = (Button) findViewById(R.id.resend_email_btn);
        ButtonClickListener listener = new ButtonClickListener();
        changeEmail.setOnClickListener(listener);
        resendButton.setOnClickListener(listener);

        HashMap<String, String> params = new HashMap<>();
        app.util.AppUtils.addAuthParams(this, params, "16");
        new ServiceRequestTask(this, params).execute();
        showProgressDialog();
    }

    @SuppressLint("SetTextI18n")
    private void updateDescription() {
        TextView description = (TextView) findViewById(R.id.description_txt);
        description.setText(getString(R.string.confirm_letter_sent) + ":\n" +
                com.facebook.appevents.j.H0(this, "email", "session_Prefs"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The register menu, with its continue item, is only inflated during registration.
        if (isRegistering) {
            getMenuInflater().inflate(R.menu.register_menu, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.continue_item) {
            startActivity(new Intent(this, RegisterDoneActivity.class));
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 comes from ChangeEmailActivity; a result other than OK is ignored and is not
        // passed to super, while any other code goes to super.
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
            if (v.getId() == R.id.change_email_btn) {
                Intent intent = new Intent(EmailValidationActivity.this,
                        ChangeEmailActivity.class);
                // Always opens the change screen in registration mode, so it shows the form
                // directly instead of asking the server about a pending change.
                intent.putExtra("is_registering", true);
                startActivityForResult(intent, 0);
            } else if (v.getId() == R.id.resend_email_btn) {
                RequestListener listener = EmailValidationActivity.this;
                HashMap<String, String> params = new HashMap<>();
                app.util.AppUtils.addAuthParams(listener.getContext(), params, "15");
                new ServiceRequestTask(params, listener, RequestType.VALIDATE_RESEND).execute();
                showProgressDialog();
            }
        }
    }

    @Override
    public final void onResponse(ApiResponse response, JSONObject body) {
        hideProgressDialog();
        // Replies to the initial request, and failed resends, only close the progress dialog.
        if (response.requestType == RequestType.VALIDATE_RESEND) {
            if (response.resultCode == ResultCode.SUCCESS) {
                DialogUtils.showSimpleDialog(this, getString(R.string.conflink_resent));
                // After one successful resend, the button stays disabled and greyed for the life
                // of this activity instance; a failed resend leaves it enabled so the user can
                // retry.
                resendButton.setEnabled(false);
                resendButton.setTextColor(ContextCompat.getColor(this, R.color.grey_btn_text_color));
            }
        }
    }

    @Override
    public final String getScreenTag() {
        return "EmailValidationActivity";
    }
}
