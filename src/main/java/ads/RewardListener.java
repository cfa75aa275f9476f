/*
 * Handles the ads SDK's earned-reward callback by casting target to RewardedActivity and granting
 * the reward stored under that activity's pendingKey.
 */
package ads;

import app.brireza.base.RewardedActivity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Gives the user the reward they watched a rewarded ad for (kind 9: the pending reward of a
 * RewardedActivity).
 */
public final class RewardListener implements OnUserEarnedRewardListener {

    public final Object target;
    public final int kind;

    public RewardListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // The kind field is not read here, and the RewardItem's own amount and type are ignored;
        // the reward comes only from pendingKey.
        RewardedActivity activity = (RewardedActivity) target;
        activity.rewardUser(activity.pendingKey);
    }
}
