// Stand-in for the AWS Android SDK (aws-android-sdk-core / -s3), used by the app to upload photos and voice
// notes to an S3-compatible bucket (a storage service): TransferUtility really uploads with an HTTP PUT.
package com.amazonaws.regions;

/**
 * Only three regions, while the AWS SDK enum lists many more.
 */
public enum Regions {
    US_EAST_1("us-east-1"),
    US_WEST_2("us-west-2"),
    EU_WEST_1("eu-west-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
