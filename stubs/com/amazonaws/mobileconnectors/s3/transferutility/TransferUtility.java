// Stand-in for the AWS Android SDK (aws-android-sdk-core / -s3), used by the app to upload photos and voice
// notes to an S3-compatible bucket (a storage service): an upload really sends the file's bytes with one HTTP PUT to
// <endpoint>/<bucket>/<key> (endpoint as set on the client; https:// is assumed when it names no scheme), on a
// background thread; the listener is told IN_PROGRESS, then COMPLETED (2xx answer) or FAILED, on the main thread.
// What was uploaded is also kept in memory (TransferUtility.stored).
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;

import com.amazonaws.ClientConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final Map<String, byte[]> STORE = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger(1);

    private final AmazonS3Client s3;
    private final Context context;

    TransferUtility(AmazonS3Client s3, Context context) {
        this.s3 = s3;
        this.context = context;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AmazonS3Client s3;
        private Context context;

        public Builder s3Client(AmazonS3Client s3) {
            this.s3 = s3;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public TransferUtility build() {
            if (s3 == null || context == null) {
                throw new IllegalArgumentException("AmazonS3 client and context are required");
            }
            return new TransferUtility(s3, context.getApplicationContext());
        }
    }

    /** Reads the file now and sends it with an HTTP PUT to endpoint/bucket/key (see the top of this file). */
    public TransferObserver upload(String bucket, String key, File file, ObjectMetadata metadata, CannedAccessControlList acl) {
        if (file == null || file.isDirectory() || !file.exists()) {
            throw new IllegalArgumentException("Invalid file: " + file);
        }
        final TransferObserver observer = new TransferObserver(IDS.getAndIncrement(), bucket, key);
        final byte[] bytes;
        try {
            // The whole file is read into memory when upload is called, while the AWS SDK reads it
            // in the background and sends large files in parts.
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            observer.state = TransferState.FAILED;
            return observer;
        }
        observer.state = TransferState.IN_PROGRESS;
        final String endpoint = s3.getEndpoint();
        final String contentType = metadata == null ? null : metadata.getContentType();
        final ClientConfiguration config = s3.getClientConfiguration();
        Thread worker = new Thread(() -> {
            boolean ok = false;
            try {
                // The request is never signed and the client's credentials are never read, unlike
                // the AWS SDK, so a bucket that needs authentication answers with an error and the
                // upload ends FAILED.
                ok = put(endpoint, bucket, key, bytes, contentType, acl, config);
            } catch (Exception e) {
                android.util.Log.w("TransferUtility", "upload failed: " + bucket + "/" + key, e);
            }
            if (ok) {
                STORE.put(storeKey(endpoint, bucket, key), bytes);
            }
            observer.state = ok ? TransferState.COMPLETED : TransferState.FAILED;
            deliver(observer);
        }, "s3-upload-" + observer.getId());
        worker.setDaemon(true);
        worker.start();
        return observer;
    }

    static boolean put(String endpoint, String bucket, String key, byte[] bytes, String contentType,
                       CannedAccessControlList acl, ClientConfiguration config) throws IOException {
        if (endpoint == null || endpoint.isEmpty()) {
            return false;
        }
        String base = endpoint.contains("://") ? endpoint : "https://" + endpoint;
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/" + bucket + "/" + key).openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            if (config != null) {
                connection.setConnectTimeout(config.getConnectionTimeout());
                connection.setReadTimeout(config.getSocketTimeout());
            }
            connection.setRequestProperty("Content-Type", contentType != null ? contentType : "application/octet-stream");
            // Only PublicRead adds an x-amz-acl header, so PublicReadWrite sends none, while the
            // AWS SDK sends the header for the canned ACL chosen.
            if (acl == CannedAccessControlList.PublicRead) {
                connection.setRequestProperty("x-amz-acl", "public-read");
            }
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } finally {
            connection.disconnect();
        }
    }

    public TransferObserver upload(String bucket, String key, File file) {
        return upload(bucket, key, file, new ObjectMetadata(), CannedAccessControlList.Private);
    }

    /** What an upload stored, or null. */
    public static byte[] stored(String endpoint, String bucket, String key) {
        return STORE.get(storeKey(endpoint, bucket, key));
    }

    static String storeKey(String endpoint, String bucket, String key) {
        return endpoint + "/" + bucket + "/" + key;
    }

    /** Tells the listener the observer's state unless it was already told that state. */
    static void deliver(TransferObserver observer) {
        final TransferListener listener;
        final TransferState state;
        synchronized (observer) {
            listener = observer.listener;
            state = observer.state;
            if (listener == null || state == observer.delivered) {
                return;
            }
            observer.delivered = state;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (state == TransferState.COMPLETED) {
                // Progress is told once, as 1 of 1 just before COMPLETED, not as byte counts
                // during the upload as in the AWS SDK.
                listener.onProgressChanged(observer.getId(), 1, 1);
            }
            listener.onStateChanged(observer.getId(), state);
        });
    }
}
