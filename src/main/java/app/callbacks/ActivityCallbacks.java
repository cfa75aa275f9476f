/*
 * Implements three unrelated listener interfaces on one object, with kind and owner picking the
 * behaviour. The consent and item-click callbacks don't read kind; the activity-result callback
 * separates kind 14 from the rest. owner is cast to the screen type each path expects, so it must
 * match that type.
 */
package app.callbacks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.brireza.activities.AboutUsActivity;
import com.brireza.activities.ConsentStatusListener;
import com.brireza.activities.ValidationActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import dialogs.DialogUtils;

/**
 * Small screen callbacks chosen by kind:
 * 9: the about screen's consent-update success: shows the consent form when one is required,
 * then ConsentStatusListener decides on the privacy options button;
 * 11: a tap on a row of the signup error list closes the list dialog;
 * 12: the result of the report screen opened from the report reasons: RESULT_OK closes them;
 * 14: the selfie taken by the camera screen for the verification: the saved picture is read and
 * its faces checked.
 */
public final class ActivityCallbacks implements ConsentInformation.OnConsentInfoUpdateSuccessListener, AdapterView.OnItemClickListener,
        ActivityResultCallback<ActivityResult> {
    public final Object owner;
    public final int kind;

    public ActivityCallbacks(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    // kind 9
    @Override
    public void onConsentInfoUpdateSuccess() {
        AboutUsActivity activity = (AboutUsActivity) this.owner;
        // ConsentStatusListener gets the outcome once the form has been shown or skipped.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentStatusListener(activity));
    }

    // kind 11
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The shared currentDialog may be null or already hidden, so it is dismissed only while
        // showing. The tapped position is not used.
        if (DialogUtils.currentDialog != null && DialogUtils.currentDialog.isShowing()) {
            DialogUtils.currentDialog.dismiss();
        }
    }

    // kinds 12 and 14
    @Override
    public void onActivityResult(ActivityResult result) {
        // A cancelled, failed or missing result does nothing for either kind.
        if (result == null || result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        if (kind == 14) {
            ValidationActivity activity = (ValidationActivity) this.owner;
            // Missing result data or a missing extra gives a null name, and the method ends here.
            String fileName = result.getData() == null ? null : result.getData().getStringExtra("captured_image_name");
            if (fileName == null) {
                return;
            }
            // The camera screen writes the picture to the app's private files and returns its name.
            try (java.io.InputStream in = activity.openFileInput(fileName)) {
                // decodeStream returns null for data it can't decode, so detectFaces only ever
                // gets a real bitmap. The try-with-resources closes the stream on every path.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    activity.detectFaces(bitmap);
                }
            } catch (Exception e) {
                // A missing file (FileNotFoundException) or a read failure lands here, and the
                // result is dropped.
                com.facebook.appevents.g_2.F("logSelfieException", e);
            }
            return;
        }
        ((Activity) this.owner).finish();
    }
}
