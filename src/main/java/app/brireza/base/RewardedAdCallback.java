/*
 * Passes full-screen ad events back to a RewardedActivity according to mode. Mode 0 sends both
 * dismissal and failure to logShowAndProcess, with success true or false. Any other mode reports
 * dismissal through onRewardDismissed(false) and failure through closeReward.
 */
package app.brireza.base;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardedAdCallback extends FullScreenContentCallback {

    public final int mode;
    public final RewardedActivity owner;

    public RewardedAdCallback(RewardedActivity owner, int rewardedInterstitialShow) {

        mode = rewardedInterstitialShow;
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {

        switch (mode) {

            case 0:
                // In mode 0, a dismissal counts as earning the reward, so pendingKey is processed
                // as granted.
                owner.logShowAndProcess("rewarded_interstitial_show", true);
                break;
            default:
        	owner.onRewardDismissed(false);

        }

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

        switch (mode) {

            case 0:
                owner.logShowAndProcess("admob_fail_rewarded_interstitial_show", false);
                break;
            default:

                // A null pendingKey means no reward is waiting, so a failure to show then does
                // nothing.
                if (owner.pendingKey != null) {
                    owner.closeReward(owner.pendingKey);
                }
        }
    }

    private void resetState() {

    }

    @Override
    public void onAdShowedFullScreenContent() {

        // Showing the ad needs no action in any mode.
        switch (mode) {
            case 0:
                break;

            default:


        }
    }

    private void clearPending() {

    }

}
