package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.brireza.AppResources;
import com.brireza.helper.AnalyticsLogger;
import com.brireza.ActivitiesSuper.BaseActivity;

public class DeactivateDoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpToolbar();
        setUpNavigation();

        // The extras bundle must be present. Without "isDelete" this shows the deactivation
        // screen.
        if (getIntent().getExtras().getBoolean("isDelete", false)) {
            AnalyticsLogger.logEvent(this,"delete");
            setContentView(AppResources.layout.delete_profile_done_layout);
            setActionBarTitle(getString(AppResources.string.delete_me));
        } else {
            AnalyticsLogger.logEvent(this, "deactivate");
            setContentView(AppResources.layout.deactivate_done_layout);
            setActionBarTitle(getString(AppResources.string.deactivate_profile));
        }
        ((Button) findViewById(AppResources.id.login_btn)).setOnClickListener(new LoginClickListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Back does nothing, and the home button routes here too. The login button is the only way
     * out.
     */
    @Override
    public void onBackPressed() {

    }

    private final class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == AppResources.id.login_btn) {
                finish();
                Intent intent = new Intent(DeactivateDoneActivity.this, StartActivity.class);
                intent.putExtra("show_pwd", true);
                // Clears the existing task so the start screen becomes the only activity. It is
                // asked to show the password entry.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public final String getScreenName() {
        return "DeactivateDoneActivity";
    }
}
