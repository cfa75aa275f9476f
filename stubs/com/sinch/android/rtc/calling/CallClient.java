// Stand-in for the Sinch calling SDK 3.x (com.sinch.android.rtc; a calling service, not served by Maven Central): the call
// client. It keeps the calls placed through it by id; with no server a call never connects (it stays PROGRESSING) until
// one side hangs up. No incoming call ever arrives, so CallClientListener.onIncomingCall is never called.
package com.sinch.android.rtc.calling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CallClient {
    private final Map<String, Call> calls = new LinkedHashMap<>();
    private final List<CallClientListener> listeners = new ArrayList<>();
    private boolean respectNativeCalls;

    public CallClient() {
    }

    /**
     * The flag is stored but has no effect in this stub; in Sinch it makes incoming calls be
     * declined while a native phone call is in progress.
     */
    public void setRespectNativeCalls(boolean respectNativeCalls) {
        this.respectNativeCalls = respectNativeCalls;
    }

    public void addCallClientListener(CallClientListener listener) {
        listeners.add(listener);
    }

    public void removeCallClientListener(CallClientListener listener) {
        listeners.remove(listener);
    }

    public Call getCall(String callId) {
        return callId == null ? null : calls.get(callId);
    }

    public Call callUser(String userId, Map<String, String> headers) {
        return place(userId, headers, false);
    }

    public Call callUserVideo(String userId, Map<String, String> headers) {
        return place(userId, headers, true);
    }

    private Call place(String userId, Map<String, String> headers, boolean video) {
        Call call = new Call(this, userId, headers == null ? new HashMap<String, String>() : new HashMap<>(headers), video);
        calls.put(call.getCallId(), call);
        call.progress();
        return call;
    }

    void forget(Call call) {
        calls.remove(call.getCallId());
    }

    /** Ends every open call (client terminated). */
    public void hangupAll() {
        for (Call call : new ArrayList<>(calls.values())) {
            call.hangup();
        }
    }
}
