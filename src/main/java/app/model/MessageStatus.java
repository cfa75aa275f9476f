/*
 * Four plain constants with no stored value, unlike MessageType's explicit ints.
 */
package app.model;

/** The send state of a chat message (MessageDetails.status). */
public enum MessageStatus {
    SENT,
    NOT_SENT,
    ERROR_FAILED,
    CONNECTION_FAILED
}
