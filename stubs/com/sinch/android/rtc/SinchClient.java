// Stand-in for the Sinch calling SDK 3.x (com.sinch.android.rtc; a calling service, not served by Maven Central): the client.
// start() asks its listeners for registration credentials and reports the client started; there is no server, so calls
// placed through getCallClient() ring forever (never established) until hung up, and no incoming call ever arrives.
package com.sinch.android.rtc;

import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.video.VideoController;

import java.util.ArrayList;
import java.util.List;

public final class SinchClient {
    private final SinchClientBuilder settings;
    private final List<SinchClientListener> listeners = new ArrayList<>();
    private final CallClient callClient = new CallClient();
    private VideoController videoController;
    private boolean supportCalling;
    private boolean started;

    SinchClient(SinchClientBuilder settings) {
        this.settings = settings;
    }

    public void setSupportCalling(boolean supportCalling) {
        this.supportCalling = supportCalling;
    }

    public void startListeningOnActiveConnection() {
    }

    public void addSinchClientListener(SinchClientListener listener) {
        listeners.add(listener);
    }

    public CallClient getCallClient() {
        return callClient;
    }

    public VideoController getVideoController() {
        if (videoController == null && settings.context != null) {
            videoController = new VideoController(settings.context);
        }
        return videoController;
    }

    /**
     * Listeners run on the calling thread before start returns, the client is marked started
     * whatever they did with the registration, and onClientFailed is never raised; the Sinch SDK
     * reports start or failure later, after reaching its server.
     */
    public void start() {
        if (started) {
            return;
        }
        for (SinchClientListener listener : new ArrayList<>(listeners)) {
            listener.onRegistrationCredentialsRequired(this, new ClientRegistration());
        }
        started = true;
        for (SinchClientListener listener : new ArrayList<>(listeners)) {
            listener.onClientStarted(this);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void terminate() {
        if (!started) {
            return;
        }
        started = false;
        callClient.hangupAll();
        for (SinchClientListener listener : new ArrayList<>(listeners)) {
            listener.onClientStopped(this);
        }
    }
}
