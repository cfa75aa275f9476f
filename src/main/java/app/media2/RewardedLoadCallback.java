/*
 * Receives rewarded-ad load results and acts by mode. In mode 0, target is the requesting
 * Activity: a loaded ad goes into RewardedAdHolder.rewardedAd, and a failure clears that field and
 * logs rewarded_failed with the error text. Every other mode falls through to the base class.
 */
package app.media2;

import android.app.Activity;

import app.ads.AppUtils;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {

    /**
     * Only 0 has behaviour of its own, and RewardedAdHolder.requestNew passes 0.
     */
    public final int mode;
    public final Object target;

    public RewardedLoadCallback(Object obj, int mode) {
        super();
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (this.mode) {
            case 0:
                String string = loadAdError.toString();
                // In mode 0 the target must be an Activity, or this cast throws
                // ClassCastException.
                AppUtils.logAnalyticsEventWithParam((Activity) this.target, "rewarded_failed", "error", string);
                RewardedAdHolder.rewardedAd = null;
                break;
            default:
                super.onAdFailedToLoad(loadAdError);
                break;
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd obj) {
        switch (this.mode) {
            case 0:
                RewardedAdHolder.rewardedAd = obj;
                break;
            default:
                super.onAdLoaded(obj);
                break;
        }
    }
}
