/*
 * Confirmation screen shown after a profile is deactivated or deleted. The "isDelete" extra picks
 * the layout, the title and the logged event. Back navigation is swallowed, so the user leaves
 * through the login button, which restarts StartActivity in a fresh task.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import app.ads.AppUtils;
import app.brireza.base.BaseActivity;
import com.brireza.R;

public class DeactivateDoneActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableHomeButton();

        // The intent must carry extras; a missing "isDelete" key counts as false and takes the
        // deactivate branch.
        if (getIntent().getExtras().getBoolean("isDelete", false)) {
            AppUtils.logEvent(this,"delete");
            setContentView(R.layout.delete_profile_done_layout);
            setActionBarTitle(getString(R.string.delete_me));
        } else {
            AppUtils.logEvent(this, "deactivate");
            setContentView(R.layout.deactivate_done_layout);
            setActionBarTitle(getString(R.string.deactivate_profile));
        }
        ((Button) findViewById(R.id.login_btn)).setOnClickListener(new LoginClickListener());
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
     * Left empty, so both the hardware back key and the home menu item, which calls onBackPressed,
     * do nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    private final class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.login_btn) {
                finish();
                Intent intent = new Intent(DeactivateDoneActivity.this, StartActivity.class);
                intent.putExtra("show_pwd", true);
                // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so
                // StartActivity becomes the only one. The "show_pwd" extra is read by
                // StartActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public final String getScreenTag() {
        return "DeactivateDoneActivity";
    }
}
