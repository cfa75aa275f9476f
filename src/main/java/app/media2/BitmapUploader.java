/*
 * Compresses a bitmap to a JPEG file in the app cache, then uploads it with the AWS S3
 * TransferUtility. The bucket comes from the caller and the object key from the constructor, and
 * the object is publicly readable. Results go to the ResultCallback, tagged with requestCode. A
 * local write error or missing connection data fails at once. Completion or failure of the
 * transfer is reported later by TransferProgressListener, which reads requestCode and
 * callbackHolder back from this object.
 */
package app.media2;

import android.graphics.Bitmap;

import app.ads.AppUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.brireza.helper.MyApplication;
import com.facebook.appevents.j;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUploader {

    /**
     * Passed back unchanged with every onSuccess and onFailure, so one callback can tell several
     * uploads apart.
     */
    public final int requestCode;
    public final String fileKey;
    public final callbacks.ResultCallback callbackHolder;

    public BitmapUploader(int requestCode, String fileKey, callbacks.ResultCallback callback) {
        this.requestCode = requestCode;
        this.fileKey = fileKey;
        this.callbackHolder = callback;
    }

    /**
     * str is the destination bucket. If it is null, the upload fails with missing_linode_data, but
     * only after the cache file has been written.
     */
    public final void uploadBitmap(AppCompatActivity activity, Bitmap bitmap, String str) {
        int i = this.requestCode;
        callbacks.ResultCallback resultCallback = this.callbackHolder;
        // The file is named after the current millisecond time, so uploads made at different times
        // get different cache files.
        File file = new File(activity.getCacheDir(), "" + System.currentTimeMillis());
        try {
            file.createNewFile();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting. The whole image is held in memory as a byte
            // array before it is written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteArray);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            resultCallback.onFailure(i, e);
            return;
        }
        // The S3 credentials come from the application's cachedAppId and cachedLanguage fields.
        // The endpoint is read through j.H0 under the key linode_end_point.
        String accessKey = ((MyApplication) activity.getApplication()).cachedAppId;
        String secretKey = ((MyApplication) activity.getApplication()).cachedLanguage;
        String strH0 = j.H0(activity, "linode_end_point", null);
        // All four values are required. If any is null, onFailure gets missing_linode_data, the
        // same name is logged as an analytics event, and nothing is uploaded.
        if (accessKey == null || secretKey == null || strH0 == null || str == null) {
            resultCallback.onFailure(i, new Exception("missing_linode_data"));
            AppUtils.logAnalyticsEvent(activity, "missing_linode_data");
            return;
        }
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // Allows up to 3 retries, with connect and socket timeouts of 300000 ms (five minutes).
        clientConfiguration.setMaxErrorRetry(3);
        clientConfiguration.setConnectionTimeout(300000);
        clientConfiguration.setSocketTimeout(300000);
        BasicAWSCredentials basicAWSCredentials = new BasicAWSCredentials(accessKey, secretKey);
        // The region is fixed at US_EAST_1. setEndpoint then points requests at the stored host
        // instead of the regional AWS one.
        AmazonS3Client amazonS3Client = new AmazonS3Client(basicAWSCredentials, RegionUtils.getRegion(Regions.US_EAST_1.getName()), clientConfiguration);
        amazonS3Client.setEndpoint(strH0);
                TransferUtility.Builder builder = TransferUtility.builder();
        builder.context(activity.getApplicationContext());
        builder.s3Client(amazonS3Client);
        TransferUtility transferUtilityA = builder.build();
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType("image/jpeg");
        // The content type makes the object serve as image/jpeg. The listener forwards the
        // transfer's completion or failure to callbackHolder.
        transferUtilityA.upload(str, this.fileKey, file, objectMetadata, CannedAccessControlList.PublicRead).setTransferListener(new TransferProgressListener(this));
    }
}
