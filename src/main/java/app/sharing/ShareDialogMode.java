/*
 * Lists four share-dialog modes; their declaration order fixes their ordinal values.
 */
package app.sharing;

public enum ShareDialogMode {
    AUTOMATIC,
    NATIVE,
    WEB,
    FEED
}
