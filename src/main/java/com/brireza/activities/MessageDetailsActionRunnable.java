/*
 * Runnable for the chat screen that shows the typing indicator when mode is 0 and hides it for any
 * other mode, so one class covers both transitions.
 */
package com.brireza.activities;

public final class MessageDetailsActionRunnable implements Runnable {
    public final MessageDetailsActivity activity;
    public final int mode;

    @Override // java.lang.Runnable
    public void run() {
        switch (this.mode) {
            case 0:
                this.activity.showTypingIndicator();
                return;
            default:
                this.activity.hideTypingIndicator();
                return;
        }
    }

    public MessageDetailsActionRunnable(MessageDetailsActivity messageDetailsActivity, int mode) {
        this.mode = mode;
        this.activity = messageDetailsActivity;
    }
}
