// Stand-in for the AWS Android SDK (aws-android-sdk-core / -s3), used by the app to upload photos and voice
// notes to an S3-compatible bucket (a storage service): TransferUtility really uploads with an HTTP PUT.
package com.amazonaws;

public class ClientConfiguration {
    /**
     * Only stored: the stub's upload sends each PUT once and never retries, unlike the AWS SDK.
     */
    private int maxErrorRetry = -1;
    private int socketTimeout = 15000;
    private int connectionTimeout = 15000;

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }
}
