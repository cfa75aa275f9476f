package com.brireza.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brireza.helper.MyApplication;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallListener;

import com.brireza.R;
import net.ApiResponse;
import app.brireza.base.BaseActivity;
import app.core.callback.ActionCallback;
import api.RequestType;
import com.facebook.appevents.g_2;
import app.core.util.TonePlayer;
import app.ads.AppUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity for a screen pop-up with a ringing phone and buttons to take/deny call.
 */
public class IncomingCallScreenActivity extends BaseActivity implements ActionCallback {

    public static final String TAG = IncomingCallScreenActivity.class.getSimpleName();
    public String callId;
    public String userId, userName, userPhotoUrl;
    public boolean isVideo;

    public TonePlayer ringtonePlayer;

    /**
     * Only hides the progress indicator shown by the block button.
     */
    @Override
    public void onResponse(ApiResponse result, JSONObject json) {
        hideProgressDialog();
    }

    @Override
    public void onPermissionError(boolean video) {
        // The message names camera or microphone permissions, depending on whether video was
        // requested.
        AppUtils.showToast(IncomingCallScreenActivity.this, video?getString(R.string.video_permissions):getString(R.string.mic_permissions));
    }

    @Override
    public void onAnswerSuccess(boolean video) {
        AppUtils.showToast(IncomingCallScreenActivity.this, getString(R.string.answer_ok));
    }

    /**
     * Stops the ringtone first, hangs up if the call still exists, and closes the screen either
     * way.
     */
    public static void declineCall(IncomingCallScreenActivity caller) {
        caller.ringtonePlayer.stopRingtone();
        Call call = ((MyApplication) caller.getApplication()).getCall(caller.callId);
        if (call != null) {
            call.hangup();
        }
        caller.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.incoming);
        AppUtils.logEvent(this, "call_incoming");
        findViewById(R.id.answerButton).setOnClickListener(clickListener);
        findViewById(R.id.answerVideoButton).setOnClickListener(clickListener);
        findViewById(R.id.declineButton).setOnClickListener(clickListener);
        findViewById(R.id.blockButton).setOnClickListener(clickListener);
        ringtonePlayer = new TonePlayer(this);
        // the ringtone only plays when the ringer is in normal mode
        TonePlayer player = ringtonePlayer;
        if (((AudioManager) player.context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            player.mediaPlayer = new MediaPlayer();
            // The stream type must be set before prepare. Using the ring stream makes the ring
            // volume apply.
            player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            try {
                player.mediaPlayer.setDataSource(player.context,
                        Uri.parse("android.resource://" + player.context.getPackageName() + "/" + R.raw.incommingcall));
                player.mediaPlayer.prepare();
                // Loops until stopRingtone is called on answer, decline, block or remote end.
                player.mediaPlayer.setLooping(true);
                player.mediaPlayer.start();
            } catch (IOException e) {
                Log.e("g.e.a0.b", "Could not setup media player for ringtone");
                player.mediaPlayer = null;
            }
        }
        callId = getIntent().getStringExtra("CALL_ID");
        Call call = ((MyApplication) getApplication()).getCall(callId);
        if (call != null) {
            userId = getIntent().getStringExtra("userID");
            // A missing or non-"true" extra means a voice call.
            isVideo = Boolean.parseBoolean(getIntent().getStringExtra("isVideo"));
            // Display failures are only logged, so the listener below is still attached.
            try {
                userName = getIntent().getStringExtra("userName");
                userPhotoUrl = getIntent().getStringExtra("userPhoto");
                TextView remoteUser = (TextView) findViewById(R.id.remoteUser);
                remoteUser.setText(userName);
                if(userPhotoUrl!=null)AppUtils.loadImage(userPhotoUrl, (ImageView) findViewById(R.id.profile_pic_img));
                else findViewById(R.id.profile_pic_img).setVisibility(View.GONE);
            }catch (Exception e){g_2.F("logCallException", e);}
            // Video calls show only the video answer button. INVISIBLE keeps the voice button's
            // layout space.
            if(isVideo){
                findViewById(R.id.answerVideoButton).setVisibility(View.VISIBLE);
                findViewById(R.id.answerButton).setVisibility(View.INVISIBLE);
            }
            call.addCallListener(new CallStateListener());
        } else {
            Log.e(TAG, "Started with invalid callId, aborting");
            finish();
        }
    }

    /**
     * Answering needs the microphone, and for a video call the camera too. When one is missing it
     * is asked for (request 7, or 8 for video) and false is returned; the answer tells the user
     * through onAnswerSuccess / onPermissionError, and they tap answer again.
     */
    public final boolean hasPermissions(boolean video) {
        String[] permissions = video
                ? new String[]{android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA}
                : new String[]{android.Manifest.permission.RECORD_AUDIO};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, video ? 8 : 7);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 7 && requestCode != 8) {
            return;
        }
        boolean granted = grantResults.length == permissions.length && grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onAnswerSuccess(requestCode == 8);
        } else {
            onPermissionError(requestCode == 8);
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.answerButton || v.getId() == R.id.answerVideoButton) {
                // Without the permissions nothing happens here: the ringtone keeps playing and the
                // call stays unanswered.
                if (hasPermissions(isVideo)) {
                    ringtonePlayer.stopRingtone();
                    Call call = ((MyApplication) getApplication()).getCall(callId);
                    if (call != null) {
                        call.answer();
                        // Extras are passed on for CallScreenActivity. isVideo goes as a string
                        // because that screen reads it with getStringExtra and parses it.
                        Intent intent = new Intent(IncomingCallScreenActivity.this, CallScreenActivity.class);
                        intent.putExtra("CALL_ID", callId);
                        intent.putExtra("userPhoto", userPhotoUrl);
                        intent.putExtra("userName", userName);
                        intent.putExtra("userID", userId);
                        intent.putExtra("isVideo", String.valueOf(isVideo));
                        startActivity(intent);
                    } else {
                        finish();
                    }
                }
            } else if (v.getId() == R.id.declineButton) {
                declineCall(IncomingCallScreenActivity.this);
            } else if (v.getId() == R.id.blockButton){
                // The block request is sent, then the call is declined at once, which finishes
                // this screen.
                showProgressDialog();
                app.util.AppUtils.sendUserAction(IncomingCallScreenActivity.this, userId, "70", RequestType.BLOCK_USER, false);
                declineCall(IncomingCallScreenActivity.this);
            }
        }
    };

    public class CallStateListener implements CallListener {

        @Override
        public void onCallProgressing(Call call) {
            Log.d(TAG, "Call progressing");
        }

        @Override
        public void onCallEstablished(Call call) {
            // Call established
            Log.d(TAG, "Call established");
        }

        @Override
        public void onCallEnded(Call call) {
            // Call ended by either party
            Enum<?> cause = call.getDetails().getEndCause();
            Log.d(TAG, "Call ended, cause: " + cause.toString());
            // A call ended by the caller also stops the ringtone and closes this screen.
            ringtonePlayer.stopRingtone();
            IncomingCallScreenActivity.this.finish();
        }

        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
        }

    }
}
