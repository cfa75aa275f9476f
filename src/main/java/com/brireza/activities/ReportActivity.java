/*
 * Final step of reporting a user. onCreate reads the report type, sub-type, target user id and
 * server-supplied texts from the intent extras, then reveals only the section that matches them.
 * submitForm shows progress and calls sendReport, which posts a REPORT_USER request with auth
 * params; onResponse or onError then hides the progress. A successful reply shows the server's
 * first validation error if there is one. Otherwise it shows the sent dialog, and when the
 * delete_on_report preference is on it first starts a mailbox reload for the user.
 */
package com.brireza.activities;

import com.brireza.R;
import app.brireza.base.PhotoListActivity;
import app.brireza.base.ViewClickHandler;
import dialogs.DialogUtils;
import app.ads.AppUtils;
import net.ApiResponse;
import api.RequestType;
import api.ResultCode;
import app.service.ServiceRequestTask;
import app.tasks2.MailboxLoadTask;
import com.facebook.appevents.g_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends PhotoListActivity {

    public static final int NO_VALUE = 0;
    public String screenShotsAttach;
    /**
     * Sub-type chosen on the reason screens. 30, 20, 40, 50 and 60 pick the section shown in
     * onCreate, and 40 also makes sendReport attach photo ids.
     */
    public int reportSubType;
    public String reportType;
    public long userId;
    public int maxAttach;
    public String maxAttachError;
    public String confirmString;
    /**
     * True whenever the from_messages extra is present, whatever its value.
     */
    public boolean fromMessages;
    /**
     * While false, sendReport adds no_block=1 to the request.
     */
    public boolean blockUser;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report);

        setupViews();

        enableHomeUp();

        setActionBarTitle(getString(R.string.report_title));

        // Retrieve the report type.
        reportType = getIntent().getExtras().getString("report_type");
        // Missing numeric extras read as the Bundle default 0, so an absent report_sub_type
        // matches none of the sub-type checks below.
        userId = getIntent().getExtras().getLong("user_id");
        reportSubType = getIntent().getExtras().getInt("report_sub_type");
        maxAttach = getIntent().getExtras().getInt("maxAttach");
        maxAttachError = getIntent().getExtras().getString("maxAttachError");
        String profileTextAbout = getIntent().getExtras().getString("profileTextAbout");
        screenShotsAttach = getIntent().getExtras().getString("screenShotsAttach");
        String conversationAttach = getIntent().getExtras().getString("conversationAttach");
        String aboutReported = getIntent().getExtras().getString("aboutReported");
        String reportMessagesText = getIntent().getExtras().getString("reportMessagesText");
        String subTypeText = getIntent().getExtras().getString("subTypeText");
        String reportDupText = getIntent().getExtras().getString("report_dup_text");
        confirmString = getIntent().getExtras().getString("confirmString");
        fromMessages = getIntent().getExtras().containsKey("from_messages");
        // Both buttons share one handler instance, created with mode 24.
        ViewClickHandler handler = new ViewClickHandler(this, 24);
        findViewById(R.id.reportOkButton).setOnClickListener(handler);
        findViewById(R.id.reportCancelButton).setOnClickListener(handler);
        // Show the report warning for some locales.
        try {
            // The warning shows when the country resource is en, fr or tr, ignoring case, or when
            // the Arabic locale check passes. Any exception leaves it hidden.
            if (getString(R.string.country).equalsIgnoreCase("en") || AppUtils.isArabicLocale(this) || getString(R.string.country).equalsIgnoreCase("fr") || getString(R.string.country).equalsIgnoreCase("tr")) {
                findViewById(R.id.reportWarningContainer).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            g_2.F("logReportException", e);
        }
        // Type 10 only sets the screenshot title, and it is a separate if, so the chain below
        // still runs. For example, type 10 with sub-type 20 also shows the screenshot container
        // with the conversation text.
        if (reportType.equalsIgnoreCase("10")) {
            //conversation
            ((TextView) findViewById(R.id.screenshotTitle)).setText(reportMessagesText);
        }
        // The chain stops at the first match. Type 40 wins over every sub-type, and the type 11
        // profile-text case is reached only when the sub-type is none of 30, 20, 40 or 50.
        if (reportType.equalsIgnoreCase("40")) {
            //duplicate
            findViewById(R.id.private_reason_cont).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.screenshotTitle)).setText(reportDupText);
        } else if (reportSubType == 30) {
            findViewById(R.id.screenshot_cont).setVisibility(View.VISIBLE);

        } else if (reportSubType == 20) {
            findViewById(R.id.reportScreenShotsCont).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.screenshotDesc)).setText(conversationAttach);

        } else if (reportSubType == 40) {
            findViewById(R.id.reportAttachCont).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.uploadTitle)).setText(screenShotsAttach);

        } else if (reportSubType == 50) {
            findViewById(R.id.reportGenCont).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.uploadRec)).setText(getString(R.string.upload_reco_new));

        } else if (reportType.equalsIgnoreCase("11") || reportSubType == 60) {
            //profile text
            findViewById(R.id.reportProfileTextCont).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.profInstruct)).setText(profileTextAbout);
            ((TextView) findViewById(R.id.aboutReportedTxt)).setText(aboutReported);
        } else if (reportType.equalsIgnoreCase(String.valueOf(30)) && reportSubType == 10 && subTypeText != null) {
            // Type 30 with sub-type 10 shows the screenshot container only when a sub-type text
            // was passed in.
            try {
                findViewById(R.id.reportScreenShotsCont).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.screenshotDesc)).setText(subTypeText);
            } catch (Exception e) {
                g_2.F("logReportException", e);
            }
        }
    }

    /**
     * The success dialog's button when the report was not opened from messages: the report
     * screens close, RESULT_OK tells the reason screens to close too.
     */
    public final void closeReport() {
        setResult(android.app.Activity.RESULT_OK, new android.content.Intent());
        finish();
    }

    /**
     * Builds and posts the report; photoIdData is sent as comments, and submitForm passes an empty
     * string.
     */
    public final void sendReport(String photoIdData) {

        // Build the params.
        long userId = this.userId;
        String t = reportType;
        StringBuilder st = new StringBuilder();
        //report subtype...
        String stString = "" + reportSubType;
        boolean block = blockUser;
        String photos = null;

        // Only sub-type 40 gathers photo ids. For other sub-types photos stays null and is still
        // put into the map.
        if (reportSubType == 40)
        {
            photos = buildPhotoIdsJson();
        }

        // Build the params.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(userId));
        params.put("type", t);
        //mark new report
        params.put("new", "1");
        params.put("comments", photoIdData);
        if (!block)
            params.put("no_block", "1");
        // report subtype
        params.put("sub_type", stString);
        params.put("photos", photos);
        // Submit the request.
        app.util.AppUtils.addAuthParams(ReportActivity.this, params, "81");
        // The task is given this activity, whose onResponse and onError handle the outcome.
        new ServiceRequestTask(params, ReportActivity.this, RequestType.REPORT_USER).execute();
    }

    @Override
    public final void submitForm() {
        // Progress is shown before sending so that both reply paths can hide it.
        showProgress();
        sendReport("");
    }

    @Override
    public final void onError(Exception e) {
        hideProgress();
        app.util.AppUtils.reportErrorToServer(this, this, e);
    }

    @Override
    public final void onResponse(ApiResponse response, JSONObject params) {
        hideProgress();
        // A non-success result only hides the progress; no dialog is shown.
        if (response.resultCode == ResultCode.SUCCESS) {
            try {
                //show verrors if not null

                JSONObject jObject = ((JSONObject) response.data);

                // A non-empty verrors array means the server rejected the report. Only its first
                // entry is shown, with br tags replaced, and the screen stays open.
                if (jObject != null && jObject.has("verrors") && ((JSONObject) response.data).getJSONArray("verrors").length() > 0) {
                    Object object = ((JSONObject) response.data).getJSONArray("verrors").get(0);
                    String error = object.toString();
                    DialogUtils.showErrorDialogWithButtons(this, AppUtils.replaceBrTags(error), null, R.drawable.alert_icon, getString(R.string.okay), null, null, null);

                } else {
                    //check if delete on report

                    SharedPreferences preferences = getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);

                    // Defaults to true when the preference was never written, so the mailbox
                    // reload path is taken unless the flag is stored as false.
                    boolean deleteOnReport = preferences.getBoolean("delete_on_report", true);
                    if (!deleteOnReport) {

                        // Show success and finish.
                        DialogUtils.showErrorDialog(this, getString(R.string.report_sent), new ReportClickListener(this, 1));
                    } else {
                        //delete on report is true, so sync mailbox to remove item
                        try {
                            // Reloads the mailbox for the reported user. A failure to start it is
                            // caught, so the success dialog still appears.
                            new MailboxLoadTask(this.getApplicationContext(), null).execute(userId);
                        } catch (Exception e) {
                            g_2.F("logReportException", e);
                        }

                        // Show success and finish.
                        DialogUtils.showErrorDialog(this, getString(R.string.report_sent), new ReportClickListener(this, 0));
                    }

                }

            } catch (JSONException e) {

                // A JSON error while reading verrors ends here, and no dialog is shown.
                g_2.F("logReportException", e);
            }
        }
    }
}
