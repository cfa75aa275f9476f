package com.brireza.activities;

import com.brireza.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import actions.ViewAction;
import alerts.AlertButtonController;
import consent.ConsentDialog;
import dialogs.DialogUtils;
import app.util.AppUtils;
import menu.ExpandableMenuItem;
import toolbar.ExpandedMenuPresenter;

/**
 * Shared click listener for several screens. Mode picks the branch and also fixes the runtime type
 * target must have, so a mismatched pair throws ClassCastException on the first click.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public MultiClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // Mode 0 expects a ValidationActivity. Clicks on any other view id do nothing.
                if (view.getId() == R.id.ll_logout) {
                    AppUtils.logOut((ValidationActivity) target);
                    ((ValidationActivity) target).showProgressDialog();
                } else if (view.getId() == R.id.ll_camera) {
                    ValidationActivity validationActivity = (ValidationActivity) target;
                    // Until selfieFlag is set, the info dialog is shown instead of the camera. Its
                    // button comes back through ButtonClickDispatcher with mode 7.
                    if (!validationActivity.selfieFlag) {
                        DialogUtils.createCustomDialog(validationActivity, validationActivity.selfieInfoText, validationActivity.selfieVerifyText, R.drawable.selfi_verify_dialog, validationActivity.startCameraText, validationActivity.getString(R.string.cameraRequiredForVerify), new ButtonClickDispatcher(this, 7), null, false, false, false, false);
                    } else {
                        // The camera opens only when CAMERA is already granted. Otherwise the
                        // permission dialog is shown with request code 3.
                        String[] requiredPermissions = {"android.permission.CAMERA"};
                        if (com.facebook.appevents.g_2.o0(validationActivity, requiredPermissions)) {
                            validationActivity.cameraLauncher.a(new Intent(validationActivity, BuzzCameraActivity.class));
                        } else {
                            app.ads.AppUtils.showPermissionDialog(validationActivity, 3, requiredPermissions, validationActivity.getString(R.string.cameraRequired));
                        }
                    }
                }
                break;
            case 1:
                // Mode 1 toggles between YEAR and DAY. Any other selector state is left unchanged.
                com.google.android.material.datepicker.j picker = (com.google.android.material.datepicker.j) target;
                com.google.android.material.datepicker.j.a_2 selector = picker.f;
                com.google.android.material.datepicker.j.a_2 yearSelector = com.google.android.material.datepicker.j.a_2.YEAR;
                if (selector == yearSelector) {
                    picker.b(com.google.android.material.datepicker.j.a_2.DAY);
                } else if (selector == com.google.android.material.datepicker.j.a_2.DAY) {
                    picker.b(yearSelector);
                }
                return;
            case 2:
                com.facebook.appevents.g_2.Z0((Activity) target);
                break;
            case 3:
                AlertButtonController controller = (AlertButtonController) target;
                // Only the clicked button gets its message sent, and only if one is stored.
                // Message.obtain sends a copy, so the stored message can be reused on later
                // clicks.
                Message message = view == controller.positiveButton && controller.positiveMessage != null ? Message.obtain(controller.positiveMessage)
                        : view == controller.negativeButton && controller.negativeMessage != null ? Message.obtain(controller.negativeMessage)
                        : view == controller.neutralButton && controller.neutralMessage != null ? Message.obtain(controller.neutralMessage) : null;
                if (message != null) {
                    message.sendToTarget();
                }
                // Message 1 carrying the dialog is sent on every click, even when the button had
                // no message of its own.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                break;
            case 4:
                ((ViewAction) target).invoke();
                break;
            case 5:
                // A null presenter or no expanded item makes this a no-op.
                ExpandedMenuPresenter menuView = ((Toolbar) target).N;
                ExpandableMenuItem expandedItem = menuView == null ? null : menuView.currentItem;
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
            // Every mode not listed above, including any out-of-range value, treats target as a
            // ConsentDialog.
            default:
                ((ConsentDialog) target).listener.showPrivacyActivity();
                break;
        }
    }
}
