package tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.ads.AppUtils;
import app.service.RequestListener;
import app.service.ServiceRequestTask;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.brireza.helper.MyApplication;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;

import net.ApiResponse;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Uploads one photo of the user (PhotosEditActivity.uploadSnap), the way the app's other uploads go:
 * the JPEG read from inputStream is written to a cache file and put to the S3-compatible storage
 * (keys from MyApplication, endpoint pref linode_end_point, bucket pref linode_bucket) under
 * "<userid>/<millis>.jpg"; then action 1500 (UPLOAD_SNAP) tells the server the key and bucket,
 * together with the face data (text: a JSON list of face bounds), whether faces were checked, the
 * detection time and the recognised text (extras). The reply reaches the listener with the
 * response's request type. When the photo cannot be read or stored, the listener gets the prepared
 * (FAILURE) response.
 */
public final class SnapUploadTask extends AsyncTask<Void, Void, File> implements TransferListener {
    public RequestListener listener;
    public ApiResponse response;
    public InputStream inputStream;
    public String text;
    public long elapsedMillis;
    public boolean faceChecked;
    public JSONObject extras;
    public String bucket;
    public String key;

    @Override
    protected final File doInBackground(Void... voids) {
        try {
            File file = new File(listener.getContext().getCacheDir(), "snap" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            inputStream.close();
            return file;
        } catch (Exception e) {
            g_2.F("logSnapUploadException", e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(File file) {
        Context context = listener.getContext();
        MyApplication app = (MyApplication) context.getApplicationContext();
        String endPoint = j.H0(context, "linode_end_point", null);
        bucket = j.H0(context, "linode_bucket", null);
        if (file == null || app.cachedAppId == null || app.cachedLanguage == null || endPoint == null || bucket == null) {
            AppUtils.logAnalyticsEvent(context, "missing_linode_data");
            listener.onResponse(response, null);
            return;
        }
        key = j.H0(context, "userid", "session_Prefs") + "/" + System.currentTimeMillis() + ".jpg";
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(3);
        AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(app.cachedAppId, app.cachedLanguage),
                RegionUtils.getRegion(Regions.US_EAST_1.getName()), clientConfiguration);
        s3Client.setEndpoint(endPoint);
        TransferUtility.Builder builder = TransferUtility.builder();
        builder.context(context.getApplicationContext());
        builder.s3Client(s3Client);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");
        builder.build().upload(bucket, key, file, metadata, CannedAccessControlList.PublicRead).setTransferListener(this);
    }

    @Override
    public final void onStateChanged(int id, TransferState state) {
        if (state == TransferState.COMPLETED) {
            HashMap params = new HashMap();
            params.put("key", key);
            params.put("bucket", bucket);
            params.put("faces", text != null ? text : "");
            params.put("face_checked", faceChecked ? "1" : "0");
            params.put("face_time", "" + elapsedMillis);
            if (extras != null) {
                params.put("text_json", extras.toString());
            }
            app.util.AppUtils.addAuthParams(listener.getContext(), params, "1500");
            new ServiceRequestTask(params, listener, (api.RequestType) response.requestType).execute();
        } else if (state == TransferState.FAILED) {
            listener.onResponse(response, null);
        }
    }

    @Override
    public final void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
    }

    @Override
    public final void onError(int id, Exception e) {
        g_2.F("logSnapUploadException", e);
        listener.onResponse(response, null);
    }
}
