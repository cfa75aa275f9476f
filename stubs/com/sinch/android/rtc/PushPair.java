// Stand-in for the Sinch calling SDK 3.x (com.sinch.android.rtc; a calling service, not served by Maven Central): a push payload/identifier pair handed to onShouldSendPushNotification.
package com.sinch.android.rtc;

public final class PushPair {
    private final byte[] pushPayload;
    private final byte[] pushData;

    public PushPair(byte[] pushPayload, byte[] pushData) {
        this.pushPayload = pushPayload;
        this.pushData = pushData;
    }

    public byte[] getPushPayload() {
        return pushPayload;
    }

    public byte[] getPushData() {
        return pushData;
    }
}
