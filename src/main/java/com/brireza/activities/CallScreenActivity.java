/*
 * Shows an in-progress call, identified by a call id passed in the launching intent, with the
 * remote user's name, photo, state, running duration and, for video calls, the local and remote
 * video views. onCreate looks the call up in the application object and attaches either the audio
 * listener or the video listener, which extends it, according to the isVideo extra. If no call is
 * found, the screen finishes at once. While the screen is resumed, a Timer polls the call's
 * duration every 500 ms and posts each update to the UI thread; onPause cancels it. Both the
 * hang-up button and the listener's onCallEnded end the call through hangUp, which stops the
 * progress tone, hangs up and finishes the screen.
 */
package com.brireza.activities;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireza.helper.MyApplication;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallListener;
import com.sinch.android.rtc.video.VideoCallListener;
import com.sinch.android.rtc.video.VideoController;

import com.brireza.R;
import app.brireza.base.BaseActivity;
import app.core.util.TonePlayer;
import app.ads.AppUtils;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * In state providing information about the call while it is in progress.
 */
public class CallScreenActivity extends BaseActivity {

    public static final String TAG = CallScreenActivity.class.getSimpleName();
    public String callId;
    public TextView stateView;
    public TextView durationView;
    public DurationTask durationTask;
    public Timer timer;
    public TonePlayer tonePlayer;

    /**
     * The call is looked up again on every tick, so a call that the application no longer knows
     * leaves the last shown time in place. The duration is in whole seconds, so 125 becomes 2
     * minutes and 5 seconds, shown as 02:05. Locale.US keeps the digits ASCII on any device.
     */
    public static void updateDuration(CallScreenActivity caller) {
        Call call = ((MyApplication) caller.getApplication()).getCall(caller.callId);
        if (call != null) {
            int duration = call.getDetails().getDuration();
            long minutes = duration / 60;
            long seconds = duration % 60;
            caller.durationView.setText(String.format(java.util.Locale.US, "%02d:%02d", minutes, seconds));
        }
    }

    /**
     * The progress tone is stopped before anything else, so it cannot outlive the screen. The call
     * is hung up only if it still resolves, and the screen finishes either way.
     */
    public static void hangUp(CallScreenActivity caller) {
        caller.tonePlayer.stopProgressTone();
        Call call = ((MyApplication) caller.getApplication()).getCall(caller.callId);
        if (call != null) {
            call.hangup();
        }
        caller.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestFeature to run before setContentView, so this line must stay
        // above the layout call.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.callscreen);
        tonePlayer = new TonePlayer(this);
        TextView remoteUser = (TextView) findViewById(R.id.remoteUser);
        stateView = (TextView) findViewById(R.id.callState);
        durationView = (TextView) findViewById(R.id.callDuration);
        ImageButton endCallButton = (ImageButton) findViewById(R.id.hangupButton);
        endCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp(CallScreenActivity.this);
            }
        });
        // This id is kept in a field because updateDuration and hangUp use it for their own
        // lookups.
        callId = getIntent().getStringExtra("CALL_ID");
        Call call = ((MyApplication) getApplication()).getCall(callId);
        if (call != null) {
            remoteUser.setText(getIntent().getStringExtra("userName"));
            stateView.setText(call.getState().toString());
            // The flag arrives as a string, so only "true", in any letter case, selects video; a
            // missing extra parses as false and gives the audio listener.
            if(Boolean.parseBoolean(getIntent().getStringExtra("isVideo"))){
                // VideoCallListenerImpl inherits the tone, volume and end handling from
                // CallStateListener, so a video call gets both behaviors.
                call.addCallListener(new VideoCallListenerImpl());
            }else{
                call.addCallListener(new CallStateListener());
            }
            String profileImage = getIntent().getStringExtra("userPhoto");
            if(profileImage!=null)AppUtils.loadImage(profileImage, (ImageView)findViewById(R.id.profile_pic_img));
            else findViewById(R.id.profile_pic_img).setVisibility(View.GONE);
        } else {
            Log.e(TAG, "Started with invalid callId, aborting.");
            finish();
        }
    }

    @Override
    public void onBackPressed(){
        // back navigation is disabled while the call screen is shown
    }

    @Override
    public void onPause() {
        super.onPause();
        // This assumes onResume has already created both objects, which the activity lifecycle
        // guarantees before any pause.
        durationTask.cancel();
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cancelled Timer cannot be scheduled again, so each resume needs a fresh Timer and a
        // fresh task.
        timer = new Timer();
        durationTask = new DurationTask();
        // A delay of 0 shows the duration at once, and a 500 ms period keeps the seconds display
        // at most half a second behind.
        timer.schedule(durationTask, 0, 500);
    }

    /**
     * The task runs on the Timer's background thread, and views may only be changed on the UI
     * thread, so the update is posted there.
     */
    public class DurationTask extends TimerTask {

        @Override
        public void run() {
            CallScreenActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateDuration(CallScreenActivity.this);
                }
            });
        }
    }

    public class CallStateListener implements CallListener {

        @Override
        public void onCallProgressing(Call call) {
            Log.d(TAG, "Call progressing");
            // Any tone already playing is stopped and replaced by a new one. A failure is only
            // logged, so a missing tone never breaks the call.
            TonePlayer player = tonePlayer;
            player.stopProgressTone();
            try {
                player.progressTone = TonePlayer.createProgressTone(player.context);
                player.progressTone.play();
            } catch (Exception e) {
                Log.e("g.e.a0.b", "Could not play progress tone", e);
            }
        }

        @Override
        public void onCallEstablished(Call call) {
            Log.d(TAG, "Call established");
            tonePlayer.stopProgressTone();
            stateView.setText(call.getState().toString());
            // While connected, the hardware volume keys control the voice-call stream; onCallEnded
            // restores the default stream.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }

        @Override
        public void onCallEnded(Call call) {
            Enum<?> cause = call.getDetails().getEndCause();
            Log.d(TAG, "Call ended. Reason: " + cause.toString());
            tonePlayer.stopProgressTone();
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
            String endMsg = "Call ended: " + call.getDetails().toString();
            AppUtils.showToast(CallScreenActivity.this,endMsg);
            // The toast is shown first, and then hangUp closes the screen.
            hangUp(CallScreenActivity.this);
        }

        /**
         * Left empty, so this screen sends no push notifications.
         */
        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
        }

    }

    public class VideoCallListenerImpl extends CallStateListener implements VideoCallListener {

        /**
         * Guards against adding the same video views twice if onVideoTrackAdded fires more than
         * once; it is reset in onCallEnded.
         */
        public boolean videoShown = false;

        @Override
        public void onVideoTrackAdded(Call call) {
            Log.d(TAG, "onVideoTrackAdded");
            if(videoShown)return;
            VideoController vc = ((MyApplication) getApplication()).getVideoController();
            if (vc != null) {
                RelativeLayout localView = (RelativeLayout) findViewById(R.id.localVideo);
                localView.addView(vc.getLocalView());
                // Tapping the local preview toggles the capture device position.
                localView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vc.toggleCaptureDevicePosition();
                    }
                });
                RelativeLayout view = (RelativeLayout) findViewById(R.id.remoteVideo);
                view.addView(vc.getRemoteView());
            }
            // The user info panel is hidden even when no video controller is available.
            findViewById(R.id.user_info).setVisibility(View.GONE);
            videoShown = true;
        }

        @Override
        public void onVideoTrackPaused(Call call) {
            Log.d(TAG, "onVideoTrackPaused");
        }

        @Override
        public void onVideoTrackResumed(Call call) {
            Log.d(TAG, "onVideoTrackResumed");
        }

        @Override
        public void onCallEnded(Call call) {
            // The video views are detached before super.onCallEnded, because that call hangs up
            // and finishes the screen.
            VideoController vc = ((MyApplication) getApplication()).getVideoController();
            if (vc != null) {
                RelativeLayout localView = (RelativeLayout) findViewById(R.id.localVideo);
                localView.removeView(vc.getLocalView());
                RelativeLayout view = (RelativeLayout) findViewById(R.id.remoteVideo);
                view.removeView(vc.getRemoteView());
                videoShown = false;
            }
            super.onCallEnded(call);
        }

    }
}
