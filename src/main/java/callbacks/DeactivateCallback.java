/*
 * Runnable whose run switches on kind and casts target to the type that case needs, so each kind
 * must be built with the matching object. Kinds 13, 14 and 16 build one intent whose class depends
 * on 16, with isDelete true only for 14. The intent's new-task and clear flags replace the back
 * stack before the current screen finishes. Kind 15 moves a selection list to its preselected row,
 * 9 restarts through the ServiceRequestTask, 12 clears Glide's disk cache, and any other kind does
 * nothing.
 */
package callbacks;

import android.app.Activity;
import android.content.Intent;

import com.brireza.activities.DeactivateDoneActivity;
import com.brireza.activities.SelectionListActivity;
import com.brireza.activities.StartActivity;

/**
 * Small screen runnables chosen by kind:
 * 13 (deactivate), 14 (delete account), 16 (settings): run when the local logout (LogoutTask) is
 * done; 16 opens the start screen as after a logout, 13 and 14 the deactivated / deleted screen
 * (DeactivateDoneActivity, isDelete for 14, whose login button leads to the start screen); then
 * the screen closes;
 * 15: selects the preselected row of a selection list once its adapter is in place;
 * 9: after the local logout of a REQUEST_LOG_OUT reply, restarts at the start screen (ServiceRequestTask);
 * 12: clears the image disk cache in the background on logout (AppUtils.clearSessionState).
 */
public final class DeactivateCallback implements Runnable {
    public final Object target;
    public final int kind;

    public DeactivateCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                SelectionListActivity activity = (SelectionListActivity) target;
                // -1 means no row is preselected, so the list keeps its scroll position.
                if (activity.selectedIndex != -1) {
                    activity.listView.setSelection(activity.selectedIndex);
                }
                break;
            }
            case 13:
            case 14:
            case 16: {
                Activity activity = (Activity) target;
                Intent intent = new Intent(activity, kind == 16 ? StartActivity.class : DeactivateDoneActivity.class);
                // The same three extras are put for all three kinds; e.g. kind 16 sends isDelete
                // false to the start screen.
                intent.putExtra("isDelete", kind == 14);
                intent.putExtra("show_pwd", false);
                intent.putExtra("from_logout", true);
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_CLEAR_TASK
                intent.addFlags(335577088);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 9: {
                // After the local logout that follows REQUEST_LOG_OUT: back to the start screen.
                ((app.service.ServiceRequestTask) target).restartApp();
                break;
            }
            case 12: {
                // Logout, in the background: the cached images of the previous user are removed.
                try {
                    // Glide requires clearDiskCache to be called off the main thread; a failure is
                    // handed to g_2.F and run returns normally.
                    com.bumptech.glide.Glide.get((android.content.Context) target).clearDiskCache();
                } catch (Exception e) {
                    com.facebook.appevents.g_2.F("logClearImageCacheException", e);
                }
                break;
            }
            default:
                break;
        }
    }
}
