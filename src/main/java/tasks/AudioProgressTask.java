/*
 * TimerTask that runs on the timer's own thread and updates an audio view's clock. kind picks the
 * target's type; unknown kinds do nothing.
 */
package tasks;

import com.brireza.CustomViews.AudioRecordView;

import java.util.Date;
import java.util.TimerTask;

/**
 * Once-a-second timer step, chosen by kind. Kind 1: the playback clock of an AudioPlayerView. Kind 2: the recording clock of an AudioRecordView
 * (elapsedSeconds goes up and timerView shows it as m:ss).
 */
public final class AudioProgressTask extends TimerTask {
    public final int kind;
    public final Object target;

    public AudioProgressTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // The playback clock of an AudioPlayerView (voice message row).
                final com.brireza.CustomViews.AudioPlayerView player = (com.brireza.CustomViews.AudioPlayerView) target;
                // onProgressTick is posted to the view's thread; the timer thread does no view
                // work itself.
                player.post(player::onProgressTick);
                return;
            }
            case 2: {
                final AudioRecordView view = (AudioRecordView) target;
                // The count is read before the post, so the text shows the value from before this
                // tick adds one: 0:00 on the first tick, 0:01 on the second.
                final int seconds = view.elapsedSeconds;
                // the view is drawn on the main thread; the timer runs on its own
                view.post(() -> view.timerView.setText(view.timeFormat.format(new Date(seconds * 1000L))));
                view.elapsedSeconds = seconds + 1;
                return;
            }
            default:
                return;
        }
    }
}
