/*
 * Shows a UsernameSearchFragment under a fixed string title, passing it the "username" extra from
 * the intent.
 */
package com.brireza.activities;

import app.search.BaseOnlineFragment;
import app.search.UsernameSearchFragment;

public class UsernameSearchResultsActivity extends BaseIntAdapter {
    public UsernameSearchResultsActivity() {
        super(0);
    }

    @Override
    public final String getScreenTitle() {
        return getString(2131952636);
    }

    @Override
    public final BaseOnlineFragment createFragment() {
        UsernameSearchFragment fragment = new UsernameSearchFragment();
        // The intent must carry extras; a missing "username" leaves the field null.
        fragment.username = getIntent().getExtras().getString("username");
        return fragment;
    }

}
