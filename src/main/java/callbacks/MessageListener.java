/*
 * Three callbacks, one per upload outcome; the first two receive the message concerned, while
 * refreshList redraws the whole list.
 */
package callbacks;

import app.bridge.MessageDetails;

/**
 * The chat screen as seen by a message whose media uploads have finished (MessageDetails): resend
 * it once its images are up, mark it failed, or just redraw the list.
 */
public interface MessageListener {
    void resendImages(MessageDetails message);

    void onSendFailed(MessageDetails message);

    void refreshList();
}
