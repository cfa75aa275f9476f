package com.brireza.activities

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import base.ActivityHolder
import app.brireza.base.BaseActivity
import callbacks.CallbackInvoker
import com.facebook.internal.e0_2
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView
import common.CommonUtils
import inputs.CountryPickerView
import inputs.PasswordVerificationView
import inputs.PhoneVerificationView
import api.RequestType
import settings.SettingsActionHolder
import app.service.ServiceRequestTask
import util.AppUtils

/**
 * The type of target depends on action, and each branch casts it. A mismatched pair throws
 * ClassCastException at click time. Any action above 28 falls through to the password toggle.
 */
class ButtonClickDispatcher(private val target: Any, private val action : Int): View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            // Action 0 runs the same path as the system Back key.
            0 -> (target as PromoteUsActivity).onBackPressed()
            1 -> {
                val activity = (target as ActivityHolder).activity as RegisterValidateActivity
                val intent = Intent(activity, DeleteConfirmActivity::class.java)
                intent.putExtra("isRegister", true)
                activity.startActivity(intent)
                // The validation screen is finished, so Back from the next screen does not return
                // to it.
                activity.finish()
            }
            2 -> {
                val activity: BaseActivity = (target as SettingsActionHolder).activity as SettingsActivity
                CommonUtils.hideKeyboard(activity)
                activity.showLoading()
            }
            3 -> (target as ShareActivity).finish()
            4 -> {
                val activity = target as SplashActivity
                CommonUtils.hideKeyboard(activity)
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
                activity.showLoading()
                val map = HashMap<String, String>()
                CommonUtils.addRequestParams(activity, map, "1002")
                ServiceRequestTask(map, activity, RequestType.DELETE_VERIFY).execute()
            }
            7 -> {
                val activity = (target as MultiClickListener).activity as ValidationActivity
                // The flag is set before the permission check, so it stays true on both paths,
                // including when the camera opens only after a permission result.
                activity.cameraRequested = true
                val permissions = arrayOf("android.permission.CAMERA")
                // The camera opens directly only when the check passes. Otherwise permission is
                // requested with code 3 and the rationale string.
                if (com.facebook.appevents.g_2.o0(activity, permissions)) {
                    activity.cameraLauncher.launch(Intent(activity, BuzzCameraActivity::class.java))
                } else {
                    AppUtils.requestPermissions(activity, 3, permissions, activity.getString(R.string.camera_permission_required))
                }
            }
            8 -> (target as e0_2).cancel()
            9 -> (target as com.facebook.login.k_2).e()
            10 -> {
                (target as com.google.android.material.datepicker.k_2).b()
                throw NullPointerException()
            }
            // The cast allows null, so a null target is passed through unchanged.
            11 -> MoreOfferContainerView.c(target as MoreOfferContainerView?, view)
            12 -> SoundImageView.b(target as SoundImageView, view)
            // A null target makes this click a no-op.
            13 -> (target as CallbackInvoker?)?.invoke()
            14 -> (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.e_2)
                .b.b("https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html")
            15 -> com.mbridge.msdk.config.dynamic.baseview.ComponentButton.a(target as com.mbridge.msdk.config.dynamic.baseview.ComponentButton, view)
            16 -> com.mbridge.msdk.config.dynamic.baseview.ComponentFrameLayout.a(target as com.mbridge.msdk.config.dynamic.baseview.ComponentFrameLayout, view)
            17 -> com.mbridge.msdk.config.dynamic.baseview.ComponentGridView.a(target as com.mbridge.msdk.config.dynamic.baseview.ComponentGridView, view)
            18 -> com.mbridge.msdk.config.dynamic.baseview.ComponentHorizontalScrollView.a(target as com.mbridge.msdk.config.dynamic.baseview.ComponentHorizontalScrollView, view)
            19 -> com.mbridge.msdk.config.dynamic.baseview.ComponentImageView.a(target as com.mbridge.msdk.config.dynamic.baseview.ComponentImageView, view)
            20 -> com.mbridge.msdk.config.dynamic.baseview.ComponentInduceClickView.a(target as com.mbridge.msdk.config.dynamic.baseview.ComponentInduceClickView, view)
            21 -> com.mbridge.msdk.config.dynamic.baseview.ComponentLinearLayout.a(target as com.mbridge.msdk.config.dynamic.baseview.ComponentLinearLayout, view)
            22 -> com.mbridge.msdk.config.dynamic.baseview.ComponentListView.a(target as com.mbridge.msdk.config.dynamic.baseview.ComponentListView, view)
            23 -> com.mbridge.msdk.config.dynamic.baseview.ComponentRelativeLayout.a(target as com.mbridge.msdk.config.dynamic.baseview.ComponentRelativeLayout, view)
            24 -> com.mbridge.msdk.config.dynamic.baseview.ComponentScrollView.a(target as com.mbridge.msdk.config.dynamic.baseview.ComponentScrollView, view)
            25 -> com.mbridge.msdk.config.dynamic.baseview.ComponentTextView.a(target as com.mbridge.msdk.config.dynamic.baseview.ComponentTextView, view)
            26 -> com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView.a(target as com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView, view)
            27 -> {
                val phoneView = target as PhoneVerificationView
                val editText = phoneView.editText
                // If the field is absent, nothing is cleared or refreshed.
                if (editText != null) {
                    editText.text?.clear()
                    phoneView.refreshClearIcon()
                }
            }
            28 -> (target as CountryPickerView).toggleDropdown()
            else -> {
                val passwordView = target as PasswordVerificationView
                val field = passwordView.editText
                if (field != null) {
                    // The cursor is read before the swap because replacing the transformation
                    // method re-applies the text and can move the cursor.
                    val selectionEnd = field.selectionEnd
                    // Setting the method to null shows plain text. Any non-password method counts
                    // as visible, so the next toggle masks the field again.
                    if (passwordView.editText != null && passwordView.editText.transformationMethod is PasswordTransformationMethod) {
                        passwordView.editText.transformationMethod = null
                    } else {
                        passwordView.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // keep the cursor where it was before the toggle
                    if (selectionEnd >= 0) {
                        passwordView.editText.setSelection(selectionEnd)
                    }
                    passwordView.refreshToggleState()
                }
            }
        }
    }

}
