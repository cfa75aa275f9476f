/*
 * Four link kinds, with NONE last, in a fixed ordinal order.
 */
package app.ads;

/**
 * Declaration order fixes each constant's ordinal; reordering changes ordinal() values.
 */
public enum LinkType {
    PHONE,
    WEB_URL,
    EMAIL_ADDRESS,
    NONE;
}
