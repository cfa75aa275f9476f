// Stand-in for the Sinch calling SDK 3.x (com.sinch.android.rtc; a calling service, not served by Maven Central): why a call ended.
package com.sinch.android.rtc.calling;

public enum CallEndCause {
    NONE, DENIED, NO_ANSWER, FAILURE, HUNG_UP, CANCELED, TIMEOUT, OTHER_DEVICE_ANSWERED
}
