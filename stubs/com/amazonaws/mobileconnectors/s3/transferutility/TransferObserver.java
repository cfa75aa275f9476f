// Stand-in for the AWS Android SDK (aws-android-sdk-core / -s3), used by the app to upload photos and voice
// notes to an S3-compatible bucket (a storage service): TransferUtility really uploads with an HTTP PUT.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {
    private final int id;
    private final String bucket;
    private final String key;
    TransferListener listener;
    volatile TransferState state = TransferState.WAITING;
    TransferState delivered;

    TransferObserver(int id, String bucket, String key) {
        this.id = id;
        this.bucket = bucket;
        this.key = key;
    }

    public int getId() {
        return id;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public TransferState getState() {
        return state;
    }

    /** The state and progress so far are told at once, later ones as they happen. */
    public void setTransferListener(TransferListener listener) {
        // A null listener is stored here and silences later events, while the AWS SDK ignores a
        // null and keeps the old listener.
        this.listener = listener;
        TransferUtility.deliver(this);
    }
}
