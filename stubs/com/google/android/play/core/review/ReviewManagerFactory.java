// Stand-in for Play In-App Review (not served by Maven Central): makes the review manager (see ReviewManager).
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManagerFactory {
    /** ReviewErrorCode.PLAY_STORE_NOT_FOUND */
    public static final int PLAY_STORE_NOT_FOUND = -1;

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forException(new ReviewException(PLAY_STORE_NOT_FOUND));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                // Completes at once and shows nothing, unlike the library, which displays the
                // review flow first.
                return Tasks.forResult(null);
            }
        };
    }
}
