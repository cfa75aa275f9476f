/*
 * Holds the arguments for PhotosEditActivity.uploadSnap and calls it once recognition ends, from
 * either listener. Success passes the recognised text converted by extractTextJson; failure hands
 * the exception to g_2.F and passes null in its place. All fields must be set before the task
 * completes, since both paths read them.
 */
package callbacks;

import com.brireza.activities.PhotosEditActivity;
import com.facebook.appevents.g_2;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.text.Text;

/**
 * Text recognition of a photo before its upload (PhotosEditActivity.recognizeTextThenUpload). It
 * carries the upload arguments; when recognition ends the photo is uploaded, with the recognised
 * text as JSON (app.ads.AppUtils.extractTextJson) or, after a failure, without it.
 */
public final class RecognitionCallback implements OnSuccessListener<Text>, OnFailureListener {
    public PhotosEditActivity activity;
    public byte[] imageBytes;
    public String text;
    public boolean faceChecked;
    public long startTime;

    @Override
    public final void onSuccess(Text result) {
        activity.uploadSnap(imageBytes, app.ads.AppUtils.extractTextJson(result), text, faceChecked, startTime);
    }

    @Override
    public final void onFailure(Exception e) {
        g_2.F("detectTextFromImageException", e);
        activity.uploadSnap(imageBytes, null, text, faceChecked, startTime);
    }
}
