/*
 * Builds the dialog's pages on demand. Each position gets one RuleFragment whose arguments come
 * from the host's getRuleDetails, getRuleName, hasYesAnswer and hasNoAnswer. That instance is
 * cached in fragments, so later calls for the same position return it.
 */
package app.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseFragment;

public final class RulesPagerAdapter extends FragmentPagerAdapter {

    public final BaseFragment[] fragments;
    public final PagerDialogFragment host;

    public RulesPagerAdapter(PagerDialogFragment host, FragmentManager fm) {
        // Only the visible page's fragment is moved to RESUMED; the others stop at STARTED.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.host = host;
        // The cache is sized once from getPageCount, so the host's count must not change while the
        // adapter exists. Otherwise getItem could index past the end of the array.
        this.fragments = new BaseFragment[host.getPageCount()];
    }

    @Override
    public @NonNull
    Fragment getItem(int position) {
        if (fragments[position] == null) {
            String details = host.getRuleDetails(position);
            String name = host.getRuleName(position);
            boolean hasYes = host.hasYesAnswer(position);
            boolean hasNo = host.hasNoAnswer(position);
            RuleFragment fragment = new RuleFragment();
            Bundle bundle = new Bundle();
            bundle.putString("details", details);
            bundle.putString("imageName", name);
            bundle.putBoolean("has_yes", hasYes);
            bundle.putBoolean("has_no", hasNo);
            fragment.setArguments(bundle);
            fragments[position] = fragment;
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return host.getPageCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are just the index as text, e.g. "3" for position 3.
        return String.valueOf(position);
    }
}
