/*
 * Shows the privacy policy in a WebView from a bundled asset page, choosing the dark variant when
 * the app is in dark mode.
 */
package com.brireza.activities;

import com.brireza.R;
import app.ads.AppUtils;

import app.brireza.base.BaseProgressActivity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

public class PrivacyPolicyActivity extends BaseProgressActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_privacy);
        setActionBarTitle(getString(R.string.privacy));
        enableHomeUp();
        // An analytics event is logged only when the "userid" lookup returns null.
        if (com.facebook.appevents.j.H0(this, "userid", "session_Prefs") == null)  AppUtils.logAnalyticsEvent(this, "privacy_reg");

        ((WebView)findViewById(R.id.webView)).loadUrl(AppUtils.isDarkMode(this) ? "file:///android_asset/PrivacyPolicyDark.html" : "file:///android_asset/PrivacyPolicy.html");
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }
}
