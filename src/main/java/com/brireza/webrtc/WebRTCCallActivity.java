/*
 * Runs the screen for a single voice or video call with one peer. onCreate reads the intent extras
 * and hands them to bindCallInfo, which binds this activity to the application-wide signaling
 * client and call session. It then checks permissions and either rings for an incoming call or
 * sends a "req" signal for an outgoing one. callState records progress: 1 once the request is sent
 * and 2 once onCallAccepted builds the offer; hangUp sends no hangup signal when the state is 4.
 * On the answer path, doAnswer builds the SDP answer. hangUp, onDestroy and the permission-denied
 * path all tear down through releaseCall, which stops the ringtone and timers, detaches the
 * signaling listeners, closes the peer connection and calls startLocalMedia.
 */
package com.brireza.webrtc;

import app.brireza.base.BaseProgressActivity;
import app.brireza.base.ClickHandler;
import app.call.CallTimer;
import app.call.HangupClickListener;
import app.call.SdpCreateObserver;
import app.call.SignalingClient;
import app.call.WebRtcCallSession;
import app.ads.AppUtils;
import app.ads.BaseApplication;
import dialogs.DialogUtils;
import app.support.RingtonePlayer;
import permissions.PermissionCallbacks;
import api.RequestType;
import app.service.ServiceRequestTask;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.appevents.g_2;
import com.brireza.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.SurfaceViewRenderer;

public class WebRTCCallActivity extends BaseProgressActivity
    implements PermissionCallbacks {

  /**
   * Starting value of callState, before any request has been sent or acknowledged.
   */
  public static final int DEFAULT_STATE = 0;
  /**
   * isVideoCall comes from the "video" extra via bindCallInfo; callActive is set by releaseCall to
   * the inverse of its keepUI argument.
   */
  public boolean isVideoCall, isIncoming, callActive;
  /**
   * Both this and signalingClient are taken from BaseApplication in bindCallInfo, so they stay
   * null if reading the extras fails.
   */
  public WebRtcCallSession webRTCClient;
  public SignalingClient signalingClient;
  public TextView statusText;
  public TextView statusTextAlt;
  public SurfaceViewRenderer localRenderer;
  public SurfaceViewRenderer remoteRenderer;
  public String peerId;
  public RingtonePlayer ringtonePlayer;
  /**
   * Started for outgoing calls in onCreate, and cancelled and nulled by onCallAccepted, doAnswer
   * and releaseCall.
   */
  public CallTimer ringTimeoutTimer;
  /**
   * Started in onCallAccepted once the ack arrives; doAnswer and releaseCall cancel it.
   */
  public CallTimer connectTimer;
  /**
   * stopDurationTimer does nothing while this is null, and clears it after cancelling.
   */
  public CallTimer durationTimer;
  public int callState = DEFAULT_STATE;
  /**
   * Reported to the server by stopDurationTimer only when it exceeds 5, and reset to 0 there.
   */
  public int durationSeconds;
  public AudioManager audioManager;

  @Override
  public final void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_call);

    localRenderer = (SurfaceViewRenderer) findViewById(R.id.local_view);
    remoteRenderer = (SurfaceViewRenderer) findViewById(R.id.remote_view);
    RingtonePlayer aRingtonePlayer = new RingtonePlayer(11, false);
    // The player is given the application context rather than the activity.
    aRingtonePlayer.context = getApplicationContext();
    ringtonePlayer = aRingtonePlayer;
    statusText = (TextView) findViewById(R.id.tv_status);
    statusTextAlt = (TextView) findViewById(R.id.tv_statusAlt);
    // Defaults to audio; bindCallInfo overwrites it with the flag from the extras.
    isVideoCall = false;

    // If the extras are missing (getExtras returns null, so getBoolean throws) or binding fails,
    // the activity logs and finishes; the return stops the rest of onCreate, which needs
    // webRTCClient and signalingClient.
    try {
      Bundle b = getIntent().getExtras();
      isIncoming = b.getBoolean("isIncoming");
      // Only a "video" extra equal to "true", in any letter case, makes a video call; for example
      // "TRUE" gives video, while a missing value or "yes" gives audio.
      boolean video = b.getString("video") != null && b.getString("video").equalsIgnoreCase("true");
      String userID = b.getString("userID");
      String userName = b.getString("userName");
      String userPhoto = b.getString("userPhoto");
      bindCallInfo(userID, userName, userPhoto, video);
    } catch (Exception e) {
      g_2.v0("exception => is Incoming call: " + isIncoming);
      g_2.F("logWebRTCInfoException", e);
      finish();
      return;
    }

    // 1: audio only, 2: audio and camera
    int permissionType;
    if (!isVideoCall) {
      permissionType = 1;
    } else {
      permissionType = 2;
    }

    String[] reqPermissions = AppUtils.getPermissions(permissionType);
    // Renderers are attached right away only when g_2.o0 returns true; otherwise the dialog asks
    // for the permissions, and onPermissionsGranted attaches them later. In both cases the call
    // setup below carries on.
    if (g_2.o0(WebRTCCallActivity.this, reqPermissions)) {
      if (isVideoCall) {
        webRTCClient.attachRenderers(localRenderer, remoteRenderer);
      }
    } else {
      int msgId;
      if (permissionType == 2) {
        msgId = R.string.permission_video_call_denied_message;
      } else {
        msgId = R.string.permission_audio_call_denied_message;
      }

      AppUtils.showPermissionDialog(WebRTCCallActivity.this, permissionType, reqPermissions, getString(msgId));
    }

    // An incoming call loops the ring sound and shows the controls of mode 1: the disconnect
    // button, speaker and control group, with block hidden.
    if (isIncoming) {
      webRTCClient.logNullComponents();
      statusText.setText("");
      statusTextAlt.setText("");
      updateButtons(1);
      ringtonePlayer.play(R.raw.incommingcall, true);
    } else {
      String contacting = getString(R.string.contacting);
      statusText.setText(contacting);
      statusTextAlt.setText(contacting);
      // Mode 2 shows only the block control while the outgoing request is pending.
      updateButtons(2);
      // Resets any earlier peer connection before sending the request, so the offer built in
      // onCallAccepted uses a fresh one.
      releaseCall(false);
      // State 1 means the request is sent and no ack has come yet; onCallAccepted moves it to 2.
      callState = 1;
      signalingClient.sendSignal(peerId, "req");
      // Ring timeout while waiting for the ack; onCallAccepted cancels it.
      ringTimeoutTimer = new CallTimer(this, 0);
      ringTimeoutTimer.start();
    }
  }

  @Override
  public final String getSessionId() {
    return "WebRTCCallActivity";
  }

  public void doHangup(View view) {
    hangUp();
  }

  /**
   * Does not call super, so the back key never leaves the call; the user has to use hang up or
   * decline.
   */
  @Override public final void onBackPressed() {

  }

  /**
   * The progress indicator is shown before the block request is sent, and hangUp then finishes the
   * activity without waiting for a reply.
   */
  public void doBlock(View view) {
    showProgress();
    app.util.AppUtils.sendUserAction(WebRTCCallActivity.this, peerId, "70", RequestType.BLOCK_USER, false);
    hangUp();
  }

  /**
   * Each speaker button hides itself and reveals the opposite one, so only the action not yet
   * applied is offered.
   */
  public void speakerOn(View view) {
    findViewById(R.id.button_call_speaker_on).setVisibility(View.INVISIBLE);
    findViewById(R.id.button_call_speaker_off).setVisibility(View.VISIBLE);
    setSpeaker(true);
  }

  public void speakerOff(View view) {
    findViewById(R.id.button_call_speaker_off).setVisibility(View.INVISIBLE);
    findViewById(R.id.button_call_speaker_on).setVisibility(View.VISIBLE);
    setSpeaker(false);
  }

  /**
   * Stops and releases the ringtone and cancels both timers before answering, so neither a ring
   * timeout nor a connect timeout fires on a call that was answered.
   */
  public void doAnswer(View view) {
    AppUtils.logWebrtc(WebRTCCallActivity.this, "wrl_answerCall_1");
    RingtonePlayer player = ringtonePlayer;
    MediaPlayer mediaPlayer = (MediaPlayer) player.mediaPlayer;
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      ((MediaPlayer) player.mediaPlayer).reset();
      ((MediaPlayer) player.mediaPlayer).release();
      player.mediaPlayer = null;
    }

    if (ringTimeoutTimer != null) ringTimeoutTimer.cancel();
    ringTimeoutTimer = null;

    if (connectTimer != null) connectTimer.cancel();
    connectTimer = null;

    // Clears this peer's entry under ownReqAckRef by writing null.
    signalingClient.ownReqAckRef.child(peerId).setValue(null);
    WebRtcCallSession client = webRTCClient;
    // Observer mode 1 marks an answer; onCallAccepted uses mode 0 for an offer.
    client.peerConnection.createAnswer(new SdpCreateObserver(client, 1), new MediaConstraints());
  }

  public void doDecline(View view) {
    hangUp();
  }

  /**
   * Unregisters the activity from the application and from both clients, so they no longer call
   * back into a destroyed screen. The nested try means a failure while closing the connection
   * still lets the rest of the cleanup run.
   */
  @Override public final void onDestroy() {
    super.onDestroy();
    ((BaseApplication) getApplication()).callActivity = null;
    setSpeaker(false);
    try {
      WebRtcCallSession client = webRTCClient;
      client.activity = null;
      try {
        PeerConnection peerConnection = client.peerConnection;
        if (peerConnection != null) {
          peerConnection.close();
        }
        client.peerConnection = null;
      } catch (Exception e) {
        g_2.S0(e);
      }
      signalingClient.activity = null;
      // The peer connection is already null by this point, so releaseCall skips the close and goes
      // on to detach the listeners and call startLocalMedia.
      releaseCall(false);
    } catch (Exception e) {
      g_2.S0(e);
    }
  }

  /**
   * Shows the peer's name in both name views and hides the photo view when no photo URL is given.
   * It then wires this activity into the shared signaling client and call session. It must run
   * before anything that uses signalingClient or webRTCClient.
   */
  public final void bindCallInfo(String aUserId, String userName, String userPhoto, boolean isVideo) {
    peerId = aUserId;
    isVideoCall = isVideo;

    TextView tvName = (TextView) findViewById(R.id.tv_name);
    tvName.setText(userName);
    tvName = (TextView) findViewById(R.id.tv_nameAlt);
    tvName.setText(userName);

    if (userPhoto != null) {
      ImageView userImageView = (ImageView) findViewById(R.id.riv_call_photo);
      AppUtils.loadImage(userPhoto, userImageView);
    } else {
      findViewById(R.id.riv_call_photo).setVisibility(View.GONE);
    }

    signalingClient = ((BaseApplication) getApplication()).signalingClient;
    webRTCClient = ((BaseApplication) getApplication()).webRTCClient;
    ((BaseApplication) getApplication()).callActivity = new WeakReference<>(WebRTCCallActivity.this);
    signalingClient.activity = this;
    webRTCClient.activity = this;
    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    // Bluetooth SCO audio is started only when it is not already on.
    if (!audioManager.isBluetoothScoOn()) {
      audioManager.startBluetoothSco();
    }
  }

  /**
   * Every caller in this class passes false, so the ringtone and ring timer are always stopped and
   * callActive is set to true. After that, the method stops the duration timer, cancels the
   * connect timer, detaches the signaling listeners and closes the peer connection.
   */
  public final void releaseCall(boolean keepUI) {
    callActive = !keepUI;

    if (!keepUI) {
      RingtonePlayer player = ringtonePlayer;
      MediaPlayer mediaPlayer = (MediaPlayer) player.mediaPlayer;
      if (mediaPlayer != null) {
        mediaPlayer.stop();
        ((MediaPlayer) player.mediaPlayer).reset();
        ((MediaPlayer) player.mediaPlayer).release();
        player.mediaPlayer = null;
      }
      if (ringTimeoutTimer != null) ringTimeoutTimer.cancel();
      ringTimeoutTimer = null;
      if (connectTimer != null) connectTimer.cancel();
      connectTimer = null;
    }

    stopDurationTimer(false);
    if (connectTimer != null) connectTimer.cancel();
    connectTimer = null;

    // These null checks only log; a null signalingClient makes detachListeners throw, the outer
    // catch takes it, and the peer connection is then left open.
    if (signalingClient == null) {
      g_2.v0("is Incoming call: "+isIncoming + " - signalingClient is null");
    }

    if (webRTCClient == null) {
      g_2.v0("is Incoming call: "+isIncoming + " - webRTCClient is null");
    }

    try {
      signalingClient.detachListeners();
      WebRtcCallSession client = webRTCClient;
      // The inner try means a failure while closing still lets startLocalMedia run.
      try {
        PeerConnection peerConnection = client.peerConnection;
        if (peerConnection != null) {
          peerConnection.close();
        }
        client.peerConnection = null;
      } catch (Exception e) {
        g_2.S0(e);
      }
      webRTCClient.startLocalMedia();
    } catch (Exception e) {
      g_2.S0(e);
    }
  }

  /**
   * The hangup signal is sent before local teardown, and is skipped when callState is 4.
   */
  public final void hangUp() {
    if (callState != 4) {
      signalingClient.sendSignal(peerId, "hangup");
    }
    releaseCall(false);
    finish();
  }

  /**
   * The parameter hides the field of the same name. Only values 1 and 2 change the views; any
   * other value leaves them as they are.
   */
  public final void updateButtons(int callState) {
    if (callState == 1) {
      findViewById(R.id.button_call_disconnect).setVisibility(View.VISIBLE);
      findViewById(R.id.ll_speaker).setVisibility(View.VISIBLE);
      findViewById(R.id.ll_block).setVisibility(View.INVISIBLE);
      findViewById(R.id.ll_controlGroup).setVisibility(View.VISIBLE);

      if (isVideoCall) {
        // Video calls use the end-call icon on the disconnect button.
        ImageButton imageButton = (ImageButton) findViewById(R.id.button_call_disconnect);
        imageButton.setImageResource(R.drawable.ic_end_call);
      }
    } else if (callState == 2) {
      findViewById(R.id.button_call_disconnect).setVisibility(View.INVISIBLE);
      findViewById(R.id.ll_speaker).setVisibility(View.INVISIBLE);
      findViewById(R.id.ll_block).setVisibility(View.VISIBLE);
      findViewById(R.id.ll_controlGroup).setVisibility(View.INVISIBLE);
    }
  }

  /**
   * The offer asks to receive both audio and video, even for an audio call. The connecting text
   * and pre-ring loop replace the contacting state, and the ring timeout is replaced by the
   * connect timer.
   */
  public final void onCallAccepted() {
    // start call when receive ack
    AppUtils.logWebrtc(WebRTCCallActivity.this, "wrl_ackStartCall_1");
    callState = 2;
    if (isVideoCall) {
      webRTCClient.attachRenderers(localRenderer, remoteRenderer);
    }
    WebRtcCallSession client = webRTCClient;
    MediaConstraints constraints = new MediaConstraints();
    constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
    constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
    client.peerConnection.createOffer(new SdpCreateObserver(client, 0), constraints);
    String connecting = getString(R.string.connecting);
    statusText.setText(connecting);
    statusTextAlt.setText(connecting);
    ringtonePlayer.play(R.raw.prering, true);
    if (ringTimeoutTimer != null) ringTimeoutTimer.cancel();
    ringTimeoutTimer = null;
    connectTimer = new CallTimer(this, 5);
    connectTimer.start();
  }

  /**
   * Reports the call to the server only for a normal stop longer than 5 seconds. For example, 6
   * seconds sends val "6", while 5 seconds or a timeout sends nothing. The timer is cleared either
   * way.
   */
  public final void stopDurationTimer(boolean isTimeout) {
    if (durationTimer == null) return;

    if (!isTimeout && durationSeconds > 5) {
      AppUtils.logWebrtc(this, "stopCallDurationTimer");
      HashMap map = new HashMap();
      map.put("userid", peerId);
      map.put("type", "ended");
      map.put("val", String.valueOf(durationSeconds));
      if (isVideoCall) {
        map.put("video", "true");
      }
      app.util.AppUtils.addAuthParams(this, map, "910");
      new ServiceRequestTask(map, this, RequestType.WEBRTC_LOG).execute();
    }

    durationTimer.cancel();
    durationTimer = null;
    durationSeconds = 0;
  }

  public final void setSpeaker(boolean flag) {
    try {
      // Fetches the AudioManager again rather than reusing the audioManager field; any failure is
      // logged and ignored.
      AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      if (audio != null) audio.setSpeakerphoneOn(flag);
    } catch (Exception aEx) {
      g_2.S0(aEx);
    }
  }

  /**
   * Renderers are attached only when g_2.o0 returns true for the permission set of request code
   * num, and only for video calls.
   */
  @Override public final void onPermissionsGranted(int num, ArrayList list) {
    if (g_2.o0(WebRTCCallActivity.this, AppUtils.getPermissions(num))) {
      if (isVideoCall) webRTCClient.attachRenderers(localRenderer, remoteRenderer);
    }
  }

  @Override public final void onPermissionsDenied(int num, List list) {
    // When g_2.g1 returns true, a dialog offers settings or cancel; otherwise the call is torn
    // down and the screen is closed.
    if (g_2.g1(this, list)) {
      String msg = getString(R.string.permission_denied);
      HangupClickListener settingsListener = new HangupClickListener(this, 0);
      HangupClickListener cancelListener = new HangupClickListener(this, 1);

      DialogUtils.createCustomDialog(
          this,
          msg,
          null,
          R.drawable.ic_info,
          getString(R.string.permission_settings),
          getString(R.string.cancel),
          new ClickHandler(6, settingsListener, this),
          cancelListener,
          false,
          false,
          false,
          false);
    } else {
      releaseCall(false);
      finish();
    }
  }

  @Override public final void onRequestPermissionsResult(int num, String[] arr, int[] grant) {
    super.onRequestPermissionsResult(num, arr, grant);
    // Results are passed to g_2.T0 after the superclass has handled them.
    g_2.T0(num, arr, grant, WebRTCCallActivity.this);
  }
}
