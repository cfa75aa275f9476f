/*
 * Holds a final reference to the chat screen it was built for; no other state or behaviour lives
 * here.
 */
package app.core;

import com.brireza.activities.MessageDetailsActivity;

/**
 * The chat screen's message helper. MessageDetailsActivity makes one in onCreate and keeps it for
 * its lifetime; it holds the screen it belongs to.
 */
public final class MessageHelper {
    public final MessageDetailsActivity activity;

    public MessageHelper(MessageDetailsActivity activity) {
        this.activity = activity;
    }
}
