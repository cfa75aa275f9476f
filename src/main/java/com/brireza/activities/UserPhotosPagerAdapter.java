/*
 * Supplies the photo viewer's pages, one per photo, and keeps them in the activity's pageItems
 * array so other code can reach the live fragment for a position. A page is built on first
 * request: an ad container when its position equals adPosition, a video page when slotVideos has
 * an entry, and an image page otherwise. instantiateItem and destroyItem keep the cache matching
 * what the pager actually holds.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;


import app.base.BaseFragment;
import app.navigation.ImageFragment;
import app.navigation.PhotosContainerFragment;
import app.navigation.VideoFragment;

public final class UserPhotosPagerAdapter extends FragmentPagerAdapter {
    /**
     * A value of -1 means there is no ad page.
     */
    public int adPosition;
    public final UserPhotosActivity activity;

    public UserPhotosPagerAdapter(UserPhotosActivity activity, FragmentManager fragmentManager, int adPosition) {
        super(fragmentManager);
        this.activity = activity;
        this.adPosition = adPosition;
        // The cache is sized once, from photoCount at construction.
        activity.pageItems = new BaseFragment[activity.photoCount];
    }

    @Override
    public final Fragment getItem(int position) {

        if (activity.pageItems[position] == null) {
            if (adPosition == -1 || position != adPosition) {
                String video = activity.slotVideos[position];
                if (video != null) {
                    String image = activity.slotUrls[position];
                    VideoFragment videoFragment = new VideoFragment();
                    Bundle args = new Bundle();
                    args.putInt("page", position);
                    args.putString("image", image);
                    args.putString("video", video);
                    videoFragment.setArguments(args);
                    activity.pageItems[position] = videoFragment;
                } else {
                    String image = activity.slotUrls[position];
                    ImageFragment imageFragment = new ImageFragment();
                    Bundle args = new Bundle();
                    args.putInt("page", position);
                    args.putString("image", image);
                    imageFragment.setArguments(args);
                    activity.pageItems[position] = imageFragment;
                }
            } else {
                PhotosContainerFragment adFragment = new PhotosContainerFragment();
                Bundle args = new Bundle();
                args.putInt("page", position);
                adFragment.setArguments(args);
                com.facebook.appevents.g_2.v0("PhotoSlideAdFragment.create " + activity);
                activity.pageItems[position] = adFragment;
            }
        }
        return activity.pageItems[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored by the fragment manager instead of calling
        // getItem, so the cache takes whatever it returns. Positions past the array are skipped.
        Object item = super.instantiateItem(container, position);
        if (position < activity.pageItems.length)
            activity.pageItems[position] = (BaseFragment) item;
        return item;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object o) {
        super.destroyItem(container, position, o);
        // Clearing the slot makes getItem build a new fragment if that position is requested
        // again.
        if (position < activity.pageItems.length)
            activity.pageItems[position] = null;
    }

    @Override
    public final int getCount() {
        return activity.photoCount;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return "" + position;
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed whenever the data set is
        // reported changed, so all pages are rebuilt.
        return PagerAdapter.POSITION_NONE;
    }
}
