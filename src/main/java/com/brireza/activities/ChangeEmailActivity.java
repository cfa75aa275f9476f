/*
 * Lets the user replace the account e-mail address and shows or cancels a change that is already
 * pending on the server. onCreate wires both buttons to one ClickHandler, starts the Google e-mail
 * hint picker, and, outside registration, asks the server for the current change state. Each
 * server request goes through ServiceRequestTask and comes back to onResponse, which picks a
 * branch by the request type. The hint picker's result arrives in onActivityResult under request
 * code 5 and fills the same input field that the change button later reads.
 */
package com.brireza.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brireza.R;
import api.ResultCode;
import net.ApiResponse;
import api.RequestType;
import app.brireza.base.BaseActivity;
import app.service.RequestListener;
import app.service.ServiceRequestTask;
import dialogs.DialogUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeEmailActivity extends BaseActivity {

    /**
     * New address to submit; filled by typing, by the hint picker, or by accepting a server
     * suggestion.
     */
    private EditText emailField;
    /**
     * Decides whether the server is first asked for a pending change, and is sent with the change
     * request as "1" or "0".
     */
    private boolean isRegistering;
    /**
     * Only one of these two containers is made visible; outside registration both stay hidden
     * until the GET_CHANGE_EMAIL reply chooses one.
     */
    private View pendingContainer;
    private View changeEmailContainer;
    private TextView pendingNoteText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_email_layout);
        setActionBarTitle(getString(R.string.change_email));
        enableHomeButton();

        // The starting intent must carry an extras bundle; if the key is missing, the flag reads
        // as false. EmailValidationActivity sets it to true.
        isRegistering = getIntent().getExtras().getBoolean("is_registering");

        // show the current email in the textview
        ((TextView) findViewById(R.id.email_txt)).setText(com.facebook.appevents.j.H0(this, "email", "session_Prefs"));
        emailField = (EditText) findViewById(R.id.new_email_edit_text);
        Button changeEmail = (Button) findViewById(R.id.change_email_btn);
        Button cancelPending = (Button) findViewById(R.id.cancel_email_change_btn);
        ClickHandler listener = new ClickHandler();
        changeEmail.setOnClickListener(listener);
        cancelPending.setOnClickListener(listener);
        pendingContainer = findViewById(R.id.pending_email_container);
        changeEmailContainer = findViewById(R.id.change_email_container);
        pendingNoteText = (TextView) findViewById(R.id.pending_note_text);
        ((TextView) findViewById(R.id.pending_note1_text)).setText(app.locale.AppUtils.replaceAppName(this,
                getString(R.string.change_email_pending)));

        // Outside registration, the note is shown and the pending-state request is sent; the
        // progress dialog it opens is closed at the top of onResponse.
        if (!isRegistering) {
            findViewById(R.id.note_txt).setVisibility(View.VISIBLE);
            HashMap<String, String> params = new HashMap<>();
            app.util.AppUtils.addAuthParams(this, params, "10");
            new ServiceRequestTask(params, this, RequestType.GET_CHANGE_EMAIL).execute();
            showProgressDialog();
        } else {
            changeEmailContainer.setVisibility(View.VISIBLE);
        }
        // The picker is offered on every creation, in both modes.
        requestEmailHint();
    }

    /** The Play services client for the e-mail hint picker. */
    public final GoogleApiClient getGoogleApiClient() {
        return new GoogleApiClient.Builder(this).addApi(Auth.CREDENTIALS_API).build();
    }

    /**
     * Builds a hint request that accepts e-mail identifiers for Google accounts, with a cancel
     * button, and launches the picker under request code 5, which onActivityResult matches. Any
     * exception is only logged, so the field can still be filled by hand.
     */
    public final void requestEmailHint() {
        try {
            // Construct a request for an email address and show the picker
            GoogleApiClient googleApiClient = getGoogleApiClient();
            HintRequest.Builder hintBuilder = new HintRequest.Builder();
            CredentialPickerConfig.Builder pickerBuilder = new CredentialPickerConfig.Builder();
            pickerBuilder.setShowCancelButton(true);
            HintRequest.Builder builder = hintBuilder.setHintPickerConfig(pickerBuilder.build());
            builder.setEmailAddressIdentifierSupported(true);
            builder.setAccountTypes(new String[]{"https://accounts.google.com"});
            HintRequest hintRequest = builder.build();
            startIntentSenderForResult(Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest)
                    .getIntentSender(), 5, null, 0, 0, 0);
        } catch (Exception e) {
            com.facebook.appevents.g_2.F("logEmailHintException", e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a cancelled picker, leave the field untouched.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            // Put the picked email into the field
            try {
                Credential credential = data
                        .getParcelableExtra(Credential.EXTRA_KEY);
                // A credential without an id would otherwise set empty or null text.
                if (credential != null && credential.getId() != null) {
                    emailField.setText(credential.getId());
                }
            } catch (Exception e) {
                com.facebook.appevents.g_2.F("logEmailHintException", e);
            }
        }
    }

    /**
     * Shared by the change and cancel buttons; it tells them apart by view id.
     */
    private final class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.change_email_btn) {
                String email = emailField.getText().toString();
                // The empty case is checked before the pattern so the user gets the more specific
                // message; for example, "" shows empty_email_error, while "abc" shows
                // field_invalid_email.
                if (email.isEmpty()) {
                    DialogUtils.showSimpleDialog(ChangeEmailActivity.this, getString(R.string.empty_email_error));
                    return;
                }
                if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    DialogUtils.showSimpleDialog(ChangeEmailActivity.this, getString(R.string.field_invalid_email));
                } else {
                    int isReg = isRegistering ? 1 : 0;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("email", email);
                    params.put("registering", String.valueOf(isReg));
                    app.util.AppUtils.addAuthParams(ChangeEmailActivity.this, params, "9");
                    // No request type is given here, so the reply is handled by the last else
                    // branch of onResponse, which covers every type other than GET_CHANGE_EMAIL
                    // and CANCEL_CHANGE_EMAIL.
                    new ServiceRequestTask(ChangeEmailActivity.this, params).execute();
                    showProgressDialog();
                }
            } else if (v.getId() == R.id.cancel_email_change_btn) {
                // The activity itself receives the reply; its context supplies the auth
                // parameters.
                RequestListener listener = ChangeEmailActivity.this;
                HashMap<String, String> params = new HashMap<>();
                app.util.AppUtils.addAuthParams(listener.getContext(), params, "11");
                new ServiceRequestTask(params, listener, RequestType.CANCEL_CHANGE_EMAIL).execute();
                showProgressDialog();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onResponse(ApiResponse response, JSONObject body) {
        hideProgressDialog();
        if (response.resultCode == ResultCode.SUCCESS) {
            if (response.requestType == RequestType.GET_CHANGE_EMAIL) {
                try {
                    // If "pending_change" is present, the pending view shows that address;
                    // otherwise, or if reading it fails, the change form is shown instead.
                    if (body.has("pending_change")) {
                        String email = body.getString("pending_change");
                        pendingContainer.setVisibility(View.VISIBLE);
                        pendingNoteText.setText(getString(R.string.change_email_pending2) + " : " + email);
                    } else {
                        changeEmailContainer.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    changeEmailContainer.setVisibility(View.VISIBLE);
                }
            } else if (response.requestType == RequestType.CANCEL_CHANGE_EMAIL) {
                // A cancelled change closes the screen without setting a result.
                finish();
            } else {
                try {
                    // Success means "verrors" is absent or empty. For example, {"verrors":[]}
                    // takes this path and {"verrors":["bad"]} takes the error path. On success,
                    // the entered text is stored and RESULT_OK is returned, so a caller such as
                    // EmailValidationActivity can refresh its shown address.
                    if (!(((JSONObject) response.data).has("verrors") && ((JSONObject) response.data)
                            .getJSONArray("verrors").length() != 0)) {
                        com.facebook.appevents.j.Q(ChangeEmailActivity.this, "session_Prefs", "email", emailField.getText().toString());
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        JSONArray errors = ((JSONObject) response.data)
                                .getJSONArray("verrors");
                        // A suggested address is offered only when "email_suggest" is present and
                        // is not the text "null" in any case. The listener just puts the
                        // suggestion into the field; the user must press change again to send it.
                        if (body.has("email_suggest")) {
                            String email = body.getString("email_suggest");
                            if (!email.equalsIgnoreCase("null")) {
                                final String suggestion = email;
                                DialogUtils.showConfirmDialog(ChangeEmailActivity.this,
                                        getText(R.string.field_invalid_email_suggest) + ":\n" + suggestion, 0,
                                        getString(R.string.yes_txt), getString(R.string.no_txt),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                emailField.setText(suggestion);
                                            }
                                        });
                                // Returning here skips the generic error dialog below, so only one
                                // dialog appears.
                                return;
                            }
                        }
                        // Only the first validation error is shown, after replaceBrTags processes
                        // its text.
                        DialogUtils.showSimpleDialog(ChangeEmailActivity.this,
                                app.ads.AppUtils.replaceBrTags(errors.getString(0)));
                    }
                } catch (JSONException ignored) {
                }
            }
        }
    }

    @Override
    public final String getScreenTag() {
        return "ChangeEmailActivity";
    }
}
