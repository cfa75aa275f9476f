// Stand-in for Google Mobile Ads (a service): reward callback (never called: rewarded ads never load here).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
