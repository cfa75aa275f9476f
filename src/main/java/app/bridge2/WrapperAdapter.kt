/*
 * Takes rich content, such as a GIF, that the keyboard commits into the chat message box. It first
 * takes any read grant, then checks the content against the box's accepted mime types. On a match
 * it adds a pending image message to the chat screen and uploads the content. One class serves two
 * roles: an instance wrapping the box handles the commit, and an instance wrapping the chat screen
 * is the box's content listener. onCommitContent reaches the screen by casting through both.
 */
package app.bridge2

import android.os.Bundle
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import app.bridge.MediaAttachment
import app.model.MessageType
import com.brireza.CustomViews.ExtendedEditText
import com.brireza.activities.MessageDetailsActivity
import com.facebook.appevents.j

/**
 * Holds a delegate whose type depends on the use: the chat screen (set on the message box as its
 * keyboard-content listener), the message box itself (as the input connection's commit-content
 * listener), or the sign-up screen (ClickHandler kind 5, birth-date picker).
 */
class WrapperAdapter : InputConnectionCompat.OnCommitContentListener {

    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    constructor()

    override fun onCommitContent(contentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        // The read permission is requested before the content URI is used. If that request throws,
        // the content is reported as not taken.
        if ((flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                contentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
        }
        // Valid only when this instance wraps the message box; any other delegate throws
        // ClassCastException here.
        val editText = delegate as ExtendedEditText
        // The first accepted mime type that matches ends the loop. The method returns true even
        // when no listener is set, and false only when nothing matches.
        for (mimeType in editText.mimeTypes) {
            if (contentInfo.description.hasMimeType(mimeType)) {
                val listener = editText.contentListener
                if (listener != null) {
                    val paths = arrayOfNulls<String>(1)
                    val contentUri = contentInfo.contentUri
                    val activity = (listener as WrapperAdapter).delegate as MessageDetailsActivity
                    // The path is the userid value, a slash, the current millis and .gif, so each
                    // commit gets its own file name.
                    paths[0] = j.H0(activity, "userid", "session_Prefs") + "/" + System.currentTimeMillis() + ".gif"
                    val message = activity.conversation.addNonSentMessage(activity, "", MessageType.IMAGE_MSG, paths, 0, true)
                    message.callback = activity
                    val attachment = message.attachments.get(0) as MediaAttachment
                    attachment.isPending = true
                    attachment.message = message
                    val fileName = attachment.path
                    // Thumbnail first, then the full image
                    attachment.uploadFromUri(activity, "tn/" + fileName, true, contentUri)
                    attachment.uploadFromUri(activity, "" + fileName, false, contentUri)
                    // The list is refreshed only after both uploads have started, so the pending
                    // message shows at once.
                    activity.messageAdapter.notifyDataSetChanged()
                    activity.scrollToBottom()
                }
                return true
            }
        }
        return false
    }
}
