/*
 * Turns the face detection result for a selfie into a verdict on the validation activity, then
 * uploads the bitmap whatever the outcome. On failure the activity keeps the verdict it set before
 * detection started. On success this sets faceCount and one FaceCheckResult, which the activity
 * later sends with the upload and uses to pick an error message.
 */
package com.brireza.activities;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.mlkit.vision.face.Face;
import verification.FaceCheckResult;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

public final class FaceDetectionListener implements OnSuccessListener, OnFailureListener {

    public final Bitmap bitmap;
    public final ValidationActivity activity;

    public FaceDetectionListener(ValidationActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onFailure(Exception e) {
        ValidationActivity activity = this.activity;
        Bitmap bitmap = this.bitmap;
        com.facebook.appevents.g_2.u0(e);
        activity.uploadSelfie(bitmap);
    }

    @Override
    public void onSuccess(Object object) {
        List<Face> faces = (List<Face>) object;
        ValidationActivity activity = this.activity;
        Bitmap bitmap = this.bitmap;

        // ACCEPTED survives only when exactly one face passes both the size check and the eye
        // check.
        activity.faceResult = FaceCheckResult.ACCEPTED;
        activity.faceCount = faces.size();

        if (activity.faceCount == 0) {
            activity.faceResult = FaceCheckResult.NO_FACE;
        } else if (activity.faceCount > 1) {
            activity.faceResult = FaceCheckResult.MULTIPLE_FACES;
        } else {
            Face face = faces.get(0);
            Rect box = face.getBoundingBox();
            int width = box.right - box.left;
            // The face must span at least 30% of the bitmap width, e.g. a 300 px box on a 1080 px
            // image gives 0.28 and SMALL_FACE.
            float widthRatio = (float) width / bitmap.getWidth();

            if (widthRatio < 0.3) activity.faceResult = FaceCheckResult.SMALL_FACE;
            else {
                // a value outside [0, 1] counts as 0
                float rightEye = 0, leftEye = 0;
                Float rightEyeCheck = face.getRightEyeOpenProbability(), leftEyeCheck = face.getLeftEyeOpenProbability();
                if (!(rightEyeCheck < 0) && !(rightEyeCheck > 1)) {
                    rightEye = face.getRightEyeOpenProbability();
                }
                if (!(leftEyeCheck < 0) && !(leftEyeCheck > 1)) {
                    leftEye = face.getLeftEyeOpenProbability();
                }

                // Both eyes must look closed, so right 0.2 with left 0.5 stays ACCEPTED.
                if (rightEye < 0.3 && leftEye < 0.3) {
                    activity.faceResult = FaceCheckResult.CLOSED_EYES;
                }
            }
        }
        activity.uploadSelfie(bitmap);
    }
}
