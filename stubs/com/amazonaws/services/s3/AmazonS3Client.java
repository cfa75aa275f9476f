// Stand-in for the AWS Android SDK (aws-android-sdk-core / -s3), used by the app to upload photos and voice
// notes to an S3-compatible bucket (a storage service): TransferUtility really uploads with an HTTP PUT.
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;

public class AmazonS3Client {
    private final AWSCredentials credentials;
    private final Region region;
    private final ClientConfiguration configuration;
    /**
     * Null until setEndpoint is called, and the region never fills it in, so uploads then end
     * FAILED; the AWS SDK defaults to the S3 endpoint.
     */
    private String endpoint;

    public AmazonS3Client(AWSCredentials credentials, Region region, ClientConfiguration configuration) {
        this.credentials = credentials;
        this.region = region;
        this.configuration = configuration;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public ClientConfiguration getClientConfiguration() {
        return configuration;
    }

    public AWSCredentials getCredentials() {
        return credentials;
    }
}
