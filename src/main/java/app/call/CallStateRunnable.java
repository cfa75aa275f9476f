/*
 * Applies a call-state change to WebRTCCallActivity, chosen by type. Type 0 plays the connecting
 * sound and starts a one-second CallTimer of type 3, which then releases the call with true and
 * finishes the activity. Any other type marks the call as established. For video it brings the
 * remote view forward and hides the local controls, and for incoming calls it attaches the stored
 * remote track. It then logs, restarts the duration timer, sets the buttons to state 2, and stops
 * the ringtone and both pending timers.
 */
package app.call;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.View;

import app.ads.AppUtils;

import app.support.RingtonePlayer;

import com.brireza.R;
import com.brireza.webrtc.WebRTCCallActivity;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

public final class CallStateRunnable implements Runnable {

    public final WebRTCCallActivity activity;

    /**
     * Only 0 is distinguished; every other value takes the established-call branch.
     */
    public final int type;

    public CallStateRunnable(WebRTCCallActivity webRTCCallActivity, int i10) {
        this.type = i10;
        this.activity = webRTCCallActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                WebRTCCallActivity webRTCCallActivity = this.activity;
                webRTCCallActivity.ringtonePlayer.play(R.raw.ringtone_connecting, false);
                new CallTimer(webRTCCallActivity, 3).start();
                return;
            default:
                WebRTCCallActivity webRTCCallActivity2 = this.activity;
                if (webRTCCallActivity2.isVideoCall) {
                    webRTCCallActivity2.findViewById(R.id.status_text).setVisibility(View.VISIBLE);
                    webRTCCallActivity2.findViewById(R.id.remote_view).setVisibility(View.VISIBLE);
                    // bringToFront makes the remote view draw above the local view when the two
                    // overlap.
                    webRTCCallActivity2.findViewById(R.id.remote_view).bringToFront();
                    webRTCCallActivity2.findViewById(R.id.camera_switch_button).setVisibility(View.INVISIBLE);
                    webRTCCallActivity2.findViewById(R.id.local_view).setVisibility(View.INVISIBLE);
                    webRTCCallActivity2.findViewById(R.id.status_text_alt).setVisibility(View.INVISIBLE);
                    webRTCCallActivity2.findViewById(R.id.remote_image).setVisibility(View.INVISIBLE);
                    // For an incoming call the remote stream can arrive before the session has an
                    // activity. PeerObserver.onAddStream then only stores the track in
                    // session.remoteVideoTrack, so it is attached to the renderer here.
                    if (webRTCCallActivity2.isIncoming) {
                        WebRtcCallSession session = webRTCCallActivity2.webRTCClient;
                        SurfaceViewRenderer renderer = webRTCCallActivity2.remoteRenderer;
                        VideoTrack videoTrack = session.remoteVideoTrack;
                        // The track is null when no video stream has arrived, and the renderer may
                        // not exist yet.
                        if (videoTrack != null && renderer != null) {
                            videoTrack.addSink(renderer);
                        }
                    }
                }
                AppUtils.logWebrtc(webRTCCallActivity2, "wrl_callEstablished");
                app.util.AppUtils.sendWebRtcLog(webRTCCallActivity2, webRTCCallActivity2.peerId, "started");
                // The old duration timer is stopped before the new one is created, so two timers
                // cannot both advance durationSeconds.
                webRTCCallActivity2.stopDurationTimer(true);
                // Type 4 lasts one hour and ticks each second, updating the on-screen elapsed
                // time. When it finishes it hangs up.
                webRTCCallActivity2.durationTimer = new CallTimer(webRTCCallActivity2, 4);
                webRTCCallActivity2.durationTimer.start();
                webRTCCallActivity2.updateButtons(2);
                RingtonePlayer ringtonePlayer = webRTCCallActivity2.ringtonePlayer;
                MediaPlayer player = (MediaPlayer) ringtonePlayer.mediaPlayer;
                // The player is null when nothing is playing or it was already released. It is set
                // to null after release so no later code touches a released player.
                if (player != null) {
                    player.stop();
                    ((MediaPlayer) ringtonePlayer.mediaPlayer).reset();
                    ((MediaPlayer) ringtonePlayer.mediaPlayer).release();
                    ringtonePlayer.mediaPlayer = null;
                }
                CountDownTimer countDownTimer = webRTCCallActivity2.ringTimeoutTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Both timers are cancelled and then nulled, so neither can fire its finish action
                // on a call that is already established.
                webRTCCallActivity2.ringTimeoutTimer = null;
                CountDownTimer countDownTimer2 = webRTCCallActivity2.connectTimer;
                if (countDownTimer2 != null) {
                    countDownTimer2.cancel();
                }
                webRTCCallActivity2.connectTimer = null;
                return;
        }
    }
}
