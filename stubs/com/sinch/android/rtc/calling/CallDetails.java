// Stand-in for the Sinch calling SDK 3.x (com.sinch.android.rtc; a calling service, not served by Maven Central): a call's
// details (start/establish/end times, end cause, duration in whole seconds since it was established).
package com.sinch.android.rtc.calling;

public final class CallDetails {
    final long startedTime = System.currentTimeMillis();
    long establishedTime;
    long endedTime;
    CallEndCause endCause = CallEndCause.NONE;

    CallDetails() {
    }

    public long getStartedTime() {
        return startedTime / 1000L;
    }

    public long getEstablishedTime() {
        return establishedTime / 1000L;
    }

    public long getEndedTime() {
        return endedTime / 1000L;
    }

    public CallEndCause getEndCause() {
        return endCause;
    }

    /**
     * establishedTime is never set by these stubs, so this is always 0; in Sinch an established
     * call counts its seconds.
     */
    public int getDuration() {
        if (establishedTime == 0L) {
            return 0;
        }
        long end = endedTime != 0L ? endedTime : System.currentTimeMillis();
        return (int) ((end - establishedTime) / 1000L);
    }

    @Override
    public String toString() {
        return "CallDetails{endCause=" + endCause + ", duration=" + getDuration() + "}";
    }
}
