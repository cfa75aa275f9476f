// Stand-in for the AWS Android SDK (aws-android-sdk-core / -s3), used by the app to upload photos and voice
// notes to an S3-compatible bucket (a storage service): TransferUtility really uploads with an HTTP PUT.
package com.amazonaws.regions;

public final class Region {
    private final String name;

    Region(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static Region getRegion(Regions region) {
        // A new object on each call, with no equals, so two lookups never compare equal, while the
        // AWS SDK hands back a shared instance.
        return new Region(region.getName());
    }
}
