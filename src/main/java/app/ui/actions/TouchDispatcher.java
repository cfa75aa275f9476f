/*
 * Turns raw touches on the voice-message button into the press, slide and release steps of audio
 * recording; only type 2 is handled, and every other type returns false so the view processes the
 * touch itself. A press sizes the slide thresholds, records the start point and posts a recorder
 * start to the message screen's worker thread. It then switches the layout into its recording look
 * and starts a one-second timer. Moves are classified as cancel or lock slides that drive the
 * matching translation, and a lift or cancel reports RELEASED.
 */
package app.ui.actions;

import app.task.SwitchTask;

import app.support.CompositeCallback;

import dialogs.DialogUtils;

import app.ads.AppUtils;

import app.listeners.RecordingListener;

import app.media2.AudioRecorder;

import tasks.AudioProgressTask;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.brireza.CustomViews.AudioRecordView;
import com.brireza.CustomViews.AudioRecordView.AudioShiftDirection;
import com.brireza.activities.MessageDetailsActivity;

import java.io.File;
import java.util.TimeZone;
import java.util.Timer;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public TouchDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Object object = target;
        switch (type) {
            case 2:
                AudioRecordView audioRecordView = (AudioRecordView) object;
                String[] PermissionList = {"android.permission.RECORD_AUDIO"};
                // When o0 returns false for this list, recording is skipped and a lift becomes
                // performClick, so the view's click listener runs; the event is still consumed.
                if (!com.facebook.appevents.g_2.o0(audioRecordView.getContext(), PermissionList)) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                } else if (!audioRecordView.isLocked) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Both thresholds are a quarter of the view width; a view 800 px wide
                        // gives 200 px.
                        audioRecordView.cancelOffset = audioRecordView.getWidth() / 4;
                        audioRecordView.lockOffset = audioRecordView.getWidth() / 4;
                        // 0.0 marks an unset start, so the first press fixes it and later presses
                        // reuse it; a press at raw coordinate 0 counts as unset again.
                        if (audioRecordView.startX == 0.0f) {
                            audioRecordView.startX = event.getRawX();
                        }
                        if (audioRecordView.startY == 0.0f) {
                            audioRecordView.startY = event.getRawY();
                        }
                        RecordingListener audioEventListener = audioRecordView.recordingListener;
                        if (audioEventListener != null) {
                            // Only a MessageDetailsActivity listener works here; any other
                            // RecordingListener fails this cast.
                            MessageDetailsActivity activity = (MessageDetailsActivity) audioEventListener;
                            activity.stopCurrentAudio();
                            if (activity.audioRecorder == null) {
                                activity.audioRecorder = new AudioRecorder();
                            }
                            try {
                                File externalCacheDir = activity.getExternalCacheDir();
                                // getExternalCacheDir can return null, in which case the internal
                                // cache directory is used.
                                File file = externalCacheDir == null ? activity.getCacheDir() : externalCacheDir;
                                AudioRecorder recorder = activity.audioRecorder;
                                String absolutePath = file.getAbsolutePath();
                                CompositeCallback callback = new CompositeCallback(activity, 21);
                                // The start request is posted to the recorder's worker handler, so
                                // this touch returns without waiting for it; the cache path and a
                                // CompositeCallback bound to the activity go with it.
                                recorder.workerHandler.post(new SwitchTask(recorder, absolutePath, callback, 6));
                            } catch (Exception e) {
                                com.facebook.appevents.g_2.F("logRecordingException", e);
                                dialogs.DialogUtils.showMessage(activity, activity.getString(2131952160));
                            }
                        }
                        audioRecordView.isStopped = false;
                        audioRecordView.attachButton.setVisibility(View.GONE);
                        audioRecordView.messageInput.setVisibility(View.INVISIBLE);
                        // scaleXBy(1.0f) adds one to the current scale, so a button at 1.0 grows
                        // to 2.0 over 200 ms.
                        audioRecordView.recordButton.animate().scaleXBy(1.0f).scaleYBy(1.0f).setDuration(200L).setInterpolator(new OvershootInterpolator()).start();
                        audioRecordView.recordingIndicator.setVisibility(View.VISIBLE);
                        audioRecordView.timerView.setVisibility(View.VISIBLE);
                        audioRecordView.slideHintView.setVisibility(View.VISIBLE);
                        audioRecordView.lockView.setVisibility(View.VISIBLE);
                        audioRecordView.recordingIndicator.startAnimation(audioRecordView.blinkAnimation);
                        audioRecordView.cancelArrow.clearAnimation();
                        audioRecordView.lockArrow.clearAnimation();
                        audioRecordView.cancelArrow.startAnimation(audioRecordView.cancelArrowAnimation);
                        audioRecordView.lockArrow.startAnimation(audioRecordView.lockArrowAnimation);
                        // One Timer per view is made and kept; its formatter is set to UTC at the
                        // same time, so no local zone offset is applied when it formats.
                        if (audioRecordView.timer == null) {
                            audioRecordView.timer = new Timer();
                            audioRecordView.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        }
                        // A fresh task is needed on every press because java.util.Timer rejects a
                        // TimerTask that was already scheduled; the count restarts at 0 and the
                        // task runs at once, then every 1000 ms.
                        audioRecordView.timerTask = new AudioProgressTask(audioRecordView, 2);
                        audioRecordView.elapsedSeconds = 0;
                        audioRecordView.timer.schedule(audioRecordView.timerTask, 0L, 1000L);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        audioRecordView.onRecordStateChanged(AudioRecordView.RecordState.RELEASED);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Once stopped, moves are consumed but skip classification, the
                        // lastX/lastY update and the view's own onTouchEvent.
                        if (audioRecordView.isStopped) {
                            return true;
                        }
                        AudioShiftDirection shiftDirection = AudioShiftDirection.NONE;
                        // Start minus current: positive rawX means the finger moved left, positive
                        // rawY means it moved up.
                        float rawX = audioRecordView.startX - event.getRawX();
                        float rawY = audioRecordView.startY - event.getRawY();
                        float loweredX = (float) Math.abs(rawX);
                        float loweredY = (float) Math.abs(rawY);
                        if (!AppUtils.isArabicLocale(audioRecordView.getContext())) {
                            // When the previous point is left of and above the start, the larger
                            // displacement wins: start (500, 1000) and current (400, 980) give 100
                            // against 20, so CANCELING; a tie gives NONE.
                            if (loweredX > 0.0f && audioRecordView.lastX < audioRecordView.startX && audioRecordView.lastY < audioRecordView.startY) {
                                if (loweredX > loweredY) {
                                    shiftDirection = AudioShiftDirection.CANCELING;
                                } else if (loweredY > loweredX) {
                                    shiftDirection = AudioShiftDirection.LOCKING;
                                } else {
                                    shiftDirection = AudioShiftDirection.NONE;
                                }
                            } else if (loweredX > loweredY && loweredX > 0.0f && audioRecordView.lastX < audioRecordView.startX) {
                                shiftDirection = AudioShiftDirection.CANCELING;
                            } else if (loweredY > loweredX && loweredY > 0.0f && audioRecordView.lastY < audioRecordView.startY) {
                                shiftDirection = AudioShiftDirection.LOCKING;
                            } else {
                                shiftDirection = AudioShiftDirection.NONE;
                            }
                            if (shiftDirection == AudioShiftDirection.CANCELING) {
                                // The shift changes only from NONE or while the finger is less
                                // than half a button width above the start: width 120 and start Y
                                // 1000 allow it at Y 950 (60 + 950 > 1000) but not at Y 930, so a
                                // lock under way is not taken over by a sideways slide.
                                if (audioRecordView.currentShift == AudioShiftDirection.NONE || ((float) (audioRecordView.recordButton.getWidth() / 2)) + event.getRawY() > audioRecordView.startY) {
                                    audioRecordView.currentShift = shiftDirection;
                                }
                                if (audioRecordView.currentShift == AudioShiftDirection.CANCELING) {
                                    // Passes current X minus start X, so a slide from 500 to 400
                                    // passes -100.
                                    audioRecordView.translateForCancel(-(audioRecordView.startX - event.getRawX()));
                                }
                            } else if (shiftDirection == AudioShiftDirection.LOCKING) {
                                // Mirror rule: switching to LOCKING needs NONE or the finger less
                                // than half a button width left of the start.
                                if (audioRecordView.currentShift == AudioShiftDirection.NONE || ((float) (audioRecordView.recordButton.getWidth() / 2)) + event.getRawX() > audioRecordView.startX) {
                                    audioRecordView.currentShift = shiftDirection;
                                }
                                if (audioRecordView.currentShift == AudioShiftDirection.LOCKING) {
                                    audioRecordView.translateForLock(-(audioRecordView.startY - event.getRawY()));
                                }
                            }
                        } else {
                            // Right-to-left layout: cancelling slides towards the right.
                            if (loweredX > 0.0f && audioRecordView.lastX > audioRecordView.startX && audioRecordView.lastY < audioRecordView.startY) {
                                if (loweredX > loweredY) {
                                    shiftDirection = AudioShiftDirection.CANCELING;
                                } else if (loweredY > loweredX) {
                                    shiftDirection = AudioShiftDirection.LOCKING;
                                } else {
                                    shiftDirection = AudioShiftDirection.NONE;
                                }
                            } else if (loweredX > loweredY && loweredX > 0.0f && audioRecordView.lastX > audioRecordView.startX) {
                                shiftDirection = AudioShiftDirection.CANCELING;
                            } else if (loweredY > loweredX && loweredY > 0.0f && audioRecordView.lastY < audioRecordView.startY) {
                                shiftDirection = AudioShiftDirection.LOCKING;
                            } else {
                                shiftDirection = AudioShiftDirection.NONE;
                            }
                            if (shiftDirection == AudioShiftDirection.CANCELING) {
                                if (audioRecordView.currentShift == AudioShiftDirection.NONE || ((float) (audioRecordView.recordButton.getWidth() / 2)) + event.getRawY() > audioRecordView.startY) {
                                    audioRecordView.currentShift = shiftDirection;
                                }
                                if (audioRecordView.currentShift == AudioShiftDirection.CANCELING) {
                                    audioRecordView.translateForCancel(-(audioRecordView.startX - event.getRawX()));
                                }
                            } else if (shiftDirection == AudioShiftDirection.LOCKING) {
                                if (audioRecordView.currentShift == AudioShiftDirection.NONE || ((float) (audioRecordView.recordButton.getWidth() / 2)) + event.getRawX() > audioRecordView.startX) {
                                    audioRecordView.currentShift = shiftDirection;
                                }
                                if (audioRecordView.currentShift == AudioShiftDirection.LOCKING) {
                                    audioRecordView.translateForLock(-(audioRecordView.startY - event.getRawY()));
                                }
                            }
                        }
                        // Kept so the next move checks its direction against this point.
                        audioRecordView.lastX = event.getRawX();
                        audioRecordView.lastY = event.getRawY();
                    }
                    // Forwarded so the view's own touch handling also sees the event; returning
                    // true still consumes it.
                    v.onTouchEvent(event);
                }
                return true;
            default:
                return false;
        }
    }
}
