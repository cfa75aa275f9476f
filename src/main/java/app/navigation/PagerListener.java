/*
 * Drives the page dialog's navigation. Next advances one page, or on the last page removes the
 * dialog from its parent fragment manager. Back goes one page earlier, stopping at page 0, and
 * every click and page selection re-runs updateNavigation.
 */
package app.navigation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brireza.R;

public final class PagerListener implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public final PagerDialogFragment fragment;

    public PagerListener(PagerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nextButton) {
            int index = fragment.viewPager.getCurrentItem();
            // Below the last index the button advances; on the last page the same button acts as
            // Finish.
            if (index < fragment.getPageCount() - 1) {
                fragment.viewPager.setCurrentItem(index + 1);
            }
            else
            {
                fragment.getParentFragmentManager().beginTransaction().remove( fragment ).commit();
            }
            // setCurrentItem also fires onPageSelected, which updates the buttons again; this
            // direct call covers the closing click, where the page does not change.
            PagerDialogFragment.updateNavigation(fragment);
        }
        else if (view.getId() == R.id.backButton) {
            int index = fragment.viewPager.getCurrentItem();
            if (index != 0) {
                fragment.viewPager.setCurrentItem(index - 1);
            }
            // Covers a Back click on page 0, where no page change fires.
            PagerDialogFragment.updateNavigation(fragment);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        PagerDialogFragment.updateNavigation(fragment);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
