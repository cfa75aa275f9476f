// Stand-in for Google Mobile Ads (a service): initialization callback (the status is always null here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    /**
     * Takes Object here; the SDK passes an InitializationStatus.
     */
    void onInitializationComplete(Object status);
}
