package com.brireza.activities;

import com.brireza.R;
import app.brireza.base.ViewClickHandler;
import dialogs.DialogUtils;
import app.ads.AppUtils;
import net.ApiResponse;
import api.RequestType;
import api.ResultCode;
import com.facebook.appevents.g_2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signup validation screen. Its texts come from a JSON string in the "validate" extra, and it can
 * move on to RegisterSecondStepActivity only once uniVerified is true.
 */
public class RegisterValidateActivity extends ValidationActivity {

    public String whyText;             // custom text for the why link.
    public String browseText;          // custom label for browse button.
    public String whyLinkText;         // custom label for why link.
    public String validateLabel;       // the validation label string.
    public String noVerifyError;       // error message shown when not verified yet.

    @Override
    public final int getLayoutId() {
        return R.layout.verify_guest_popup_activity_lollipop;
    }

    @Override
    public final String getLabel(JSONObject o) {

        // Use the label loaded from the intent data.
        return validateLabel;
    }

    public void guestSearchClick(View view) {
        startActivity(new Intent(this, SearchGuestActivity.class));
    }

    @Override
    public final void onResponse(ApiResponse response, JSONObject params) {
        super.hideProgressDialog();

        if (response.resultCode != ResultCode.SUCCESS) {
            return;
        }

        RequestType type = (RequestType) response.requestType;
        // A non-success result has already returned above without reaching the parent's
        // onResponse. Only GET_VERIFY responses change visibility here, and both branches then
        // hand the response to the parent.
        if (type == RequestType.GET_VERIFY) {

            try {

                JSONObject o = params.getJSONObject("data");
                // A selfie counts only when its value is exactly 1. Facebook and phone count as
                // soon as their key is present, whatever the value.
                boolean selfieEnabled = o.has("selfie_verified") && o.getInt("selfie_verified") == 1;

                // Check if facebook, phone or selfie verification is available.
                boolean uniEnabled = o.has("fb_verified") || o.has("phone_verified") || selfieEnabled;

                // Next button either hidden or shown based on this.
                findViewById(R.id.next).setVisibility(uniEnabled ? View.INVISIBLE : View.VISIBLE);

                // The why link is shown only when no verification is available and on large displays.
                findViewById(R.id.validate_why_link).setVisibility(uniEnabled ? View.GONE : AppUtils.isLargeDisplay(this) ? View.VISIBLE : View.GONE);

                // Browse button is shown when no verification is available.
                findViewById(R.id.validate_browse_button).setVisibility(uniEnabled ? View.INVISIBLE : View.VISIBLE);
            }
            catch (JSONException e) {
                // A JSON failure is logged, and the parent still receives the response.
                g_2.K0(e);
            }

            // Let the parent handle the response.
            super.onResponse(response, params);
        }
        else {

            // Continue from parent class.
            super.onResponse(response, params);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        try {
            // Load strings and labels from json data.
            JSONObject data = new JSONObject(getIntent().getExtras().getString("validate"));
            // "label1" and "no_verify_error" are required. A missing key throws and skips every
            // field after it. Example: label1 "A" and label2 "B" give "A\n\nB"; an empty label2
            // adds nothing.
            validateLabel = data.getString("label1");
            if (data.has("label2") && data.getString("label2").length() > 0)
                validateLabel += "\n\n" + data.getString("label2");
            noVerifyError = data.getString("no_verify_error");
            if (data.has("why"))
                whyText = data.getString("why");
            if (data.has("why_txt"))
                whyLinkText = data.getString("why_txt");
            if (data.has("browse_txt"))
                browseText = data.getString("browse_txt");
        }
        catch (Exception e) {
            g_2.A0("0", e);
        }

        // log the event.
        AppUtils.logAnalyticsEvent(this, "signup_validate");

        // Views are looked up only after this call.
        super.onCreate(savedInstanceState);

        // Show the why link if a custom text is included.
        try {
            // whyText or whyLinkText stays null when its key was absent. The exception from
            // length() is swallowed, so the why block simply stays as laid out.
            if (whyText.length() > 0 && whyLinkText.length() > 0) {
                findViewById(R.id.validate_why_cont).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.validate_why_link)).setText(whyText);
                // On small displays the container is shown but the link itself stays hidden.
                if (!AppUtils.isLargeDisplay(this))
                    findViewById(R.id.validate_why_link).setVisibility(View.GONE);
            }
        }
        catch (Exception ignored) { }

        // Browse button shown only if a label is included.
        if (browseText != null && browseText.length() > 0) {
            // The button is shown only for a non-empty label. Otherwise it keeps its layout
            // visibility.
            findViewById(R.id.validate_browse_button).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.validate_browse_button)).setText(browseText);
        }

        // bind onclick listeners.
        ViewClickHandler handler = new ViewClickHandler(this, 23);
        findViewById(R.id.signup_terms).setOnClickListener(handler);
        findViewById(R.id.validate_why_link).setOnClickListener(handler);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Returning true keeps the menu shown.
        AppUtils.inflateSingleMenuItem(this, menu, R.menu.menu_next);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_next) {

            // Without verification the server-supplied noVerifyError is shown in a dialog, and the
            // screen stays.
            if (uniVerified)
                startActivity(new Intent(this, RegisterSecondStepActivity.class));
            else
                DialogUtils.showIconDialog(this, noVerifyError, R.drawable.toast_error);
            return true;
        }
        return false;
    }
}
