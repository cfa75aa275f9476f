/*
 * A text field that tells the soft keyboard it accepts image and GIF content and wraps its input
 * connection so that content the keyboard commits goes to a callback. Picking paste from the
 * context menu raises a flag, and the flag stays up until the text is emptied, so a caller must
 * read getIsPaste before it clears the field.
 */
package com.brireza.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

import app.bridge2.WrapperAdapter;

/**
 * The chat message box: it tells the keyboard it accepts GIF and image content, and hands content the
 * keyboard commits to the chat screen's listener (set with setKeyBoardInputCallbackListener).
 */
public class ExtendedEditText extends AppCompatEditText {

    /** The content types offered to the keyboard; the first one the content matches decides. */
    public String[] mimeTypes = new String[] {"image/gif", "image/png", "image/jpeg", "image/webp"};

    /** The chat screen's listener (a WrapperAdapter holding the screen), or null. */
    public WrapperAdapter contentListener;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the listener; a later call replaces it and null clears it.
     */
    public void setKeyBoardInputCallbackListener(WrapperAdapter listener) {
        this.contentListener = listener;
    }

    /** True once text was pasted into the field (the chat sends it as paste=1); cleared when emptied. */
    public boolean isPaste;

    public boolean getIsPaste() {
        return isPaste;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Both paste items count, plain-text paste included; the flag is raised before super
        // performs the paste, so the onTextChanged that the paste causes finds it already set.
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            isPaste = true;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only an empty field lowers the flag; typing more after a paste keeps it up, while
        // deleting down to length 0 clears it.
        if (text == null || text.length() == 0) {
            isPaste = false;
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection ic = super.onCreateInputConnection(editorInfo);
        // Without a base connection there is nothing to wrap, so no rich content is offered.
        if (ic == null) {
            return null;
        }
        // This must be set on editorInfo before the wrapper is built, because the keyboard reads
        // the accepted types from it; the array is read at each new connection, so a change to
        // mimeTypes shows up on the next connection.
        EditorInfoCompat.setContentMimeTypes(editorInfo, this.mimeTypes);
        // The wrapper gets a fresh WrapperAdapter around this field for every connection that is
        // created.
        return InputConnectionCompat.createWrapper(ic, editorInfo, new WrapperAdapter(this));
    }
}
