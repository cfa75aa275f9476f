/*
 * Keeps one rewarded ad in a static field. requestNew clears it and starts an asynchronous load.
 * The load's RewardedLoadCallback, in mode 0, stores the loaded ad or leaves the field null and
 * logs the failure. getInstance creates the holder lazily on first use.
 */
package app.media2;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class RewardedAdHolder {

    public static RewardedAd rewardedAd;
    public static RewardedAdHolder instance;

    public static RewardedAdHolder getInstance() {
        if (instance == null) {
            instance = new RewardedAdHolder();
        }
        return instance;
    }

    public static void requestNew(Activity activity) {
        // Cleared first, so no stale ad is read while the new load is pending.
        rewardedAd = null;
        try {
            RewardedAd.load(activity, activity.getString(2131951661), new AdRequest.Builder().build(), new RewardedLoadCallback(activity, 0));
        } catch (Exception e) {
            // Only exceptions thrown while starting the load land here. Load failures reach the
            // callback instead.
            com.facebook.appevents.g_2.b1(e);
        }
    }
}
