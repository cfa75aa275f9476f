/*
 * Text watcher serving two screens, chosen by mode, with _this cast to the owner that the mode
 * expects. Mode 0 watches an AudioRecordView's message field in afterTextChanged and swaps the
 * send and audio buttons with a 100 ms scale animation. Any other mode watches
 * RegisterSecondStepActivity's username field in onTextChanged and cuts it to 20 characters. A
 * callback of the wrong type for its mode throws ClassCastException.
 */
package app.ui.audio;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;

import com.brireza.CustomViews.AudioRecordView;
import com.brireza.activities.RegisterSecondStepActivity;

public final class RecordTextWatcher implements TextWatcher {
    public final int mode;
    public final KeyEvent.Callback _this;

    public RecordTextWatcher(KeyEvent.Callback callback, int i) {
        mode = i;
        _this = callback;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (mode) {
            case 0:
                break;
            default:
                // keeps the input at most 20 characters
                if (charSequence.length() > 20) {
                    RegisterSecondStepActivity registerSecondStepActivity = (RegisterSecondStepActivity) this._this;
                    // setText fires this watcher again, but the new text is exactly 20 characters,
                    // so the check fails and the recursion stops. For example, pasting 25
                    // characters keeps the first 20.
                    registerSecondStepActivity.usernameInput.setText(charSequence.subSequence(0, 20));
                    // Puts the cursor after the last kept character instead of wherever setText
                    // left it.
                    registerSecondStepActivity.usernameInput.setSelection(20);
                }
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                {
                    boolean isEmpty = editable.toString().isEmpty();
                    AudioRecordView audioRecordView = (AudioRecordView) this._this;
                    if (isEmpty) {
                        // 4 is INVISIBLE, so the hide and shrink run only when the send button is
                        // currently shown.
                        if (audioRecordView.sendButton.getVisibility() != 4) {
                            audioRecordView.sendButton.setVisibility(View.INVISIBLE);
                            audioRecordView.audioButton.setVisibility(View.VISIBLE);
                            audioRecordView.sendButton.animate().scaleX(0.0f).scaleY(0.0f).setDuration(100L).setInterpolator(new LinearInterpolator()).start();
                        }
                    } else if (audioRecordView.sendButton.getVisibility() != 0 && !audioRecordView.isLocked) {
                        // Reached when there is text, the send button is not VISIBLE (0) and no
                        // recording is locked; while locked, typing leaves both buttons unchanged.
                        audioRecordView.sendButton.setVisibility(View.VISIBLE);
                        audioRecordView.audioButton.setVisibility(View.INVISIBLE);
                        audioRecordView.sendButton.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).setInterpolator(new LinearInterpolator()).start();
                    }
                    return;
                }
            default:
                return;
        }
    }
}
