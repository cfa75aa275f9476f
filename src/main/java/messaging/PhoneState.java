/*
 * Reads the telephony call state on demand and keeps no state of its own.
 */
package messaging;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Whether the phone is in a regular call, so that an incoming app call can be answered busy.
 */
public final class PhoneState {
    private PhoneState() {
    }

    /**
     * True while the phone rings or is off the hook; false when it is idle or its state cannot be
     * read.
     */
    @SuppressWarnings("deprecation")
    public static boolean isCallActive(Context context) {
        try {
            // A missing telephony service, or any exception while reading the state, counts as no
            // call. In that case an incoming app call is not answered busy.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager != null && manager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (Exception e) {
            return false;
        }
    }
}
