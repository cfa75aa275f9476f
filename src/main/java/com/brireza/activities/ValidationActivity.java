/*
 * Drives the selfie verification screen. On create it requests the verification status, and
 * applyVerifyStatus fills the info texts, selfie controls and delete menu item, keeping the
 * server's selfie strings and selfieErrors for later. A selfie bitmap goes through detectFaces,
 * whose listener records faceResult and faceCount and calls uploadSelfie. onSuccess reports the
 * stored imagePath with those values in a SELFIE_PUT request, and onResponse picks the follow-up
 * by request type, so faceResult and imagePath must be set before onSuccess runs.
 */
package com.brireza.activities;

import com.brireza.R;
import api.RequestType;
import api.ResultCode;
import app.brireza.base.BaseActivity;
import app.brireza.base.ClickHandler;
import callbacks.ResultCallback;
import com.google.mlkit.vision.face.FaceDetection;
import dialogs.DialogUtils;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import app.json.ResponseJsonBuilder;
import androidx.activity.result.ActivityResultLauncher;
import app.callbacks.ActivityCallbacks;
import permissions.PermissionCallbacks;
import app.service.ServiceRequestTask;
import net.ApiResponse;
import app.tasks2.LogoutTask;
import app.ads.AppUtils;
import app.media2.BitmapUploader;
import app.media2.TaskRunnable;
import verification.FaceCheckResult;
import com.google.mlkit.vision.common.InputImage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;

import com.facebook.appevents.g_2;
import com.facebook.appevents.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidationActivity extends BaseActivity implements ResultCallback,
        PermissionCallbacks {
    public static final int DEFAULT_CODE = 0;

    public Button verifyButton;
    public String imagePath;
    public String selfieVerifyText;
    /**
     * Verdict of the last face check: NO_RESULT while detection runs or when it could not run,
     * otherwise set by FaceDetectionListener. Its numeric value keys selfieErrors and is sent as
     * the error parameter.
     */
    public FaceCheckResult faceResult;
    /**
     * Messages keyed by FaceCheckResult value, set only in the branch of applyVerifyStatus that
     * enables selfie capture.
     */
    public JSONObject selfieErrors;
    /**
     * deleteVerifyCode holds the text shown in the delete confirmation dialog.
     */
    public String selfieInfoText, startCameraText, deleteVerifyCode;
    public MenuItem deleteMenuItem;
    public int faceCount;
    public boolean uniVerified;
    public boolean selfieFlag = false;
    public ActivityResultLauncher<Intent> cameraLauncher;

    /**
     * Not final, so a subclass can supply another layout; onCreate inflates whatever this returns.
     */
    public int getLayoutId() {
        return R.layout.validation_activity;
    }

    /**
     * A missing label key throws JSONException, which abandons the rest of applyVerifyStatus.
     */
    public String getLabel(JSONObject json) throws JSONException {
        return json.getString("label");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The launcher is registered in onCreate because result launchers must be registered
        // before the activity starts. Camera results go to ActivityCallbacks with code 14.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityCallbacks(this, 14));
        setActionBarTitle(getString(R.string.action_validation));
        enableHomeButton();
        MultiClickListener listener = new MultiClickListener(this, 0);
        verifyButton = findViewById(R.id.verify_button);
        verifyButton.setOnClickListener(listener);

        // On large tablets none of these layouts change. Otherwise the second ad layout is hidden,
        // and the top one is shown on normal screens or the large one on large screens.
        if (!AppUtils.isLargeTablet(this)) {
            if (!AppUtils.isLargeScreen(this)) {
                findViewById(R.id.adLayoutTop).setVisibility(View.VISIBLE);
                findViewById(R.id.adLayoutT2).setVisibility(View.GONE);
            } else {
                findViewById(R.id.adLayoutLarge).setVisibility(View.VISIBLE);
                findViewById(R.id.adLayoutT2).setVisibility(View.GONE);
            }
        }
        fetchVerifyStatus();
    }

    /**
     * The progress dialog shown here is hidden in onResponse or onFailure. This activity is passed
     * as the request's callback.
     */
    public final void fetchVerifyStatus() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        app.util.AppUtils.addAuthParams(this, params, "1000");
        new ServiceRequestTask(params, this, RequestType.GET_VERIFY).execute();
    }

    /**
     * Expects the data and data.str objects. Any missing key or wrong type throws, the remaining
     * view updates are skipped and the exception goes to g_2.F.
     */
    public final void applyVerifyStatus(JSONObject mainJson) {
        // parsing verification status
        try {
            JSONObject dataJson = mainJson.getJSONObject("data");
            JSONObject strJson = dataJson.getJSONObject("str");
            ((TextView) findViewById(R.id.verify_info)).setText(getLabel(strJson));
            findViewById(R.id.verify_info_layout).setVisibility(View.VISIBLE);

            // mark as verified if already verified
            boolean selfieVerified = dataJson.has("selfie_verified") && dataJson.getInt
                    ("selfie_verified") == 1;
            // selfie_verified counts only when its int value is 1, while uni_verified counts by
            // presence alone, so a value of 0 still sets uniVerified.
            uniVerified = dataJson.has("uni_verified");

            // RegisterValidateActivity skips the fb rows and does not force the selfie layout
            // visible.
            if (!(this instanceof RegisterValidateActivity)) {
                if (dataJson.has("fb_verified")) {
                    ((TextView) findViewById(R.id.txtFbVerifyInfo)).setText(strJson.getString("verified"));
                    findViewById(R.id.fbVerifyInfoLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.fbUploadLayout).setVisibility(View.GONE);
                    findViewById(R.id.btnFbConnect).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.fbVerifyInfoLayout).setVisibility(View.GONE);
                    findViewById(R.id.fbUploadLayout).setVisibility(View.GONE);
                }
                findViewById(R.id.verify_selfie_layout).setVisibility(View.VISIBLE);
            }

            // show the delete menu item when the server allows it
            if (deleteMenuItem != null && dataJson.has("show_delete")) {
                // deleteMenuItem is null until onCreateOptionsMenu has run, so a response arriving
                // first does not show the item. Both show_delete and delete_verify are required.
                if (strJson.has("delete_verify")) {
                    deleteVerifyCode = strJson.getString("delete_verify");
                    deleteMenuItem.setVisible(true);
                }
            }

            // parse selfie verification status if relevant
            boolean showSelfieVerify = dataJson.has("show_verify_selfie") &&
                    dataJson.getBoolean("show_verify_selfie");
            String selfieMessage = null;
            // There are three cases. Already verified shows the verified row and hides the button.
            // Offered verification shows either a server error or the capture texts. Otherwise the
            // whole selfie layout is hidden.
            if (selfieVerified) {
                ((TextView) findViewById(R.id.verify_selfie_info)).setText(strJson.getString
                        ("verified"));
                findViewById(R.id.verify_selfie_verified).setVisibility(View.VISIBLE);
                verifyButton.setVisibility(View.GONE);
                if (strJson.has("signup_verify_selfie_thanks"))
                    selfieMessage = strJson.getString("signup_verify_selfie_thanks");
            } else if (showSelfieVerify) {
                //check for error message in json
                String errorMessage = null;
                if (dataJson.has("selfie_error"))
                    errorMessage = dataJson.getString("selfie_error");

                // A server error hides the verify button and becomes the info text.
                if (errorMessage != null) {
                    verifyButton.setVisibility(View.GONE);
                    selfieMessage = errorMessage;

                } else {
                    selfieErrors = strJson.getJSONObject("selfie_errors");
                    // Joins the three info strings with a blank line between each pair, so A, B
                    // and C read A, blank line, B, blank line, C.
                    String infoFormat = "%1$s\n\n%2$s\n\n%3$s";
                    selfieInfoText = String.format(infoFormat, strJson.getString
                            ("signup_verify_selfie_info_enable_1"), strJson.getString
                            ("signup_verify_selfie_info_enable_2"), strJson.getString(
                            "signup_verify_selfie_info_enable_3"));
                    startCameraText = strJson.getString("start_camera");
                    selfieVerifyText = strJson.getString("signup_verify_selfie");
                    verifyButton.setVisibility(View.VISIBLE);
                    verifyButton.setText(strJson.getString("verify"));
                    findViewById(R.id.verify_selfie_verified).setVisibility(View.GONE);
                    if (strJson.has("signup_verify_selfie_info_full"))
                        selfieMessage = strJson.getString("signup_verify_selfie_info_full");
                }
            } else findViewById(R.id.verify_selfie_layout).setVisibility(View.GONE);

            // selfie information
            if (selfieMessage != null) {
                // The info line is visible only when one of the branches above produced a message.
                findViewById(R.id.selfie_info).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.selfie_info)).setText(selfieMessage);
            } else findViewById(R.id.selfie_info).setVisibility(View.GONE);

        } catch (Exception e) {
            g_2.F("logValidationException", e);
        }
    }

    /**
     * faceResult is reset to NO_RESULT first, so a check that fails or cannot run is later
     * reported as accepted. Accurate mode with classification supplies the eye-open probabilities
     * the listener reads, and faces narrower than 0.1 of the image are not sought. Separate
     * listener objects handle success and failure, and both end in uploadSelfie.
     */
    public final void detectFaces(Bitmap bitmap) {
        showProgressDialog();
        faceResult = FaceCheckResult.NO_RESULT;
        try {
            FaceDetectorOptions options = new FaceDetectorOptions.Builder().setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE).setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL).setMinFaceSize(0.1f).build();
            InputImage image = InputImage.fromBitmap(bitmap, 0);
            FaceDetection.getClient(options).process(image).addOnSuccessListener(new FaceDetectionListener(this, bitmap))
                    .addOnFailureListener(new FaceDetectionListener(this, bitmap));
        } catch (SecurityException e) {
            g_2.F("logValidationException", e);
            uploadSelfie(bitmap);
        }
    }

    /**
     * Stores the path user id/current millis.jpg in imagePath, which onSuccess later sends as pic,
     * then hands the bitmap and bucket to BitmapUploader.
     */
    public final void uploadSelfie(Bitmap bitmap) {
        String dateTaken = String.valueOf(System.currentTimeMillis());
        String username = j.H0(this, "userid", "session_Prefs");
        imagePath = username + "/" + dateTaken + ".jpg";
        String bucket = j.H0(this, "linode_selfie_bucket", null);
        BitmapUploader uploadTask = new BitmapUploader(0, imagePath, this);
        uploadTask.uploadBitmap(this, bitmap, bucket);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        deleteMenuItem = AppUtils.inflateSingleMenuItem(this, menu, R.menu.menu_delete_verify);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_delete_verify) {
            // The confirmation text is deleteVerifyCode from the last status response, and the
            // dispatcher with code 6 handles the answer.
            ButtonClickDispatcher clickHandler = new ButtonClickDispatcher(this, 6);
            DialogUtils.showConfirmDialog(this, deleteVerifyCode, getString(R.string.title_delete),
                    clickHandler);
            return true;
        }
        return false;
    }

    @Override
    public void onResponse(ApiResponse response, JSONObject responseJson) {
        hideProgressDialog();
        // Only successful results are handled; any other result code just hides the progress
        // dialog.
        if (response.resultCode == ResultCode.SUCCESS) {
            // leave the screen once the verification was deleted
            if (response.requestType == RequestType.DELETE_VERIFY) onBackPressed();
            // DELETE_VERIFY matches none of the branches below, so leaving the screen is all it
            // does.
            if (response.requestType == RequestType.GET_VERIFY) applyVerifyStatus(responseJson);
            else if (response.requestType == RequestType.USER_VALIDATE) {
                try {
                    if (ResponseJsonBuilder.hasValue("ret_code", responseJson)) {
                        String message = responseJson.getString("ret_code");
                        DialogUtils.showSimpleDialog(this, message);
                    }
                } catch (Exception e) {
                    g_2.F("logValidationException", e);
                }

                // The status is fetched again after the server's message so the screen shows the
                // new state.
                fetchVerifyStatus();
            } else if (response.requestType == RequestType.LOG_OUT)
                new LogoutTask(new TaskRunnable(this, 28)).execute(new Context[]{this});

            else if (response.requestType == RequestType.SELFIE_PUT) {
                try {
                    // The error text is looked up by the faceResult value, and a missing key
                    // throws to g_2.F with no follow-up. An empty text with ACCEPTED refreshes the
                    // status. Otherwise a data object in the response is applied directly.
                    String error = selfieErrors.getString("" + faceResult.getValue());
                    if (error != null && error.length() > 0) {
                        ClickHandler clickHandler = new ClickHandler(10, this, responseJson);
                        DialogUtils.showDialogWithGravity(this, error, clickHandler);
                    } else if (faceResult == FaceCheckResult.ACCEPTED) {
                        fetchVerifyStatus();
                    } else if (responseJson.has("data")) {
                        applyVerifyStatus(responseJson);
                    }
                } catch (Exception e) {
                    g_2.F("logValidationException", e);
                }
            }
        }
    }

    @Override
    public final void onFailure(int requestCode, Exception ex) {
        hideProgressDialog();
        app.util.AppUtils.reportErrorToServer(this, this, ex);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                              int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        g_2.T0(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List perms) {
        // The camera rationale dialog appears only for request code 3 and only when g_2.g1 returns
        // true for the denied permissions.
        if (g_2.g1(this, perms) && requestCode == 3) {
            String message = this.getString(R.string.permission_camera_rationale);
            DialogUtils.showOkDialog(this, message);
        }
    }

    @Override
    public final void onSuccess(int requestCode) {
        // NO_RESULT counts as accepted, e.g. after a SecurityException the selfie is sent with
        // accepted 1 and error set to the NO_RESULT value. faceResult must be non-null here.
        boolean selfieVerified = faceResult == FaceCheckResult.NO_RESULT || faceResult ==
                FaceCheckResult.ACCEPTED;

        String path = imagePath;
        int error = faceResult.getValue();
        int count = faceCount;
        HashMap<String, String> params = new HashMap<>();
        params.put("get_data", "1");
        params.put("pic", path);
        params.put("accepted", "" + (selfieVerified ? 1 : 0));
        params.put("error", "" + error);
        params.put("face_count", "" + count);
        app.util.AppUtils.addAuthParams(this, params, "930");
        new ServiceRequestTask(params, this, RequestType.SELFIE_PUT).execute();
        showProgressDialog();
    }

    @Override
    public final void onPermissionsGranted(int requestCode, ArrayList results) {
        // Any granted result opens the camera screen, whose result goes to the launcher's
        // callback.
        cameraLauncher.launch(new Intent(this, BuzzCameraActivity.class));
    }
}
