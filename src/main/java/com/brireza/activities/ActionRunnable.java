/*
 * Runs one of three deferred actions chosen by kind on target, which must have the matching type
 * or the cast throws. Kind 0 moves the photo pager, kind 1 sets a texture helper's size to arg1 by
 * arg2, and any other kind asks a renderer to lay out again.
 */
package com.brireza.activities;

import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;

public final class ActionRunnable implements Runnable {

    public final int kind, arg1, arg2;
    public final Object target;

    public ActionRunnable(int arg1, int arg2, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                UserPhotosPagerAdapter adapter = (UserPhotosPagerAdapter) target;
                UserPhotosActivity activity = adapter.activity;

                // With a single photo the screen is closed. Otherwise the pager jumps to page arg2
                // only when arg1 is positive and arg2 is below the page count, so arg2 5 with 5
                // pages does nothing.
                if (activity.photoCount == 1)
                    activity.onBackPressed();

                else if (arg1 > 0 && activity.pager.getAdapter() != null) {
                    int pageCount = activity.pager.getAdapter().getCount();
                    if (arg2 < pageCount)
                        activity.pager.setCurrentItem(arg2, true);
                }   break;
            }
            case 1: {
                SurfaceTextureHelper helper = (SurfaceTextureHelper) target;
                helper.setTextureSize(arg1, arg2);
                break;
            }
            default: {
                SurfaceViewRenderer renderer = (SurfaceViewRenderer) target;
                renderer.requestLayout();
                break;
            }
        }
    }
}
