package app.media2;

import android.app.Activity;

import app.adevents.ConversationDao;
import app.ads.AppUtils;
import app.mediation.FilterOption;
import app.rtb.ItemHolder;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {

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
                AppUtils.logAnalyticsEventWithParam((Activity) this.target, "rewarded_failed", "error", string);
                RewardedAdHolder.rewardedAd = null;
                break;
            case 1:
                super.onAdFailedToLoad(loadAdError);
                FilterOption filterOption = (FilterOption) this.target;
                filterOption.mediationCallback.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                break;
            default:
                super.onAdFailedToLoad(loadAdError);
                ItemHolder itemHolder = (ItemHolder) this.target;
                itemHolder.mediationCallback.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                break;
        }
    }

    @Override
    public final void onAdLoaded(Object obj) {
        switch (this.mode) {
            case 0:
                RewardedAdHolder.rewardedAd = (RewardedAd) obj;
                break;
            case 1:
                RewardedAd rewardedAd = (RewardedAd) obj;
                super.onAdLoaded(rewardedAd);
                FilterOption filterOption = (FilterOption) this.target;
                filterOption.mediationCallback.onAdLoaded();
                rewardedAd.setFullScreenContentCallback(filterOption.fullScreenCallback);
                filterOption.adHolder.ad = rewardedAd;
                ConversationDao conversationDao = filterOption.loadListener;
                if (conversationDao != null) {
                    conversationDao.onAdLoaded();
                }
                break;
            default:
                RewardedAd rewardedAd2 = (RewardedAd) obj;
                super.onAdLoaded(rewardedAd2);
                ItemHolder itemHolder = (ItemHolder) this.target;
                itemHolder.mediationCallback.onAdLoaded();
                rewardedAd2.setFullScreenContentCallback(itemHolder.fullScreenCallback);
                itemHolder.adHolder.ad = rewardedAd2;
                ConversationDao conversationDao2 = itemHolder.loadListener;
                if (conversationDao2 != null) {
                    conversationDao2.onAdLoaded();
                }
                break;
        }
    }
}
