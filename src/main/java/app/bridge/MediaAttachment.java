/*
 * Uploads one image attachment of a message to object storage through the AWS S3 client, as two
 * objects: a thumbnail and a full image. Bytes come from a content Uri or a Bitmap and are written
 * to a new cache file. uploadFile then starts a TransferUtility upload of that file, watched by a
 * PhotoUploadListener that sets the flags below. The failure paths here and the listener clear
 * isPending and call message.onUploadsFinished, so message must be set before any upload starts.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.helper.MyApplication;

import app.ads.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MediaAttachment {

    /**
     * True while this attachment's uploads are in flight; MessageDetails.onUploadsFinished decides
     * nothing until no attachment has it set.
     */
    public boolean isPending = false;

    /**
     * Set only once both thumbnail and full image have completed; it decides whether the
     * attachment is kept when the message is resent.
     */
    public boolean isUploaded = false;

    /**
     * Set when the full-size transfer completes; isUploaded is derived from this flag together
     * with isThumbUploaded.
     */
    public boolean isFullUploaded = false;

    public boolean isThumbUploaded = false;

    /**
     * Failure flags for each half; once both are set, a later failure report returns without
     * calling the message again.
     */
    public boolean isFullFailed = false;

    public boolean isThumbFailed = false;
    public final long id;
    public final String path;
    /**
     * Receives the constructor's messageId argument.
     */
    public final long ownerConversationId;
    public MessageDetails message;

    public MediaAttachment(long attachmentId, long messageId, String str) {
        this.id = attachmentId;
        this.path = str;
        this.ownerConversationId = messageId;
    }

    /**
     * Copies everything readable from the Uri into a new cache file named by the current time in
     * milliseconds, then uploads it under key str, with z marking a thumbnail. Any exception while
     * opening, reading or writing ends the attempt: the attachment stops pending and the message
     * is told, with isUploaded left false.
     */
    public final void uploadFromUri(
            MessageDetailsActivity messageDetailsActivity, String str, boolean z, Uri uri) {
        InputStream inputStreamOpenInputStream;
        byte[] byteArray;
        FileOutputStream fileOutputStream;
        File file =
                new File(messageDetailsActivity.getCacheDir(), "" + System.currentTimeMillis());
        try {
            file.createNewFile();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns -1, so the whole content is held in
            // memory before the file is written.
            byte[] bArr = new byte[1024];
            inputStreamOpenInputStream = messageDetailsActivity.getContentResolver().openInputStream(uri);
            while (true) {
                int i = inputStreamOpenInputStream.read(bArr);
                if (i == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, i);
            }
            byteArray = byteArrayOutputStream.toByteArray();
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteArray);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            this.isPending = false;
            this.message.onUploadsFinished();
            return;
        }
        uploadFile(messageDetailsActivity, str, z, file);
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into a cache file and uploads it as uploadFromUri
     * does; an IOException ends the attempt in the same way.
     */
    public final void uploadBitmap(
            Context context, Bitmap bitmap, String str, boolean z) {
        FileOutputStream fileOutputStream;
        File file = new File(context.getCacheDir(), "" + System.currentTimeMillis());
        try {
            file.createNewFile();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteArray);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            this.isPending = false;
            this.message.onUploadsFinished();
            return;
        }
        uploadFile(context, str, z, file);
    }

    // Uploads the file to the configured bucket; the listener reports the result back.
    public final void uploadFile(Context context, String str, boolean z, File file) {
        // The context must be an Activity whose application is a MyApplication, or these casts
        // throw ClassCastException.
        Activity activity = (Activity) context;
        String str2 = ((MyApplication) activity.getApplication()).cachedAppId;
        String str3 = ((MyApplication) activity.getApplication()).cachedLanguage;
        String str4 = com.facebook.appevents.j.H0(context, "linode_end_point", null);
        String str5 = com.facebook.appevents.j.H0(context, "linode_bucket", null);
        // If either cached application value, the endpoint or the bucket is null, nothing is
        // uploaded: the attachment stops pending, the message is told, and an analytics event is
        // logged.
        if (str2 == null
                || str3 == null
                || str4 == null
                || str5 == null) {
            this.isPending = false;
            this.message.onUploadsFinished();
            AppUtils.logAnalyticsEvent(context, "missing_linode_data");
            return;
        }
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // Up to 3 retries, and 300000 ms, that is five minutes, for both the socket and the
        // connection timeout.
        clientConfiguration.setMaxErrorRetry(3);
        clientConfiguration.setSocketTimeout(300000);
        clientConfiguration.setConnectionTimeout(300000);
        // The cached application id and language are passed as the access key and the secret key.
        BasicAWSCredentials basicAWSCredentials =
                new BasicAWSCredentials(str2, str3);
        AmazonS3Client client =
                new AmazonS3Client(
                        basicAWSCredentials, RegionUtils.getRegion(Regions.US_EAST_1.getName()), clientConfiguration);
        // The endpoint replaces the default one for the US East 1 region given above, so requests
        // go to the configured host.
        client.setEndpoint(str4);
        TransferUtility.Builder builder = TransferUtility.builder();
        builder.context(context.getApplicationContext());
        builder.s3Client(client);
        TransferUtility transferUtility = builder.build();
        ObjectMetadata objectMetadata = new ObjectMetadata();
        // Every object is tagged image/jpeg, including files copied from a Uri, and is uploaded
        // with a public-read ACL under key str in bucket str5.
        objectMetadata.setContentType("image/jpeg");
        transferUtility
                .upload(str5, str, file, objectMetadata, CannedAccessControlList.PublicRead)
                .setTransferListener(new PhotoUploadListener(this, z));
    }
}
