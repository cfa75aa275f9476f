// Stand-in for the AWS Android SDK (aws-android-sdk-core / -s3), used by the app to upload photos and voice
// notes to an S3-compatible bucket (a storage service): TransferUtility really uploads with an HTTP PUT.
package com.amazonaws.regions;

public final class RegionUtils {
    private RegionUtils() {
    }

    public static Region getRegion(String regionName) {
        // Any non-null name gives a Region here, while the AWS SDK gives null for a name it does
        // not know.
        return regionName == null ? null : new Region(regionName);
    }
}
