/*
 * Click handler whose target is cast according to mode: mode 0 expects a ValidationActivity, 2 an
 * Activity, 4 a kotlin Function0 and 5 a Toolbar. Any other mode does nothing. A target of the
 * wrong type for its mode fails with a ClassCastException at click time.
 */
package com.brireza.activities;

import com.brireza.R;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import dialogs.DialogUtils;
import app.util.AppUtils;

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
                // Mode 0 dispatches on the clicked view. Logout calls AppUtils.logOut and then
                // shows a progress dialog; the verify button starts selfie verification.
                if (view.getId() == R.id.ll_logout) {
                    AppUtils.logOut((ValidationActivity) target);
                    ((ValidationActivity) target).showProgressDialog();
                } else if (view.getId() == R.id.verify_button) {
                    ValidationActivity validationActivity = (ValidationActivity) target;
                    // Until selfieFlag is set, the user first sees the selfie info dialog, whose
                    // button is handled by a ButtonClickDispatcher built from this listener and
                    // code 7.
                    if (!validationActivity.selfieFlag) {
                        DialogUtils.createCustomDialog(validationActivity, validationActivity.selfieInfoText, validationActivity.selfieVerifyText, R.drawable.selfi_verify_dialog, validationActivity.startCameraText, validationActivity.getString(R.string.cameraRequiredForVerify), new ButtonClickDispatcher(this, 7), null, false, false, false, false);
                    } else {
                        String[] requiredPermissions = {"android.permission.CAMERA"};
                        // With selfieFlag set, the camera opens through cameraLauncher when g_2.o0
                        // returns true for the CAMERA permission. Otherwise a permission dialog
                        // with request code 3 is shown.
                        if (com.facebook.appevents.g_2.o0(validationActivity, requiredPermissions)) {
                            validationActivity.cameraLauncher.launch(new Intent(validationActivity, BuzzCameraActivity.class));
                        } else {
                            app.ads.AppUtils.showPermissionDialog(validationActivity, 3, requiredPermissions, validationActivity.getString(R.string.cameraRequired));
                        }
                    }
                }
                break;
            case 2:
                com.facebook.appevents.g_2.Z0((Activity) target);
                break;
            case 4:
                ((kotlin.jvm.functions.Function0) target).invoke();
                break;
            case 5:
                ((Toolbar) target).collapseActionView();
                // Mode 5 returns where the other modes break; both simply leave the switch.
                return;
        }
    }
}
