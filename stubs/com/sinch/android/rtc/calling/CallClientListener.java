// Stand-in for the Sinch calling SDK 3.x (com.sinch.android.rtc; a calling service, not served by Maven Central): incoming-call events (never raised: no server).
package com.sinch.android.rtc.calling;

public interface CallClientListener {
    void onIncomingCall(CallClient callClient, Call call);
}
