/*
 * Base for screens that offer a rewarded video to unlock a feature named by a string key such as
 * Visitors, Newest, Gallery, Msg, Favs or Call. loadRewardedAd first asks canShowReward: a refusal
 * ends the attempt at once through closeReward, and otherwise it attaches a callback to the shared
 * rewarded ad and shows a prompt dialog. processReward calls onRewardFinished with the key and
 * clears pendingKey whether or not the reward was granted. A granted reward is recorded per key as
 * whole seconds since the epoch, except Msg, which increments the application's interstitialCount
 * instead.
 */
package app.brireza.base;

import app.call.BaseCallActivity;
import app.ui.actions.ClickDispatcher;
import app.media2.RewardedAdHolder;

import com.brireza.R;
import com.brireza.helper.MyApplication;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Date;

public abstract class RewardedActivity extends BaseCallActivity {

    public RewardedAd rewardedAd;
    /**
     * Key of the reward in progress. The ad callback reads it, and processReward clears it.
     */
    public String pendingKey;

    /**
     * onRewardClosed runs first. A false value also requests a new rewarded ad while
     * interstitialCount is at most 3, e.g. a count of 3 still requests one but a count of 4 does
     * not.
     */
    public final void onRewardDismissed(Boolean val) {

        onRewardClosed(val);

        if (!val) {
            RewardedAdHolder.getInstance();
            MyApplication application = (MyApplication) getApplicationContext();
            if (application.interstitialCount <= 3) {
                RewardedAdHolder.requestNew(this);
            }
        }
    }

    public final void processReward(String key, boolean success) {

        // A key rejected by isEmptyValue ends here, without calling onRewardFinished or clearing
        // pendingKey.
        if (app.ads.AppUtils.isEmptyValue(key)) {
            return;
        }

        if (success) {

            // A granted Visitors, Newest or Gallery reward sets debugMode on the application and
            // resets page_ads_show_counter to 0. canShowReward then refuses Newest, Gallery and
            // Visitors while debugMode stays true.
            if (key.equalsIgnoreCase("Visitors") || key.equalsIgnoreCase("Newest") || key.equalsIgnoreCase("Gallery")) {
                try {
                    MyApplication app = ((MyApplication) getApplicationContext());
                    app.debugMode = true;
                    com.facebook.appevents.j.N(app, null, "page_ads_show_counter", 0);
                } catch (Exception ex) {
                    com.facebook.appevents.g_2.F("logRewardException", ex);
                }
            }

            if (key.equalsIgnoreCase("Visitors")) {
                app.ads.AppUtils.logAnalyticsEvent(this, "rewarded_visitors");
            } else if (key.equalsIgnoreCase("Newest")) {
                app.ads.AppUtils.logAnalyticsEvent(this, "rewarded_newest");
            } else if (key.equalsIgnoreCase("Gallery")) {
                app.ads.AppUtils.logAnalyticsEvent(this, "rewarded_gallery");
            } else {
                app.ads.AppUtils.logAnalyticsEvent(this, "rewarded_video");
            }

            // Every key except Msg stores its grant time under "reward" plus the key, e.g.
            // rewardGallery. The milliseconds are divided by 1000, so the value is truncated to
            // whole seconds.
            if (!key.equalsIgnoreCase("Msg")) {

                com.facebook.appevents.o_2.W(this,"reward" + key, String.valueOf(new Date().getTime() / 1000));
            } else {
                try {
                    ((MyApplication) getApplicationContext()).interstitialCount++;
                } catch (Exception ex) {
                    com.facebook.appevents.g_2.b1(ex);
                }
            }
        }

        onRewardFinished(key);
        pendingKey = null;
    }

    public void rewardUser(String key) {
        processReward(key, true);
    }

    public void closeReward(String key) {
        processReward(key, false);
    }

    /**
     * Logs the event, calls loadInterstitial on the application, and then processes pendingKey
     * with the given success flag.
     */
    final public void logShowAndProcess(String eventName, boolean rewardedInterstitialShow) {

        app.ads.AppUtils.logAnalyticsEvent(this, eventName);

        ((MyApplication) getApplication()).loadInterstitial(this);

        processReward(pendingKey, rewardedInterstitialShow);
    }

    public void onRewardClosed(Boolean val) {

    }

    /**
     * processReward calls this for both granted and refused attempts, so an implementation sees
     * every finished reward.
     */
    public abstract void onRewardFinished(String key);

    public final boolean canShowReward(String key) {

        // When this check is true, every key is refused before any per-key rule is consulted.
        if (com.facebook.appevents.j.R0(this, (MyApplication) getApplication())) {
            return false;
        }

        switch (key) {
            case "Newest":

                // Newest is refused for the nl app language, while debugMode is on, when
                // hide_newest_rewarded is set, or when shouldShowReward returns false.
                return !getString(R.string.app_language).equalsIgnoreCase("nl") && !((MyApplication) getApplication()).debugMode
                        && !com.facebook.appevents.j.R0(this, (MyApplication) getApplication())
                        && !getSharedPreferences("sharedPreference", MODE_PRIVATE).getBoolean("hide_newest_rewarded", false)
                        && app.ads.AppUtils.shouldShowReward(this, key);

            case "Msg":

                // Msg depends only on the has_rewarded_msg preference, which defaults to false.
                return getSharedPreferences("sharedPreference", MODE_PRIVATE).getBoolean("has_rewarded_msg", false);

            case "Gallery":

                return !((MyApplication) getApplication()).debugMode
                        && !com.facebook.appevents.j.R0(this, (MyApplication) getApplication())
                        && !getSharedPreferences("sharedPreference", MODE_PRIVATE).getBoolean("hide_gallery_rewarded", false)
                        && app.ads.AppUtils.shouldShowReward(this, key);

            case "Visitors":

                // Visitors needs debugMode off, the second application check to pass and a
                // positive new_views count. A value of "0", or a missing or unparsable one, counts
                // as 0 and refuses.
                if (!((MyApplication) getApplication()).debugMode) {
                    if (!com.facebook.appevents.j.L0(this, (MyApplication) getApplication())) {
                        return false;
                    }
                    int newViews = 0;
                    try {
                        newViews = Integer.parseInt(com.facebook.appevents.j.H0(this, "new_views", "session_Prefs"));
                    } catch (NumberFormatException ignored) {
                        // an unreadable count counts as no new views
                    }
                    return newViews > 0 && app.ads.AppUtils.shouldShowReward(this, key);
                }
                return false;

        }

        // Keys without a case here are refused.
        return false;
    }

    public final void loadRewardedAd(String key) {

        try {

            // A refusal still goes through closeReward, so onRewardFinished runs with the key.
            if (!canShowReward(key)) {
                closeReward(key);
                return;
            }

            RewardedAdHolder.getInstance();
            // The ad comes from the holder's static field. When that field is null no callback is
            // attached, yet the prompt dialog below is still shown.
            rewardedAd = RewardedAdHolder.rewardedAd;
            if (rewardedAd != null) {


                // Mode 1 makes the callback report a dismissal through onRewardDismissed and a
                // failure to show through closeReward on pendingKey.
                rewardedAd.setFullScreenContentCallback(new RewardedAdCallback(this, 1));
            }
        } catch (Exception ex) {
            com.facebook.appevents.g_2.b1(ex);
            // Any exception here is logged and ends the attempt as a refusal before any dialog is
            // shown.
            closeReward(key);
            return;
        }

        final String text;
        String title = null;

        switch (key) {

            case "Visitors":
                title = getString(R.string.watch_video_visitors);
                break;

            case "Newest":
                title = getString(R.string.watch_video_newest);
                break;

            case "Gallery":
                title = getString(R.string.watch_video_gallery);
                break;

            case "Msg":
                title = getString(R.string.watch_video_msg);
                break;

            case "Favs":
                title = getString(R.string.watch_video_favs);
                break;

            case "Call":
                title = getString(R.string.watch_video_call);
                break;

        }

        // Msg gets a title but no body text, because this switch has no Msg case and falls to
        // null.
        switch (key) {

            case "Visitors":
                text = getString(R.string.watch_video_txt_visitors);
                break;

            case "Newest":
                text = getString(R.string.watch_video_txt_newest);
                break;

            case "Gallery":
                text = getString(R.string.watch_video_txt_gallery);
                break;

            case "Favs":
                text = getString(R.string.watch_video_txt_favs);
                break;

            case "Call":
                text = getString(R.string.watch_video_txt_call);
                break;

            default:
                text = null;
        }

        // The positive button uses ClickHandler mode 1 carrying the key, and the negative button
        // uses ClickDispatcher mode 8.
        dialogs.DialogUtils.createCustomDialog(this, title, text, R.drawable.ic_video_label_grey_500_36dp, getString(R.string.watch_video), getString(R.string.no_thanks), new ClickHandler(1, this, key), new ClickDispatcher(this, 8), false, false, false, false);
    }
}
