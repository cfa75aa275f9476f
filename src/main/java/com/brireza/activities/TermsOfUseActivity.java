/*
 * Shows the terms of use in a WebView from a bundled HTML asset, using the dark variant when
 * AppUtils reports dark mode, and records a terms_reg event when H0 gives no userid.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import app.brireza.base.BaseProgressActivity;
import com.brireza.R;
import app.ads.AppUtils;

/**
 * This is the terms of use page
 */
public class TermsOfUseActivity extends BaseProgressActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);

        setActionBarTitle(getString(R.string.title_activity_terms_of_use));
        enableHomeUp();

        String userIdGet = com.facebook.appevents.j.H0(this, "userid", "session_Prefs");

        if (userIdGet == null) {
            // log terms_reg for users that are not logged in
            AppUtils.logAnalyticsEvent(this, "terms_reg");
        }
        WebView webView = findViewById(R.id.terms_of_use_wv);

        // The page is chosen once in onCreate, so a theme change while the screen is open keeps
        // the loaded page until the activity is recreated.
        boolean isDark = AppUtils.isDarkMode(this);

        if (isDark)
            webView.loadUrl("file:///android_asset/TermsOfUseDark.html");
        else
            webView.loadUrl("file:///android_asset/TermsOfUse.html");
    }

    /**
     * Only the Up button is handled, by going back; other items return false without calling
     * super.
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
