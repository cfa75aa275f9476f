/*
 * Routes clicks from several screens through one listener. The constructor pairs a target object
 * with an integer action code, and onClick switches on that code to reach the screen it expects
 * and run that screen's step: finishing, navigating with extras, showing progress or starting a
 * request. Actions 1, 2 and 7 reach their activity through a wrapper's target property rather than
 * directly. Actions 2 and 4 share the private keyboard helper before they show progress or cancel.
 */
package com.brireza.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.brireza.base.BaseActivity
import app.brireza.base.ViewClickHandler
import app.navigation.ClickDispatcher
import api.RequestType
import app.service.ServiceRequestTask
import app.ads.AppUtils
import com.brireza.R

/**
 * The type of target depends on action, and each branch casts it. A mismatched pair throws
 * ClassCastException at click time.
 */
class ButtonClickDispatcher(private val target: Any, private val action : Int): View.OnClickListener {

    override fun onClick(view: View?) {
        // An action code with no branch here matches nothing, and the click is silently ignored.
        when (action) {
            0 -> (target as PromoteUsActivity).onBackPressed()
            1 -> {
                // Action 1 expects a ViewClickHandler wrapper, not the activity itself; the
                // activity is read from its target.
                val activity = (target as ViewClickHandler).target as RegisterValidateActivity
                val intent = Intent(activity, DeleteConfirmActivity::class.java)
                intent.putExtra("isRegister", true)
                activity.startActivity(intent)
                // Finishing after startActivity removes the validation screen, so pressing back on
                // the confirm screen does not return to it.
                activity.finish()
            }
            2 -> {
                val activity: BaseActivity = (target as ClickDispatcher).target as SettingsActivity
                // The keyboard is hidden first, so it is not left open over the progress dialog.
                hideKeyboard(activity)
                activity.showProgressDialog()
            }
            3 -> (target as ShareActivity).finish()
            4 -> {
                val activity = target as SplashActivity
                hideKeyboard(activity)
                activity.cancelAuth()
            }
            5 -> {
                val activity = target as UserProfileActivity
                val userName = activity.userName
                val userId = activity.userId
                val intent = Intent(activity, UserQuestionsActivity::class.java)
                intent.putExtra("user_id", userId)
                intent.putExtra("user_name", userName)
                activity.startActivity(intent)
            }
            6 -> {
                val activity: BaseActivity = target as ValidationActivity
                activity.showProgressDialog()
                val map = HashMap<String, String?>()
                // addAuthParams fills the empty map with the auth fields and the code given here,
                // and the filled map is then sent as a DELETE_VERIFY request.
                app.util.AppUtils.addAuthParams(activity, map, "1002")
                ServiceRequestTask(map, activity, RequestType.DELETE_VERIFY).execute()
            }
            7 -> {
                val activity = (target as MultiClickListener).target as ValidationActivity
                // The flag is set before the branch below, so it stays set whether the camera
                // opens or the permission dialog is shown.
                activity.selfieFlag = true
                val permissions = arrayOf("android.permission.CAMERA")
                // When this call returns true, the camera screen opens through the activity's
                // launcher; otherwise a dialog is shown with 3, the same permissions array and the
                // camera message.
                if (com.facebook.appevents.g_2.o0(activity, *permissions)) {
                    activity.cameraLauncher.launch(Intent(activity, BuzzCameraActivity::class.java))
                } else {
                    AppUtils.showPermissionDialog(activity, 3, permissions, activity.getString(R.string.camera_permission_required))
                }
            }
            // Kinds 8-26 and 27 up were click lambdas of ad/login/date-picker SDK views merged in here;
            // nothing in the app builds them.
        }
    }

    private fun hideKeyboard(activity: Activity) {
        // With no focused view there is no window token to hide from, so the method returns
        // without doing anything.
        val view = activity.currentFocus ?: return
        // The nullable cast means a missing input service skips the hide instead of throwing.
        val manager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
