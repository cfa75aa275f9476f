/*
 * A holder built once per message with the host screen, the adapter and two flags. Only
 * linkWarningAccepted can change after construction, so accepting the warning updates this handler
 * in place.
 */
package com.brireza.activities;

/**
 * What a tap on a link in one chat message may do (LinkTouchMethod / LinkGestureListener): links in
 * my own messages open directly, as do all links once the user chose "never show again" for the
 * link warning; otherwise a warning dialog comes first.
 */
public final class LinkClickHandler {
    public final MessageDetailsActivity host;
    /** The message is mine, so its links need no warning. */
    public final boolean openLinksDirectly;
    /** The warning was accepted (for good, or once in this chat). */
    public boolean linkWarningAccepted;
    public final MessageListAdapter adapter;

    public LinkClickHandler(MessageDetailsActivity host, boolean neverShowAgain, boolean isSentByMe,
                            MessageListAdapter adapter) {
        this.host = host;
        // The never-show-again choice seeds the accepted flag, so such a user starts with the
        // warning already accepted.
        this.linkWarningAccepted = neverShowAgain;
        this.openLinksDirectly = isSentByMe;
        this.adapter = adapter;
    }
}
