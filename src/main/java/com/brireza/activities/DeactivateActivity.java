/*
 * Confirmation screen for deactivating or, when the "isDelete" extra is true, deleting the
 * account. The flag chooses the layout, title, analytics event and, for deletion, the confirmation
 * text. Both buttons share one ViewClickHandler with code 13. Any server response hides progress
 * and starts a LogoutTask, whose callback is a DeactivateCallback with the same code.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import app.brireza.base.ViewClickHandler;
import callbacks.DeactivateCallback;
import com.brireza.R;
import net.ApiResponse;
import reasons.ReasonUtils;
import app.tasks2.LogoutTask;
import app.ads.AppUtils;

import com.brireza.helper.MyApplication;

import org.json.JSONObject;

public class DeactivateActivity extends ReasonUtils {

    /**
     * Defaults to false, which selects the deactivate layout.
     */
    public boolean isDelete;

    /**
     * **********************
     * CALLBACK METHODS
     * **********************
     */

    @Override
    public final void onResponse(ApiResponse response, JSONObject responseDataObj) {

        hideProgress();
        // The result code is not checked here, so logout starts for every response that reaches
        // this method.
        new LogoutTask(new DeactivateCallback(this, 13)).execute(DeactivateActivity.this);
    }


    /**
     * **********************
     * OVERRIDDEN ACTIVITY METHODS
     * **********************
     */


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button proceedBtn, cancelBtn;

        enableHomeUp();

        Bundle extras = getIntent().getExtras();
        isDelete = extras.getBoolean("isDelete", false);
        if (isDelete) {
            AppUtils.logAnalyticsEvent(this, "delete");
            setContentView(R.layout.layout_deactivate_account);
            setActionBarTitle(getString(R.string.delete_title));

            TextView deleteInfo = (TextView) findViewById(R.id.confirmationInfo);
            // The app name is put into the delete wording before it is shown.
            String deleteText = app.locale.AppUtils.replaceAppName(this, getString(R.string.deactivate_wording_delete));
            deleteInfo.setText(deleteText);
        } else {
            AppUtils.logAnalyticsEvent(this, "deactivate");
            setContentView(R.layout.layout_deactivate);
            setActionBarTitle(getString(R.string.deactivate_title));
        }

        // Both layouts must contain views with these ids, or the lookups return null.
        proceedBtn = (Button) findViewById(R.id.proceedButton);
        cancelBtn = (Button) findViewById(R.id.cancelButton);

        // insert the app name into the button text
        cancelBtn.setText(app.locale.AppUtils.replaceAppName(this, cancelBtn.getText().toString()));

        // add on click listener
        ViewClickHandler clickHandler = new ViewClickHandler(this, 13);
        // Proceed and cancel share one handler object, so it must tell them apart itself.
        proceedBtn.setOnClickListener(clickHandler);
        cancelBtn.setOnClickListener(clickHandler);

        ((MyApplication) getApplication()).reloadInterstitial(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // handle up press
            onBackPressed();
            return true;
        }

        return false;
    }


}
