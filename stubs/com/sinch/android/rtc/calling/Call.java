// Stand-in for the Sinch calling SDK 3.x (com.sinch.android.rtc; a calling service, not served by Maven Central): one call.
// With no server it never connects: it reports "progressing" to its listeners and stays so until hangup() ends it
// (cause HUNG_UP, listeners told once). answer() on such a call changes nothing.
package com.sinch.android.rtc.calling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Call {
    private final CallClient client;
    private final String callId = UUID.randomUUID().toString();
    private final String remoteUserId;
    private final Map<String, String> headers;
    private final boolean video;
    private final List<CallListener> listeners = new ArrayList<>();
    private final CallDetails details = new CallDetails();
    private CallState state = CallState.INITIATING;

    Call(CallClient client, String remoteUserId, Map<String, String> headers, boolean video) {
        this.client = client;
        this.remoteUserId = remoteUserId;
        this.headers = headers;
        this.video = video;
    }

    public String getCallId() {
        return callId;
    }

    public String getRemoteUserId() {
        return remoteUserId;
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    public CallState getState() {
        return state;
    }

    public CallDetails getDetails() {
        return details;
    }

    public boolean isVideoOffered() {
        return video;
    }

    public void addCallListener(CallListener listener) {
        listeners.add(listener);
        if (state == CallState.PROGRESSING) {
            listener.onCallProgressing(this);
        }
    }

    public void removeCallListener(CallListener listener) {
        listeners.remove(listener);
    }

    void progress() {
        if (state != CallState.INITIATING) {
            return;
        }
        state = CallState.PROGRESSING;
        for (CallListener listener : new ArrayList<>(listeners)) {
            listener.onCallProgressing(this);
        }
    }

    public void answer() {
        // Nobody is on the other end: the call is not established.
    }

    public void hangup() {
        if (state == CallState.ENDED) {
            return;
        }
        state = CallState.ENDED;
        details.endedTime = System.currentTimeMillis();
        details.endCause = CallEndCause.HUNG_UP;
        client.forget(this);
        for (CallListener listener : new ArrayList<>(listeners)) {
            listener.onCallEnded(this);
        }
    }
}
