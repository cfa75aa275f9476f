/*
 * Variant of the unapproved screen with an upload button. It records unapproved_m on each create
 * and sends both the support link and the upload button to one ViewClickHandler of kind 0x1b,
 * which receives the view that was tapped.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.brireza.base.BaseProgressActivity;
import app.brireza.base.ViewClickHandler;
import com.brireza.R;
import app.ads.AppUtils;

public class UnapprovedMActivity extends BaseProgressActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unapproved_m);

        enableHomeUp();
        setActionBarTitle(getString(R.string.unapproved_title));

        AppUtils.logAnalyticsEvent(this, "unapproved_m");
        ViewClickHandler vcd = new ViewClickHandler(this, 0x1b);

        final View support_tv = findViewById(R.id.support_tv);
        support_tv.setOnClickListener(vcd);

        final View upload_btn = findViewById(R.id.upload_btn);
        upload_btn.setOnClickListener(vcd);
    }

    /**
     * Only Up is handled, by going back; other items return false without calling super, so the
     * menu is not consumed.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

}
