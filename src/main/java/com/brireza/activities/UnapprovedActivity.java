/*
 * Screen for an unapproved account: it shows the unapproved layout with Up navigation, records an
 * unapproved_f analytics event on each create, and sends taps on the support link to
 * ViewClickHandler kind 0x1a.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.brireza.base.BaseProgressActivity;
import app.brireza.base.ViewClickHandler;
import com.brireza.R;
import app.ads.AppUtils;

public class UnapprovedActivity extends BaseProgressActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unapproved);

        enableHomeUp();
        setActionBarTitle(getString(R.string.unapproved_title));

        AppUtils.logAnalyticsEvent(this, "unapproved_f");
        ViewClickHandler vcd = new ViewClickHandler(this, 0x1a);

        final View support_tv = findViewById(R.id.support_tv);
        support_tv.setOnClickListener(vcd);
    }

    /**
     * Up goes back through onBackPressed; any other item returns false and is not passed to super.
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
