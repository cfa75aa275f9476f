/*
 * Reacts to page changes in the photo viewer. It preloads further images, releases the player of a
 * video page being left, and updates the title and chrome for the new page. It works on the
 * activity's preloaded set, its currentIndex and the pageItems cache filled by the pager adapter.
 */
package com.brireza.activities;

import java.util.Collections;

import androidx.viewpager.widget.ViewPager;

import app.base.BaseFragment;
import app.navigation.PhotosContainerFragment;
import app.navigation.VideoFragment;

public final class UserPhotosPageListener implements ViewPager.OnPageChangeListener {
    public final UserPhotosActivity activity;

    public UserPhotosPageListener(UserPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {

        // handling pre-loading
        int preloadedPosition;
        // Preloading starts at 0 when nothing is loaded yet. Afterwards it moves on when the user
        // reaches the page just before the highest loaded one, e.g. loaded up to 4 and selecting 3
        // calls preloadImages(5).
        if (activity.preloaded.isEmpty()) preloadedPosition = -1;
        else preloadedPosition = (Integer) Collections.max(activity.preloaded);

        if (activity.preloaded.isEmpty() || position == preloadedPosition - 1) {
            int currentPosition = preloadedPosition + 1;
            activity.preloadImages(currentPosition);
        }

        // handling switching between photos and video
        BaseFragment lastPage = activity.pageItems[activity.currentIndex];
        // This reads currentIndex before it is overwritten, so the page being left is released,
        // not the new one.
        if (lastPage instanceof VideoFragment) {

            VideoFragment videoPage = (VideoFragment) lastPage;

            videoPage.stopPlayback();
            if (videoPage.player != null) {
                videoPage.player.release();
                videoPage.player = null;
            }
        }

        activity.currentIndex = position;
        activity.setActionBarTitle((position + 1) + " / " + activity.photoCount);

        BaseFragment fragment = activity.pageItems[position];
        // Ad and video pages hide the photo-page state, and image pages show it along with the
        // action bar. A page not yet created changes neither.
        if (fragment != null)
            if (fragment instanceof PhotosContainerFragment || fragment instanceof VideoFragment) {
                activity.onPhotoPageHidden();
                activity.setAdFragmentState(false);

            } else {
                activity.onPhotoPageShown();
                activity.showActionBar();
            }
    }
}
