/*
 * Click handler for an AudioRecordView's lock-mode buttons. Action 0 finishes a locked recording
 * as done, and any other action cancels it. Both paths clear isLocked before calling updateState.
 */
package app.ui.audio;

import android.view.View;

import com.brireza.CustomViews.AudioRecordView;

public final class RecordClickListener implements View.OnClickListener {
    public final int action;
    public final AudioRecordView view;

    public RecordClickListener(AudioRecordView audioRecordView, int i) {
        action = i;
        view = audioRecordView;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    AudioRecordView recordView = this.view;
                    recordView.isLocked = false;
                    recordView.updateState(AudioRecordView.RecordingState.LOCK_DONE);
                    return;
                }
            // Every action value other than 0 takes this cancel path.
            default:
                {
                    AudioRecordView recordView = this.view;
                    recordView.isLocked = false;
                    recordView.updateState(AudioRecordView.RecordingState.CANCELED);
                    return;
                }
        }
    }
}
