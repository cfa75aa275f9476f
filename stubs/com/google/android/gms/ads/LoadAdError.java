// Stand-in for Google Mobile Ads (a service): a load failure. The stand-in's loads always end with "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain, cause);
    }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad to show (stand-in).", "com.google.android.gms.ads", null);
    }

    /** Reports "no fill" to the callback on the main thread, as a load that found no ad. */
    static void postNoFill(Runnable deliver) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(deliver);
    }
}
