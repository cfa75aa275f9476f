/*
 * Shows a full-screen camera preview and forwards the activity lifecycle to the CameraKitView, so
 * the preview starts, resumes, pauses and stops with the screen. Camera permission is checked both
 * on create and on start. Failures while starting or resuming the preview are logged and turned
 * into a dialog whose listener closes the screen.
 */
package com.brireza.activities;

import com.brireza.R;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.camerakit.CameraKitView;

import java.util.Arrays;

import app.brireza.base.BaseActivity;
import app.brireza.base.ViewClickHandler;
import dialogs.DialogUtils;
import app.ads.AppUtils;

public class BuzzCameraActivity extends BaseActivity {

    /**
     * Assigned in onCreate and read by each lifecycle callback below, so those callbacks expect
     * onCreate to have bound it.
     */
    public CameraKitView cameraView;
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inc_buzz_camera_activity);
        setActionBarTitle(getString(R.string.GENERAL_WORDS_00120));
        // Hiding the action bar is best-effort: any exception is swallowed and the preview still
        // loads.
        try {
            if (getSupportActionBar() != null){
                getSupportActionBar().hide();
            }
        } catch (Exception e) {
        }

        final CameraKitView cameraView = (CameraKitView) this.findViewById(R.id.camera_view);
        this.cameraView = cameraView;
        this.findViewById(R.id.img_back).setOnClickListener(new ViewClickHandler(this, 8));
        // Without camera permission, the event is logged and the activity is finished.
        if (!AppUtils.hasAllPermissions(this, Arrays.asList(Manifest.permission.CAMERA))) {
            AppUtils.logAnalyticsEvent(this, "BuzzCameraActivity_NoPermissions");
            this.finish();
        }
    }

    @Override
    public final void onPause() {
        CameraKitView cameraView = this.cameraView;
        // The preview is paused on the camera's own dispatcher, skipped in the layout editor.
        if (!cameraView.isInEditMode()) {
            cameraView.onPause();
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraKitView cameraView = this.cameraView;
        // For request code 99107, the preview is started after the permission reply whatever the
        // grant results are.
        if (requestCode == 99107) {
            for (int i = 0; i < permissions.length; i++) {
                int grantResult = grantResults[i];
            }
            cameraView.onStart();
        }
    }

    @Override
    public final void onResume() {
        try {
            super.onResume();
            CameraKitView cameraView = this.cameraView;
            // The same edit-mode check as onPause applies here; any exception shows the
            // camera-unavailable dialog with listener kind 2.
            if (!cameraView.isInEditMode()) {
                cameraView.onResume();
            }
        } catch (Exception e) {
            com.facebook.appevents.g_2.F("logCameraException", e);
            DialogUtils.showDialogWithGravity(
                    this,
                    getString(R.string.txt_camera_not_available),
                    new FinishClickListener(this, 2));
        }
    }

    @Override
    public final void onStart() {
        try {
            super.onStart();
            // Permission can be revoked while the screen is in the background, so it is checked
            // again here; when it is missing, a dialog with listener kind 0 is shown and the
            // method returns before the preview starts.
            if (!AppUtils.hasAllPermissions(this, Arrays.asList(Manifest.permission.CAMERA))) {
                AppUtils.logAnalyticsEvent(this, "BuzzCameraActivity_PermissionsRevokedOnStart");
                DialogUtils.showDialogWithGravity(
                        this,
                        getString(R.string.txt_camera_permission_required),
                        new FinishClickListener(this, 0));
                return;
            }
            boolean isCameraAvailable;
            try {
                isCameraAvailable =
                        getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
            } catch (Exception e) {
                isCameraAvailable = false;
            }
            // A missing camera feature is only logged; the preview is still started on the next
            // line.
            if (!isCameraAvailable) {
                AppUtils.logAnalyticsEvent(this, "BuzzCameraActivity_isCameraAvailable_False");
            }
            this.cameraView.onStart();
        } catch (Exception e) {
            com.facebook.appevents.g_2.F("logCameraException", e);
            DialogUtils.showDialogWithGravity(
                    this,
                    getString(R.string.txt_camera_not_available),
                    new FinishClickListener(this, 1));
        }
    }

    @Override
    public final void onStop() {
        // The preview is stopped before the superclass stop runs.
        this.cameraView.onStop();
        super.onStop();
    }
}
