/*
 * Receives the completed review-info request, with target as the activity and extra as the
 * ReviewManager. On success the ReviewInfo result is handed to launchReviewFlow over that
 * activity; on failure only the exception's text is logged.
 */
package listeners;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Completion callbacks chosen by kind. 26: the in-app review request of the profile screen; when
 * it succeeds, the review flow is launched over that screen. A failed request is only logged.
 */
public final class TaskListener implements OnCompleteListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public TaskListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onComplete(Task task) {
        // Both casts run on every completion, so target must be an Activity and extra a
        // ReviewManager.
        Activity activity = (Activity) target;
        ReviewManager reviewManager = (ReviewManager) extra;
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult());
        } else {
            // String.valueOf turns a missing exception into the text "null".
            com.facebook.appevents.g_2.w0("requestReviewFlow", String.valueOf(task.getException()));
        }
    }
}
