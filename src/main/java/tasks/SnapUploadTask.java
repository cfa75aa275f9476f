/*
 * Decodes a photo on a background thread, uploads the bitmap to storage, then registers the stored
 * key with the server. Control runs doInBackground, then onPostExecute, then BitmapUploader, then
 * onSuccess or onFailure. Before execute, the response must already carry its request type, and
 * listener, inputStream and the face fields must be set. Any decode or upload failure ends at
 * listener.onResponse with the prepared response and null data.
 */
package tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import app.media2.BitmapUploader;
import app.service.RequestListener;
import app.service.ServiceRequestTask;

import callbacks.ResultCallback;

import com.facebook.appevents.g_2;
import com.facebook.appevents.j;

import net.ApiResponse;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Uploads one photo of the user (PhotosEditActivity.uploadSnap), the way the app's other uploads go:
 * the JPEG read from inputStream goes through BitmapUploader to the S3-compatible storage (bucket
 * pref linode_bucket) under "<userid>/<millis>.jpg"; then action 1500 (UPLOAD_SNAP) tells the server
 * the key and bucket, together with the face data (text: a JSON list of face bounds), whether faces
 * were checked, the detection time and the recognised text (extras). The reply reaches the listener
 * with the response's request type. When the photo cannot be read or stored, the listener gets the
 * prepared (FAILURE) response.
 */
public final class SnapUploadTask extends AsyncTask<Void, Void, Bitmap> implements ResultCallback {
    public RequestListener listener;
    public ApiResponse response;
    public InputStream inputStream;
    public String text;
    public long elapsedMillis;
    public boolean faceChecked;
    public JSONObject extras;
    public String bucket;
    /**
     * bucket and key are set in onPostExecute and read again in onSuccess, so the server gets the
     * same key the bitmap was stored under.
     */
    public String key;

    @Override
    protected final Bitmap doInBackground(Void... voids) {
        try {
            // decodeStream returns null for data it cannot decode, which onPostExecute treats the
            // same as an exception.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            g_2.F("logSnapUploadException", e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        // Runs on the UI thread; the listener's context is used for the preferences and, cast to
        // AppCompatActivity, for the upload.
        Context context = listener.getContext();
        if (bitmap == null) {
            listener.onResponse(response, null);
            return;
        }
        bucket = j.H0(context, "linode_bucket", null);
        // The key is the user id, a slash, then the current millis: user 42 at millis 123456 gives
        // "42/123456.jpg".
        key = j.H0(context, "userid", "session_Prefs") + "/" + System.currentTimeMillis() + ".jpg";
        // This task is the upload callback; request code 0 comes back to onSuccess and onFailure,
        // which do not use it.
        new BitmapUploader(0, key, this).uploadBitmap((AppCompatActivity) context, bitmap, bucket);
    }

    @Override
    public final void onSuccess(int requestCode) {
        HashMap params = new HashMap();
        params.put("key", key);
        params.put("bucket", bucket);
        // faces is always sent, as an empty string when no face data was set.
        params.put("faces", text != null ? text : "");
        // face_checked goes as "1" or "0", and face_time as decimal millis, e.g. "350".
        params.put("face_checked", faceChecked ? "1" : "0");
        params.put("face_time", "" + elapsedMillis);
        // text_json is left out entirely when no recognised text was given.
        if (extras != null) {
            params.put("text_json", extras.toString());
        }
        // Adds the auth fields and action 1500 to params before sending.
        app.util.AppUtils.addAuthParams(listener.getContext(), params, "1500");
        // The reply reaches listener under the request type the prepared response holds.
        new ServiceRequestTask(params, listener, (api.RequestType) response.requestType).execute();
    }

    @Override
    public final void onFailure(int requestCode, Exception e) {
        g_2.F("logSnapUploadException", e);
        listener.onResponse(response, null);
    }
}
