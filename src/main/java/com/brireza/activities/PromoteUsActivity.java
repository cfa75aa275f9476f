/*
 * Shows an input screen whose skip button is wired to a ViewClickHandler with code 20, and reports
 * a request's result in dialogs.
 */
package com.brireza.activities;


import com.brireza.R;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import app.brireza.base.BaseProgressActivity;
import app.brireza.base.ViewClickHandler;
import net.ApiResponse;
import api.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoteUsActivity extends BaseProgressActivity {

    public EditText input;
    public static final int DEFAULT_VALUE=0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_us);
        setActionBarTitle(app.locale.AppUtils.replaceAppName(this,getString(R.string.more_promote)));
        enableHomeUp();
        input=(EditText)findViewById(R.id.promoteInput);
        Button button=(Button)findViewById(R.id.skipButton);
        button.setOnClickListener(new ViewClickHandler(this,20));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public final void onResponse(ApiResponse response,JSONObject obj){
        hideProgress();
        // Only a successful response is examined; any other result just hides the progress.
        if(response.resultCode==ResultCode.SUCCESS) {
            String errorResult=null;
            try {
                JSONObject data = obj;
                // A verrors string is shown with br tags replaced. A successful response without
                // one falls back to the unknown-error dialog.
                errorResult=data.getString("verrors");
                errorResult=app.ads.AppUtils.replaceBrTags(errorResult);
            } catch (JSONException e) {
            }
            if(errorResult!=null) {
                dialogs.DialogUtils.showSimpleDialog(this, errorResult);
            }else{
                dialogs.DialogUtils.showErrorDialog(this,getString(R.string.ERROR_UnknownError),new ButtonClickDispatcher(this,0));
            }
        }
    }
}
