/*
 * Two media kinds, photo and video, as an enum.
 */
package media;

public enum MediaType {
    PHOTO,
    VIDEO
}
