/*
 * Activity-result callback used by MyProfileFragment's two launchers; on an OK result it has the
 * fragment re-read its stored profile values.
 */
package app.search;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ProfileResultCallback implements ActivityResultCallback<ActivityResult> {
   public final int mode;
   public final MyProfileFragment fragment;

   public ProfileResultCallback(MyProfileFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onActivityResult(ActivityResult result) {
      int mode = this.mode;
      switch (mode) {
         case 0:
            MyProfileFragment fragment = this.fragment;
            // -1 is Activity.RESULT_OK, so a cancelled or failed screen leaves the views
            // untouched.
            if (result.getResultCode() != -1) {
               break;
            }

            fragment.refreshProfile();
            break;
         default:
            // Mode 1 behaves exactly like mode 0.
            MyProfileFragment profileFragment = this.fragment;
            if (result.getResultCode() != -1) {
               break;
            }

            profileFragment.refreshProfile();
      }

   }
}
