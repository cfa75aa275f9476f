/*
 * Three states of an upload: still running, finished, or failed.
 */
package app.media2;

public enum UploadStatus {
    INPROGRESS,
    SUCCESS,
    FAIL
}
