/*
 * Receives AdMob interstitial load results and stores them on the application, in one of two slots
 * picked by kind. Kind 0 fills the preloaded photos slot and counts failed attempts, resetting the
 * count to 0 on success. Any other kind fills the logout slot and keeps no count. Every failure
 * logs the error under an event name specific to the kind and sets the matching slot to null.
 */
package app.ads;

import com.brireza.helper.MyApplication;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadListener extends InterstitialAdLoadCallback {
    // 0 loads the photos interstitial, anything else the logout interstitial.
    public final int kind;
    public final MyApplication application;

    public InterstitialLoadListener(MyApplication myApplication, int kind) {
        this.kind = kind;
        this.application = myApplication;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (this.kind) {
            case 0:
                String loadAdError2 = loadAdError.toString();
                MyApplication myApplication = this.application;
                AppUtils.logAnalyticsEventWithParam(myApplication, "admob_fail_photos_interstitial", "error", loadAdError2);
                // Setting the slot to null drops any ad left there from an earlier load. The
                // attempt count then grows by one per failure, for example 0, 1, 2, until a
                // successful load sets it back to 0.
                myApplication.setPreloadedInterstitialAd(null);
                myApplication.setInterstitialLoadAttempts(myApplication.getInterstitialLoadAttempts() + 1);
                return;
            default:
                String loadAdError3 = loadAdError.toString();
                MyApplication myApplication2 = this.application;
                AppUtils.logAnalyticsEventWithParam(myApplication2, "admob_fail_logout_interstitial", "error", loadAdError3);
                // The logout path keeps no attempt count, so repeated failures only log and clear
                // the slot.
                myApplication2.setInterstitialAd(null);
                return;
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd obj) {
        switch (this.kind) {
            case 0:
                InterstitialAd interstitialAd = (InterstitialAd) obj;
                MyApplication myApplication = this.application;
                myApplication.setPreloadedInterstitialAd(interstitialAd);
                // A success resets the count, so it measures consecutive failures, not the total.
                myApplication.setInterstitialLoadAttempts(0);
                return;
            default:
                InterstitialAd interstitialAd2 = (InterstitialAd) obj;
                this.application.setInterstitialAd(interstitialAd2);
                return;
        }
    }
}
