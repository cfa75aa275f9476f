/*
 * Hosts a SearchGuestFragment under the quick-search title, passing 0 to the FragmentHostActivity
 * constructor. It records a search_guest analytics event after the base onCreate has run.
 */
package com.brireza.activities;

import com.brireza.R;
import android.os.Bundle;

import app.brireza.base.FragmentHostActivity;
import app.ads.AppUtils;
import app.search.BaseOnlineFragment;
import app.search.SearchGuestFragment;

public class SearchGuestActivity extends FragmentHostActivity {

    public SearchGuestActivity() {
        super(0);
    }

    @Override
    public final BaseOnlineFragment createFragment() {
        return new SearchGuestFragment();
    }

    @Override
    public final String getScreenTitle() {
        return getString(R.string.quick_search);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Log this event.
        AppUtils.logAnalyticsEvent(this, "search_guest");
    }
}
