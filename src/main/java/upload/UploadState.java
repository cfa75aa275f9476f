/*
 * The three states one chat video part's upload can be in.
 */
package upload;

/** Where the upload of one part of a chat video stands (VideoMessage). */
public enum UploadState {
    SUCCESS,
    FAILED,
    UPLOADING
}
