package com.brireza.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brireza.AppResources;
import api.ResultCode;
import net.ApiResponse;
import api.RequestType;
import com.brireza.network.ApiCallback;
import com.brireza.network.ApiRequest;
import com.brireza.network.RequestSender;
import com.brireza.helper.AppUtils;
import com.brireza.helper.ErrorLogger;
import com.brireza.helper.SessionUtils;
import com.brireza.helper.BaseActionBarActivity;
import com.brireza.helper.AnalyticsLogger;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeEmailActivity extends BaseActionBarActivity {

    private EditText emailField;
    /**
     * Taken from the "is_registering" extra. The extras bundle must be present, or onCreate fails.
     */
    private boolean isRegistering;
    private View pendingContainer;
    private View changeEmailContainer;
    private TextView pendingNoteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.layout.change_email_layout);
        setActionBarTitle(getString(AppResources.string.change_email));
        setUpActionBar();

        isRegistering = getIntent().getExtras().getBoolean("is_registering");

        // show the current email in the textview
        ((TextView) findViewById(AppResources.id.email_txt)).setText(SessionUtils.getEmail(this));
        emailField = (EditText) findViewById(AppResources.id.new_email_edit_text);
        Button changeEmail = (Button) findViewById(AppResources.id.change_email_btn);
        Button cancelPending = (Button) findViewById(AppResources.id.cancel_email_change_btn);
        ClickHandler listener = new ClickHandler();
        changeEmail.setOnClickListener(listener);
        cancelPending.setOnClickListener(listener);
        pendingContainer = findViewById(AppResources.id.pending_email_container);
        changeEmailContainer = findViewById(AppResources.id.change_email_container);
        pendingNoteText = (TextView) findViewById(AppResources.id.pending_note_text);
        ((TextView) findViewById(AppResources.id.pending_note1_text)).setText(AppUtils.formatText(this,
                getString(AppResources.string.change_email_pending)));

        // Outside registration the form stays hidden until the server reports whether a change is
        // already pending.
        if (!isRegistering) {
            findViewById(AppResources.id.note_txt).setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<>();
            RequestSender.prepareParams(getApiSession(), params, "10");
            RequestSender.send(new ApiRequest(params, this, RequestType.GET_CHANGE_EMAIL));
            showLoading();
        } else {
            changeEmailContainer.setVisibility(View.VISIBLE);
        }
        // Offered in both modes. Any failure here is only logged, leaving the field for manual
        // entry.
        requestEmailHint();
    }

    @Override
    protected final void requestEmailHint() {
        try {
            // Construct a request for an email address and show the picker
            GoogleApiClient googleApiClient = getGoogleApiClient();
            HintRequest.Builder hintBuilder = new HintRequest.Builder();
            CredentialPickerConfig.Builder pickerBuilder = new CredentialPickerConfig.Builder();
            pickerBuilder.b = true;
            HintRequest.Builder builder = hintBuilder.setHintPickerConfig(pickerBuilder.build());
            builder.a = true;
            builder.c = new String[]{"https://accounts.google.com"};
            HintRequest hintRequest = builder.build();
            // Request code 5 must match the check in onActivityResult.
            startIntentSenderForResult(Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest)
                    .getIntentSender(), 5, null, 0, 0, 0);
        } catch (Exception e) {
            ErrorLogger.logException(e);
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
        // Only a successful result for request code 5 fills the field. An error while reading it
        // is logged and the field is left as it was.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            // Put the picked email into the field
            try {
                Credential credential = data
                        .getParcelableExtra(Credential.EXTRA_KEY);
                if (credential != null && credential.a != null) {
                    emailField.setText(credential.a);
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }

    private final class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == AppResources.id.change_email_btn) {
                String email = emailField.getText().toString();
                // Empty input is checked first so it gets its own message instead of the
                // invalid-address one.
                if (email.isEmpty()) {
                    AnalyticsLogger.showDialog(ChangeEmailActivity.this,
                            getString(AppResources.string.empty_email_error), null, getString(AppResources.string.ok_txt), null);
                    return;
                }
                if (!AnalyticsLogger.isValidEmail(email)) {
                    AnalyticsLogger.showDialog(ChangeEmailActivity.this,
                            getString(AppResources.string.field_invalid_email), null, getString(AppResources.string.ok_txt), null);
                } else {
                    int isReg = isRegistering ? 1 : 0;
                    Map<String, String> params = new HashMap<>();
                    params.put("email", email);
                    // Sent as "1" when registering, otherwise "0".
                    params.put("registering", String.valueOf(isReg));
                    RequestSender.prepareParams(getApiSession(), params, "9");
                    // This request carries no explicit type, so its result reaches the final
                    // branch of onResult.
                    RequestSender.send(new ApiRequest(params, ChangeEmailActivity.this));
                    showLoading();
                }
            } else if (v.getId() == AppResources.id.cancel_email_change_btn) {
                ApiCallback listener = ChangeEmailActivity.this;
                Map<String, String> params = new HashMap<>();
                RequestSender.prepareParams(listener.getApiSession(), params, "11");
                RequestSender.send(new ApiRequest(params, listener, RequestType.CANCEL_CHANGE_EMAIL));
                showLoading();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onResult(ApiResponse response, JSONObject body) {
        // Every outcome hides the loading indicator, including failures, which show nothing else.
        hideLoading();
        if (response.resultCode == ResultCode.SUCCESS) {
            if (response.requestType == RequestType.GET_CHANGE_EMAIL) {
                try {
                    // A pending change shows the pending panel with the new address. Otherwise, or
                    // if the body cannot be read, the change form is shown.
                    if (body.has("pending_change")) {
                        String email = body.getString("pending_change");
                        pendingContainer.setVisibility(View.VISIBLE);
                        pendingNoteText.setText(getString(AppResources.string.change_email_pending2) + " : " + email);
                    } else {
                        changeEmailContainer.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    changeEmailContainer.setVisibility(View.VISIBLE);
                }
            } else if (response.requestType == RequestType.CANCEL_CHANGE_EMAIL) {
                finish();
            } else {
                try {
                    // A missing or empty "verrors" array counts as success. The caller gets
                    // RESULT_OK.
                    if (!(((JSONObject) response.data).has("verrors") && ((JSONObject) response.data)
                            .getJSONArray("verrors").length() != 0)) {
                        AnalyticsLogger.updateEmail(ChangeEmailActivity.this, SessionUtils.getEmail(this));
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        JSONArray errors = ((JSONObject) response.data)
                                .getJSONArray("verrors");
                        if (body.has("email_suggest")) {
                            String email = body.getString("email_suggest");
                            // Skips a JSON null, which reads back as the text "null". Any case of
                            // "null" is treated the same.
                            if (!email.equalsIgnoreCase("null")) {
                                final String suggestion = email;
                                AnalyticsLogger.showDialog(ChangeEmailActivity.this,
                                        getText(AppResources.string.field_invalid_email_suggest) + ":\n" + suggestion,
                                        getString(AppResources.string.yes_txt), getString(AppResources.string.no_txt),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                emailField.setText(suggestion);
                                            }
                                        });
                                // Only the suggestion dialog is shown in this case, not the error
                                // message.
                                return;
                            }
                        }
                        // Only the first validation error is shown.
                        AnalyticsLogger.showDialog(ChangeEmailActivity.this,
                                AnalyticsLogger.getErrorMessage(errors.getString(0)),
                                null, getString(AppResources.string.ok_txt), null);
                    }
                } catch (JSONException ignored) {
                }
            }
        }
    }

    @Override
    public final String getScreenName() {
        return "ChangeEmailActivity";
    }
}
