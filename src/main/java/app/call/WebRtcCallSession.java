/*
 * Sets up one WebRTC call. initialize builds the peer connection factory on the shared EGL
 * context. startLocalMedia turns the JSON list of ICE server URLs into a configuration, creates
 * the peer connection with a PeerObserver, then builds a microphone audio track and a camera video
 * track and adds both under one stream id. attachRenderers prepares two SurfaceViewRenderer views,
 * starts capture and shows local video. Most steps catch their own exceptions and hand them to
 * g_2.S0, so a failed step leaves its field null or stale while later steps still run.
 * logNullComponents then reports which of the connection, factory and EGL base are missing.
 */
package app.call;

import android.content.Context;

import com.brireza.helper.MyApplication;
import com.brireza.webrtc.WebRTCCallActivity;
import com.facebook.appevents.g_2;
import com.facebook.appevents.h_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Holds the state of one call. Set eglBase before initialize and startLocalMedia, and
 * run initialize before startLocalMedia; both dereference these fields without a null
 * check.
 */
public final class WebRtcCallSession {

  /**
   * Both tracks are added with this one stream id, so the remote side receives the audio and video
   * as members of the same stream.
   */
  private static final String STREAM_ID = "ARDAMS";
  private static final String VIDEO_TRACK_ID = "100";
  private static final String AUDIO_TRACK_ID = "101";

  public MyApplication application;
  public WebRTCCallActivity activity;
  public String tag;

  public PeerConnection peerConnection;
  public PeerConnectionFactory peerConnectionFactory;
  public CameraVideoCapturer videoCapturer;
  public VideoTrack localVideoTrack;
  public VideoTrack remoteVideoTrack;
  public AudioTrack audioTrack;
  /**
   * Supplies the EGL context shared by the decoder factory, the capture texture helper, the
   * encoder factory and both renderers, so it has to stay alive while any of them is in use.
   */
  public EglBase eglBase;

  /**
   * Set as the username and password of every ICE server built in startLocalMedia; all servers
   * share this one pair.
   */
  public String username;
  public String credential;
  /**
   * Each element is read with getString as one server URL; a null array makes startLocalMedia
   * build an empty server list.
   */
  public JSONArray iceServers;

  /**
   * Scans the devices twice, first for front-facing cameras and then for the rest, and returns the
   * first capturer that createCapturer builds; a device whose capturer comes back null is passed
   * over. For names [back, front] the front camera is chosen even though it is listed second.
   * Returns null when there are no devices or none of them yields a capturer.
   */
  public final CameraVideoCapturer createPreferredCapturer(CameraEnumerator enumerator) {
    final String[] deviceNames = enumerator.getDeviceNames();
    Logging.d(tag, "Looking for front facing cameras.");

    // Find and create a front-facing capturer
    for (final String deviceName : deviceNames) {
      if (enumerator.isFrontFacing(deviceName)) {
        Logging.d(tag, "Creating front facing camera capturer.");
        final CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
        if (videoCapturer != null) {
          return videoCapturer;
        }
      }
    }

    Logging.d(tag, "Looking for other cameras.");

    // Create a non-front-facing capturer if no front-facing found
    for (final String deviceName : deviceNames) {
      if (!enumerator.isFrontFacing(deviceName)) {
        Logging.d(tag, "Creating other camera capturer.");
        final CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
        if (videoCapturer != null) {
          return videoCapturer;
        }
      }
    }
    return null;
  }

  /**
   * Builds the ICE list, the connection, the audio track and the video track in that order, each
   * inside its own try so one failure does not stop the rest. At the end logNullComponents reports
   * any core object still null.
   */
  public final void startLocalMedia() {
    JSONArray server = iceServers;
    remoteVideoTrack = null;
    List<PeerConnection.IceServer> iceServerList = new ArrayList<>();
    try {
      // An exception at element i ends the loop but keeps servers 0 to i-1, so a bad entry
      // shortens the list rather than aborting the call setup.
      for (int i = 0; i < server.length(); i++) {
        final PeerConnection.IceServer.Builder serverAddress =
                org.webrtc.PeerConnection.IceServer.builder(server.getString(i));
        serverAddress.setUsername(username);
        serverAddress.setPassword(credential);
        // Requires certificate validation for TLS connections to each server.
        serverAddress.setTlsCertPolicy(PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_SECURE);
        PeerConnection.IceServer ICEserver = serverAddress.createIceServer();
        iceServerList.add(ICEserver);
      }
    } catch (Exception e) {
      g_2.S0(e);
    }
    PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(iceServerList);

    PeerObserver peerObserver = new PeerObserver(this);
    // createPeerConnection can return null; the result is only reported here, so the addTrack
    // calls below then throw and are caught.
    peerConnection = peerConnectionFactory.createPeerConnection(config, peerObserver);
    if (peerConnection == null) {
      g_2.F(
              "logWebRTCInfoException", new Exception("peerConnection is null"));
    } else {
      g_2.v0("peerConnection is not null");
    }

    try {
      MediaConstraints mediaConstraints = new MediaConstraints();
      // The audio source is made with empty constraints, so the library defaults apply.
      AudioSource audioSource = peerConnectionFactory.createAudioSource(mediaConstraints);
      audioTrack = peerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
    } catch (Exception e) {
      g_2.S0(e);
    }


    try {
      //video
      try {
        // A capturer left from an earlier call is handed to a task on a new thread before the
        // field is replaced below; because it runs on its own thread, this method does not wait
        // for it.
        if (videoCapturer != null) {
          new Thread(new h_2(this, 21)).start();
        }
      } catch (Exception e) {
        g_2.S0(e);
      }


      // createVideoCapturer returns null when no camera yields a capturer. isScreencast then
      // throws, the catch skips the rest of this block, and localVideoTrack keeps its earlier
      // value while the audio setup is unaffected.
      videoCapturer = createVideoCapturer();
      // Camera frames arrive as textures in the shared EGL context, on a helper thread named
      // CaptureThread.
      SurfaceTextureHelper surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
      VideoSource videoSource = peerConnectionFactory.createVideoSource(videoCapturer.isScreencast());
      // Connecting the capturer to the source's observer is what feeds captured frames into the
      // source and so into localVideoTrack; capture itself only starts later, in attachRenderers.
      videoCapturer.initialize(surfaceTextureHelper, application.getApplicationContext(), videoSource.getCapturerObserver());

      VideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(
              eglBase.getEglBaseContext(),
              /* enableIntelVp8Encoder */ true,
              /* enableH264HighProfile */ true);
      VideoEncoderFactory videoEncoderFactory = encoderFactory;
      for (int i = 0; i < videoEncoderFactory.getSupportedCodecs().length; i++) {
      }
      localVideoTrack = peerConnectionFactory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
    } catch (Exception e) {
      g_2.S0(e);
    }

    // Both tracks share one try, so if adding the audio track throws, the video track is not added
    // either.
    try {
      peerConnection.addTrack(audioTrack, Arrays.asList(STREAM_ID));
      peerConnection.addTrack(localVideoTrack, Arrays.asList(STREAM_ID));
    } catch (Exception e) {
      g_2.S0(e);
    }

    logNullComponents();
  }

  /**
   * Uses the Camera2 API when the device reports support and Camera1 otherwise, then lets
   * createPreferredCapturer pick the camera.
   */
  public final CameraVideoCapturer createVideoCapturer() {
    final CameraVideoCapturer videoCapturer;
    final Context application0 = application;
    Logging.d(tag, "Creating capturer using camera1 API.");
    boolean useCamera2 = false;

    // Any Throwable from the support check, errors included, leaves useCamera2 false, so the code
    // falls back to Camera1 after reporting the problem to Crashlytics.
    try {
      useCamera2 = Camera2Enumerator.isSupported(application0.getApplicationContext());
    } catch (Throwable e) {
      try {
        FirebaseCrashlytics.getInstance().log(e.getMessage() + " logWebRTCException");
        FirebaseCrashlytics.getInstance().recordException(e);
      } catch (Exception e1) {
        FirebaseCrashlytics.getInstance().log("logWebRTCException");
        FirebaseCrashlytics.getInstance().recordException(new NullPointerException());
      }
    }
    if (useCamera2) {
      videoCapturer = createPreferredCapturer(new Camera2Enumerator(application0.getApplicationContext()));
    } else {
      // The true argument makes Camera1 capture to a texture, matching the texture helper used in
      // startLocalMedia.
      videoCapturer = createPreferredCapturer(new Camera1Enumerator(true));
    }
    return videoCapturer;
  }

  /**
   * The static PeerConnectionFactory.initialize call must run before the builder creates a
   * factory. Encoding uses the software-only encoder factory, and decoding uses the default
   * decoder factory bound to the EGL context.
   */
  public final void initialize() {
    VideoEncoderFactory videoEncoderFactory = new SoftwareVideoEncoderFactory();
    VideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());
    PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(application.getApplicationContext()).createInitializationOptions());
    PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder().
            setVideoEncoderFactory(videoEncoderFactory).setVideoDecoderFactory(defaultVideoDecoderFactory);
    peerConnectionFactory = builder.createPeerConnectionFactory();
  }

  /**
   * Call after startLocalMedia: it needs localVideoTrack and, to start capture, videoCapturer.
   * Each view is released before init so that a renderer set up for an earlier call can be set up
   * again. Only the local view gets a sink here, and capture runs at 1280x720 and 30 frames per
   * second. If localVideoTrack is null, the NullPointerException is caught only after both views
   * are set up and capture has started.
   */
  public final void attachRenderers(SurfaceViewRenderer local_view, SurfaceViewRenderer remote_view) {
    try {
      local_view.release();
      local_view.init(eglBase.getEglBaseContext(), null);
      local_view.setEnableHardwareScaler(true);
      local_view.setMirror(true);

      remote_view.release();
      remote_view.init(eglBase.getEglBaseContext(), null);
      remote_view.setEnableHardwareScaler(true);
      remote_view.setMirror(true);
      VideoCapturer capturer = videoCapturer;
      if (capturer != null) {
        capturer.startCapture(1280, 720, 30);
      }
      localVideoTrack.setEnabled(true);
      localVideoTrack.addSink(local_view);

    } catch (Exception e) {
      g_2.S0(e);
    }
  }

  /**
   * Checks the three core objects independently, so each missing one gets its own report; nothing
   * is reported when all three are set.
   */
  public final void logNullComponents() {
    if (peerConnection == null) {
      g_2.F("logWebRTCInfoException", new Exception("peerConnection is null"));
    }
    if (peerConnectionFactory == null) {
      g_2.F("logWebRTCInfoException", new Exception("factory is null"));
    }
    if (eglBase == null) {
      g_2.F("logWebRTCInfoException", new Exception("rootEglBase is null"));
    }
  }
}
