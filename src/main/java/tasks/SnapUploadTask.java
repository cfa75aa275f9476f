package tasks;

import android.os.AsyncTask;
import android.util.Base64;

import app.service.RequestListener;
import app.service.ServiceRequestTask;

import com.facebook.appevents.g_2;

import net.ApiResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Uploads one photo of the user (PhotosEditActivity.uploadSnap): the JPEG read from inputStream is
 * sent base64-encoded as "image" with action 1500 (UPLOAD_SNAP), together with the face data
 * (text: a JSON list of face bounds), whether faces were checked, the detection time and the
 * recognised text (extras). The reply reaches the listener with the response's request type. When
 * the photo cannot be read, the listener gets the prepared (FAILURE) response at once.
 */
public final class SnapUploadTask extends AsyncTask<Void, Void, HashMap<String, String>> {
    public RequestListener listener;
    public ApiResponse response;
    public InputStream inputStream;
    public String text;
    public long elapsedMillis;
    public boolean faceChecked;
    public JSONObject extras;

    @Override
    protected final HashMap<String, String> doInBackground(Void... voids) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            inputStream.close();
            HashMap<String, String> params = new HashMap<>();
            params.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            params.put("faces", text != null ? text : "");
            params.put("face_checked", faceChecked ? "1" : "0");
            params.put("face_time", "" + elapsedMillis);
            if (extras != null) {
                params.put("text_json", extras.toString());
            }
            return params;
        } catch (Exception e) {
            g_2.F("logSnapUploadException", e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(HashMap<String, String> params) {
        if (params == null) {
            listener.onResponse(response, null);
            return;
        }
        HashMap map = params;
        app.util.AppUtils.addAuthParams(listener.getContext(), map, "1500");
        new ServiceRequestTask(map, listener, (api.RequestType) response.requestType).execute();
    }
}
