/*
 * Chat input bar whose voice recording is driven as a small state machine. Drags arrive through
 * translateForCancel and translateForLock, and the finger release through onRecordStateChanged;
 * each may call updateState. updateState changes isLocked, isStopped and recordingActive, resets
 * the visible parts and tells the RecordingListener. isStopped blocks a second outcome within one
 * gesture: once a drag has cancelled or locked, the release sends nothing. A locked recording ends
 * through the locked bar's two buttons.
 */
package com.brireza.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.RecordingListener;
import app.ui.actions.TouchDispatcher;
import app.ui.audio.RecordAnimatorHelper;
import app.ui.audio.RecordClickListener;
import app.ui.audio.RecordTextWatcher;

import com.brireza.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The input bar of a chat: message field, camera and send buttons, and a hold-to-record voice
 * button. Holding the button records (TouchDispatcher kind 2 starts the recorder and the clock);
 * releasing sends; sliding sideways past a quarter of the width cancels (the mic drops into the
 * trash); sliding up past a quarter locks the recording, which is then sent or cancelled with the
 * two buttons of the locked bar. The outcome goes to the RecordingListener.
 */
public class AudioRecordView extends FrameLayout {

    /** What a recording turns into. */
    public enum RecordingState {
        START,
        LOCK,
        LOCK_DONE,
        STOP,
        CANCELED
    }

    /** Finger events the touch handler reports. */
    public enum RecordState {
        RELEASED
    }

    /** Which way a held recording is being dragged. */
    public enum AudioShiftDirection {
        NONE,
        CANCELING,
        LOCKING
    }

    /**
     * Made invisible during the trash animation and made visible again when a recording is sent.
     */
    public View inputLayout;
    public View attachButton;
    public ExtendedEditText messageInput;
    public View sendButton;
    public View audioButton;
    /** The button that grows while recording (the audio button itself). */
    public View recordButton;
    public View recordingIndicator;
    public TextView timerView;
    public View slideHintView;
    public View cancelArrow;
    public View lockView;
    public View lockArrow;
    public ImageView micIcon;
    public ImageView trashCan;
    public ImageView trashLid;
    public View lockedBar;

    public float density;
    public Animation blinkAnimation;
    public Animation cancelArrowAnimation;
    public Animation lockArrowAnimation;

    public Timer timer;
    public TimerTask timerTask;
    /**
     * Pattern m:ss gives unpadded minutes and two-digit seconds, e.g. 1:05.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("m:ss", Locale.getDefault());
    /**
     * Returned by getRecordingDuration; endRecording does not reset it, so it still holds the last
     * recording's length after the bar is reset.
     */
    public int elapsedSeconds;

    /**
     * Distances in pixels past which a sideways drag cancels or an upward drag locks; the absolute
     * translation is compared with them.
     */
    public float cancelOffset;
    public float lockOffset;
    /**
     * Coordinates of the current gesture; onRecordStateChanged zeroes them after every release.
     */
    public float startX;
    public float startY;
    public float lastX;
    public float lastY;
    /**
     * Direction the current drag is following; it goes back to NONE after each release.
     */
    public AudioShiftDirection currentShift = AudioShiftDirection.NONE;

    public boolean isLocked;
    /** Set once a gesture has ended the recording, so the rest of the gesture is ignored. */
    public boolean isStopped;
    public boolean recordingActive;
    public RecordingListener recordingListener;

    public AudioRecordView(Context context) {
        super(context);
        setup(context);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public AudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        LayoutInflater.from(context).inflate(R.layout.audio_record_view, this, true);
        // Turns the dp offsets of the animations below into pixels, e.g. 8 dp is 16 px at density
        // 2.
        density = getResources().getDisplayMetrics().density;
        inputLayout = findViewById(R.id.record_input_layout);
        attachButton = findViewById(R.id.addPhotoLL);
        messageInput = (ExtendedEditText) findViewById(R.id.record_message_input);
        sendButton = findViewById(R.id.sendIV);
        audioButton = findViewById(R.id.addRecordingLL);
        // recordButton is the audio button itself, so scaling and translating recordButton moves
        // audioButton.
        recordButton = audioButton;
        recordingIndicator = findViewById(R.id.record_indicator);
        timerView = (TextView) findViewById(R.id.record_timer);
        slideHintView = findViewById(R.id.record_slide_hint);
        cancelArrow = findViewById(R.id.record_cancel_arrow);
        lockView = findViewById(R.id.record_lock);
        lockArrow = findViewById(R.id.record_lock_arrow);
        micIcon = (ImageView) findViewById(R.id.record_mic);
        trashCan = (ImageView) findViewById(R.id.record_trash_can);
        trashLid = (ImageView) findViewById(R.id.record_trash_lid);
        lockedBar = findViewById(R.id.record_locked_bar);

        // The recording dot fades back and forth between opaque and transparent every 500 ms until
        // endRecording clears it.
        blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
        blinkAnimation.setDuration(500L);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        // The two hint arrows bounce 8 dp left or up and back every 600 ms, repeating until
        // cleared.
        cancelArrowAnimation = new TranslateAnimation(0.0f, -8.0f * density, 0.0f, 0.0f);
        cancelArrowAnimation.setDuration(600L);
        cancelArrowAnimation.setRepeatMode(Animation.REVERSE);
        cancelArrowAnimation.setRepeatCount(Animation.INFINITE);
        lockArrowAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -8.0f * density);
        lockArrowAnimation.setDuration(600L);
        lockArrowAnimation.setRepeatMode(Animation.REVERSE);
        lockArrowAnimation.setRepeatCount(Animation.INFINITE);

        // The locked bar's stop and cancel buttons use RecordClickListener kinds 0 and 1, and the
        // text watcher sees every change to the message field.
        audioButton.setOnTouchListener(new TouchDispatcher(this, 2));
        findViewById(R.id.record_stop).setOnClickListener(new RecordClickListener(this, 0));
        findViewById(R.id.record_cancel).setOnClickListener(new RecordClickListener(this, 1));
        messageInput.addTextChangedListener(new RecordTextWatcher(this, 0));
    }

    public void setRecordingListener(RecordingListener recordingListener) {
        this.recordingListener = recordingListener;
    }

    public View getSendView() {
        return sendButton;
    }

    public ExtendedEditText getMessageView() {
        return messageInput;
    }

    public View getCameraView() {
        return attachButton;
    }

    public View getAudioView() {
        return audioButton;
    }

    /** Seconds recorded so far. */
    public int getRecordingDuration() {
        return elapsedSeconds;
    }

    /**
     * The finger left the record button: a held recording is sent; a locked one goes on; one
     * already ended by the gesture needs nothing more.
     */
    public void onRecordStateChanged(RecordState state) {
        // A release while locked leaves the recording running, and a release after a drag already
        // ended it sends nothing; e.g. slide left past cancelOffset and lift: CANCELED already
        // ran, so STOP is not sent.
        if (state == RecordState.RELEASED && !isLocked && !isStopped) {
            updateState(RecordingState.STOP);
        }
        // Coordinates and direction are cleared on every release, whatever the state, so the next
        // touch starts from zero.
        startX = 0.0f;
        startY = 0.0f;
        lastX = 0.0f;
        lastY = 0.0f;
        currentShift = AudioShiftDirection.NONE;
    }

    /** Follows a sideways drag (negative to the left); far enough cancels. */
    public void translateForCancel(float x) {
        recordButton.setTranslationX(x);
        slideHintView.setTranslationX(x);
        // The absolute value makes the threshold work for either sign; e.g. with cancelOffset 200
        // px a drag to -210 cancels.
        if (Math.abs(x) > cancelOffset) {
            updateState(RecordingState.CANCELED);
        }
    }

    /** Follows an upward drag (negative upwards); far enough locks. */
    public void translateForLock(float y) {
        recordButton.setTranslationY(y);
        // The lock icon moves half as far as the button, e.g. 40 px when the button is dragged up
        // 80 px.
        lockView.setTranslationY(y / 2.0f);
        if (Math.abs(y) > lockOffset) {
            updateState(RecordingState.LOCK);
        }
    }

    /**
     * Moves the bar to the given state and tells the listener. STOP and LOCK_DONE send the
     * recording, CANCELED drops it, LOCK keeps it running without the finger.
     */
    public void updateState(RecordingState state) {
        switch (state) {
            case START:
                // START only marks the recording active and tells the listener; no views change
                // here.
                recordingActive = true;
                if (recordingListener != null) {
                    recordingListener.onRecordingStarted();
                }
                return;
            case LOCK:
                // Locking sets isStopped too, so the later finger release does not send;
                // recordingActive stays true and only the drag hints give way to the locked bar.
                isLocked = true;
                isStopped = true;
                resetButton();
                lockView.setVisibility(View.GONE);
                lockArrow.clearAnimation();
                slideHintView.setVisibility(View.GONE);
                cancelArrow.clearAnimation();
                lockedBar.setVisibility(View.VISIBLE);
                if (recordingListener != null) {
                    recordingListener.onRecordingLocked();
                }
                return;
            case CANCELED:
                // The bar is reset before the input is hidden for the trash animation, and the
                // listener hears of the cancel before that animation ends.
                isStopped = true;
                endRecording();
                dropIntoTrash();
                if (recordingListener != null) {
                    recordingListener.onRecordingCanceled();
                }
                return;
            // STOP and LOCK_DONE both land here; like CANCELED the bar is reset, but the input is
            // shown at once instead of after an animation.
            default:
                isStopped = true;
                endRecording();
                inputLayout.setVisibility(View.VISIBLE);
                if (recordingListener != null) {
                    recordingListener.onRecordingCompleted();
                }
                return;
        }
    }

    /** Stops the clock and puts the bar back to typing. */
    private void endRecording() {
        // Clearing isLocked lets the next recording start unlocked; isStopped is left set here.
        isLocked = false;
        recordingActive = false;
        // Only the task is cancelled; the Timer in timer is left as it is.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        resetButton();
        recordingIndicator.clearAnimation();
        recordingIndicator.setVisibility(View.GONE);
        timerView.setVisibility(View.GONE);
        slideHintView.setVisibility(View.GONE);
        slideHintView.setTranslationX(0.0f);
        cancelArrow.clearAnimation();
        lockArrow.clearAnimation();
        lockView.setVisibility(View.GONE);
        lockView.setTranslationY(0.0f);
        lockedBar.setVisibility(View.GONE);
        attachButton.setVisibility(View.VISIBLE);
        messageInput.setVisibility(View.VISIBLE);
    }

    private void resetButton() {
        // The running animation is cancelled first, so it cannot overwrite the reset scale and
        // translation.
        recordButton.animate().cancel();
        recordButton.setScaleX(1.0f);
        recordButton.setScaleY(1.0f);
        recordButton.setTranslationX(0.0f);
        recordButton.setTranslationY(0.0f);
    }

    /** The mic falls into the trash, which slides away and gives the input back. */
    private void dropIntoTrash() {
        // INVISIBLE rather than GONE keeps the input's space in the layout while the mic falls.
        inputLayout.setVisibility(View.INVISIBLE);
        micIcon.setVisibility(View.VISIBLE);
        micIcon.setRotation(0.0f);
        // The mic rises 150 dp, turns over and shrinks to 60% within 500 ms; RecordAnimatorHelper
        // kind 1 receives the animation's end.
        micIcon.animate().translationY(-density * 150.0f).rotation(180.0f).scaleX(0.6f).scaleY(0.6f)
                .setDuration(500L).setInterpolator(new DecelerateInterpolator())
                .setListener(new RecordAnimatorHelper(this, 1)).start();
    }
}
