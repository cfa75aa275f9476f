// Stand-in for the AWS Android SDK (aws-android-sdk-core / -s3), used by the app to upload photos and voice
// notes to an S3-compatible bucket (a storage service): TransferUtility really uploads with an HTTP PUT.
package com.amazonaws.services.s3.model;

/**
 * Fewer values than the AWS SDK enum.
 */
public enum CannedAccessControlList {
    Private,
    PublicRead,
    PublicReadWrite
}
