package app.media2;

import android.graphics.Bitmap;

import app.ads.AppUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.logging.Log;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.brireza.helper.MyApplication;
import com.facebook.appevents.j;

import i.m_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUploader {

    public final int requestCode;
    public final String fileKey;
    public final app.upload.ResultCallback callbackHolder;

    public BitmapUploader(int requestCode, String fileKey, app.upload.ResultCallback callback) {
        this.requestCode = requestCode;
        this.fileKey = fileKey;
        this.callbackHolder = callback;
    }

    public final void uploadBitmap(m_2 activity, Bitmap bitmap, String str) {
        int i = this.requestCode;
        app.upload.ResultCallback resultCallback = this.callbackHolder;
        File file = new File(activity.getCacheDir(), "" + System.currentTimeMillis());
        try {
            file.createNewFile();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteArray);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            resultCallback.onFailure(i, e);
        }
        String accessKey = ((MyApplication) activity.getApplication()).cachedAppId;
        String secretKey = ((MyApplication) activity.getApplication()).cachedLanguage;
        String strH0 = j.H0(activity, "linode_end_point", null);
        if (accessKey == null || secretKey == null || strH0 == null || str == null) {
            resultCallback.onFailure(i, new Exception("missing_linode_data"));
            AppUtils.logAnalyticsEvent(activity, "missing_linode_data");
            return;
        }
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.b = 3;
        clientConfiguration.f = 300000;
        clientConfiguration.e = 300000;
        BasicAWSCredentials basicAWSCredentials = new BasicAWSCredentials(accessKey, secretKey);
        AmazonS3Client amazonS3Client = new AmazonS3Client(basicAWSCredentials, RegionUtils.a(Regions.US_EAST_1.getName()), clientConfiguration);
        amazonS3Client.q(strH0);
        Log log = TransferUtility.f;
        TransferUtility.Builder builder = new TransferUtility.Builder();
        builder.b = activity.getApplicationContext();
        builder.a = amazonS3Client;
        TransferUtility transferUtilityA = builder.a();
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.h("image/jpeg");
        transferUtilityA.d(str, this.fileKey, file, objectMetadata, CannedAccessControlList.PublicRead).a(new TransferProgressListener(this));
        TransferState state = TransferState.WAITING;
    }
}
