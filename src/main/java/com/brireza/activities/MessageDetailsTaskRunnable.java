/*
 * Runnable for the chat screen whose mode selects one step: save messages, show or hide the typing
 * indicator, save the conversation, close with a result, or animate the typing bubble. The
 * animation mode reposts itself on the activity's typingHandler and keeps running while a typing
 * message exists.
 */
package com.brireza.activities;

import android.app.Activity;
import android.content.Intent;

import app.bridge.MessageDetails;

public final class MessageDetailsTaskRunnable implements Runnable {
    public final int mode;
    public final MessageDetailsActivity activity;

    @Override // java.lang.Runnable
    public void run() {
        switch (this.mode) {
            case 0:
                this.activity.saveMessagesToDb();
                return;
            case 1:
                this.activity.showTypingIndicator();
                return;
            case 2:
                this.activity.hideTypingIndicator();
                return;
            case 3:
                this.activity.saveConversation();
                return;
            case 4:
                // The result carries action=1 with RESULT_OK so the caller can tell how the chat
                // closed. setResult has to come before finish for the result to be delivered.
                Intent intent = new Intent();
                intent.putExtra("action", 1);
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
                return;
            default:
                MessageDetails contactMessage = this.activity.conversation.findTypingMessage();
                String str = this.activity.typingText;
                if (contactMessage != null) {
                    // The dot count cycles from 0 to 7. At 0 the text resets to typingText;
                    // otherwise one "." is appended. The frames go typingText, then one dot, up to
                    // seven dots, then reset, so a full cycle is 8 frames at 400 ms each, 3.2 s.
                    if (this.activity.typingDots == 0) {
                        contactMessage.message = str;
                    } else {
                        contactMessage.message = contactMessage.message + ".";
                    }
                    MessageDetailsActivity messageDetailsActivity = this.activity;
                    messageDetailsActivity.typingDots = messageDetailsActivity.typingDots + 1;
                    if (this.activity.typingDots == 8) {
                        this.activity.typingDots = 0;
                    }
                    // Transcript mode 1 (TRANSCRIPT_MODE_NORMAL) scrolls to the bottom on a data
                    // change only if the list is already at the bottom.
                    this.activity.messageList.setTranscriptMode(1);
                    this.activity.messageAdapter.notifyDataSetChanged();
                    // The self-repost keeps the loop going. Once findTypingMessage returns null,
                    // the runnable returns without reposting, which ends the animation.
                    this.activity.typingHandler.postDelayed(this, 400L);
                    return;
                }
                return;
        }
    }

    public MessageDetailsTaskRunnable(MessageDetailsActivity messageDetailsActivity, int mode) {
        this.mode = mode;
        this.activity = messageDetailsActivity;
    }
}
