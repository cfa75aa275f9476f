/*
 * Click handler for the camera screen that finishes the activity on every click. The mode is
 * stored, but each branch, including the default, makes the same finish call, so the mode has no
 * effect on behaviour.
 */
package com.brireza.activities;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
    public final int mode;
    public final BuzzCameraActivity activity;

    public FinishClickListener(BuzzCameraActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.finish();
                return;
            default:
                activity.finish();
                return;
        }
    }
}
