// Stand-in for Play In-App Review (not served by Maven Central): this build has no Play Store app, so a review flow
// request fails with error -1 (PLAY_STORE_NOT_FOUND) and the app carries on without a prompt.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
