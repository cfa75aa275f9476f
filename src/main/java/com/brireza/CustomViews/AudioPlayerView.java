/*
 * Voice-message row that tracks playback as whole seconds in position against duration.
 * setPosition and showPlaying mark the row playing. onProgressTick, called once a second from the
 * timer, advances position, updates the bar and the remaining time, and past the clip's end asks
 * the listener to stop and resets this row itself. stopPlayback cancels the timer, clears
 * isPlaying and position, and redraws the stopped look showing the full duration.
 */
package com.brireza.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ads.AppUtils;
import app.brireza.base.ViewClickHandler;

import com.brireza.R;

import java.util.Timer;

import playback.AudioPlayerListener;

/**
 * A voice message row: play/stop button, progress bar and time. A click on the button (or on the
 * bar) is handled by ViewClickHandler kind 3, which starts the chat screen's shared MediaPlayer on
 * getFileName() and this view's once-a-second timer (AudioProgressTask kind 1); the timer moves the
 * progress until the clip's duration is reached, then asks the listener to stop playback.
 * Sizes are in seconds.
 */
public class AudioPlayerView extends FrameLayout {
    public boolean isPlaying;

    /** Seconds played so far. */
    public int position;

    /** Length of the clip in seconds. */
    public int duration;

    public TextView timeText;

    public Timer timer;

    public AudioPlayerListener listener;

    public String fileName;

    public ImageView playButton;

    public ProgressBar progressBar;

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(), this, true);
        playButton = findViewById(2131362938);
        progressBar = findViewById(2131362947);
        timeText = findViewById(R.id.audio_player_time);
        // One handler instance serves both the button and the bar, so a tap on either behaves the
        // same.
        ViewClickHandler clickHandler = new ViewClickHandler(this, 3);
        playButton.setOnClickListener(clickHandler);
        progressBar.setOnClickListener(clickHandler);
        showStopped();
    }

    /** The row layout; AudioPlayerViewRight (own messages) uses the mirrored one. */
    public int getLayout() {
        return R.layout.audio_player_view;
    }

    public void setAudioPlayInterface(AudioPlayerListener listener) {
        this.listener = listener;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDuration(int seconds) {
        this.duration = seconds;
        // The bar's maximum is at least 1, so a zero-second clip still gets a valid range.
        progressBar.setMax(Math.max(seconds, 1));
        // While playing, the time text shows the remaining time set by the ticks and is not
        // overwritten here.
        if (!isPlaying) {
            timeText.setText(AppUtils.formatDuration(seconds));
        }
    }

    /**
     * Shows this row as playing at the given second (the progress only; the time text is left to
     * the caller and to the timer).
     */
    public void setPosition(int seconds) {
        isPlaying = true;
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        progressBar.setProgress(seconds);
    }

    /** A recycled row whose clip is the one the shared player is playing. */
    public void showPlaying(int seconds) {
        setPosition(seconds);
        position = seconds;
        // The label counts down: e.g. duration 30 at second 12 shows the remaining 18 seconds, and
        // it never goes below 0.
        timeText.setText(AppUtils.formatDuration(Math.max(duration - seconds, 0)));
    }

    /** One timer step (on the UI thread): advance a second, or end at the clip's length. */
    public void onProgressTick() {
        // Ticks that arrive after the row stopped are ignored, so a late timer task cannot move a
        // reset row.
        if (!isPlaying) {
            return;
        }
        position++;
        // The end comes one tick after position equals duration; e.g. a 5 second clip played from
        // 0 shows five steps and stops on the sixth tick.
        if (position > duration) {
            if (listener != null) {
                listener.stopAudioPlayback();
            }
            // The listener resets the view it knows as playing; make sure this one is reset too.
            stopPlayback();
            return;
        }
        progressBar.setProgress(position);
        timeText.setText(AppUtils.formatDuration(Math.max(duration - position, 0)));
    }

    /** Stops the progress timer and shows the row as not playing. */
    public void stopPlayback() {
        // A cancelled Timer cannot be scheduled again, so the field is cleared and the next
        // playback needs a fresh Timer.
        Timer running = timer;
        if (running != null) {
            running.cancel();
            timer = null;
        }
        isPlaying = false;
        position = 0;
        showStopped();
    }

    /** Resets a recycled row that does not show the playing clip. */
    public void reset() {
        stopPlayback();
    }

    private void showStopped() {
        playButton.setImageResource(android.R.drawable.ic_media_play);
        progressBar.setProgress(0);
        timeText.setText(AppUtils.formatDuration(duration));
    }
}
