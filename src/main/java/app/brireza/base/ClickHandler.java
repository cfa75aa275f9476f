/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The constructor
 * stores an integer selector and two untyped objects, and onClick switches on the selector and
 * casts those objects to whatever that branch needs: an activity, fragment, listener, Intent,
 * String, JSON object, View or DatePicker. Branches open activities or system settings pages, fill
 * a form field, send a block action, dismiss the shared dialog, or show a rewarded ad with
 * fallbacks. No state is kept between clicks beyond the three final fields, so each instance stays
 * bound to one branch.
 */
package app.brireza.base;

import app.ads.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import ads.RewardListener;
import app.call.HangupClickListener;
import app.ui.actions.ClickDispatcher;
import dialogs.DialogUtils;
import app.model.PhotoItem;
import api.RequestType;
import app.search.BaseOnlineFragment;
import verification.FaceCheckResult;
import app.bridge2.WrapperAdapter;

import com.brireza.MainActivityFragments.MessagesFragment2;
import com.brireza.activities.ContactFilterActivity;
import com.brireza.activities.RegisterActivity;
import com.brireza.activities.ReportActivity;
import com.brireza.activities.ValidationActivity;
import com.brireza.helper.MyApplication;
import com.brireza.webrtc.WebRTCCallActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.json.JSONObject;

/**
 * One listener class for many unrelated clicks. `type` picks the branch, and `owner` and `context`
 * must be the classes that branch casts to. Otherwise the click throws ClassCastException. Any
 * type outside 0–10 (or 4) falls to default, which does nothing.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick and is fixed for the listener's lifetime.
     */
    public final int type;
    /**
     * The acting object for the branch (an activity, fragment, adapter or listener), read in
     * onClick as object2.
     */
    public final Object owner;
    /**
     * The branch's payload, read in onClick as object: an Intent, String, JSON object, View,
     * DatePicker or follow-up listener.
     */
    public final Object context;

    /**
     * Arguments are selector, owner, payload in that order; swapping the two objects makes the
     * casts in onClick fail.
     */
    public ClickHandler(int n, Object object, Object object2) {
        this.type = n;
        this.owner = object;
        this.context = object2;
    }

    @Override
    public final void onClick(View view) {
        Object object = this.context;
        Object object2 = this.owner;
        switch (this.type) {
            default: {
                break;
            }
            // An accepted face check ignores the payload and fetches the status again. Otherwise
            // the JSON payload is applied only if it has a "data" key, and a response without one
            // is dropped.
            case 10: {
                if (((ValidationActivity) object2).faceResult == FaceCheckResult.ACCEPTED) {
                    ((ValidationActivity) object2).fetchVerifyStatus();
                    break;
                }
                if (!((JSONObject) object).has("data")) break;
                ((ValidationActivity) object2).applyVerifyStatus((JSONObject) object);
                break;
            }
            case 9: {
                // Sub-type 40 uploads the attached items under the given prefix instead of sending
                // a report. Any other sub-type shows progress and sends the String payload at
                // once.
                if (((ReportActivity) object2).reportSubType == 40) {
                    ((ReportActivity) object2).uploadAll("linode_report_bucket");
                    break;
                }
                ((ReportActivity) object2).showProgress();
                ((ReportActivity) object2).sendReport((String) object);
                break;
            }
            case 8: {
                RegisterActivity registerActivity = (RegisterActivity) object2;
                String string = (String) object;
                registerActivity.emailField.setText(string);
                break;
            }
            // Logs one event before and one after opening this app's notification settings page.
            // It then passes the same click on to the dispatcher payload, which may be null.
            case 7: {
                FragmentActivity activity = (FragmentActivity) object2;
                AppUtils.logAnalyticsEvent(activity, "checkNotificationsDeniedNoThread 3");
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getApplicationContext().getPackageName());
                activity.startActivity(intent);
                AppUtils.logAnalyticsEvent(activity, "checkNotificationsDeniedNoThread 4");
                ClickDispatcher dispatcher = (ClickDispatcher) object;
                if (dispatcher == null) break;
                dispatcher.onClick(view);
                break;
            }
            // The hang-up listener runs first. Then the app-details settings page opens for a
            // "package:" URI built from the call activity's package name.
            case 6: {
                ((HangupClickListener) object2).onClick(view);
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Context callActivity = (WebRTCCallActivity) object;
                callActivity.startActivity(intent.setData(Uri.fromParts("package", callActivity.getPackageName(), null)));
                break;
            }
            case 5: {
                // The shared dialog is dismissed before the null check, so it closes even when no
                // adapter is given.
                DialogUtils.currentDialog.dismiss();
                WrapperAdapter wrapperAdapter = (WrapperAdapter) object2;
                if (wrapperAdapter == null) break;
                DatePicker picker = (DatePicker) object;
                int n = picker.getYear();
                int n3 = picker.getMonth();
                int n2 = picker.getDayOfMonth();
                ((RegisterActivity) wrapperAdapter.delegate).setBirthDate(n + "-" + (n3 + 1) + "-" + n2);
                break;
            }
            // Records the event and the current time, hides the payload view, then opens
            // ContactFilterActivity with is_register false.
            case 3: {
                MessagesFragment2 fragment = (MessagesFragment2) object2;
                AppUtils.logAnalyticsEvent(fragment.getContext(), "cf_notify");
                AppUtils.saveCurrentTime((FragmentActivity) fragment.getContext(), "cf_notify_msg");
                ((View) object).setVisibility(View.GONE);
                Context viewContext = fragment.getView().getContext();
                Intent intent = new Intent(viewContext, ContactFilterActivity.class);
                intent.putExtra("is_register", false);
                fragment.startActivity(intent);
                break;
            }
            case 2: {
                // Sends a BLOCK_USER action for the photo item's id through the fragment, passing
                // "70" and false as given.
                app.util.AppUtils.sendUserAction((BaseOnlineFragment) object2, ((PhotoItem) object).id, "70", RequestType.BLOCK_USER, false);
                break;
            }
            case 1: {
                RewardedActivity rewardedActivity = (RewardedActivity) object2;
                // The key is stored on the activity before any ad is shown, so whichever path
                // grants the reward later can read it from pendingKey.
                rewardedActivity.pendingKey = (String) object;
                try {
                    RewardedAd rewardedAd = rewardedActivity.rewardedAd;
                    if (rewardedAd != null) {
                        rewardedAd.show(rewardedActivity, new RewardListener((Object) rewardedActivity, 9));
                        // Return, not break: once the rewarded ad is shown, onClick ends and the
                        // fallback below is skipped.
                        return;
                    }
                    AppUtils.logAnalyticsEvent(rewardedActivity, "rewarded_none");
                } catch (Exception e) {
                    com.facebook.appevents.g_2.b1(e);
                }
                // Without a rewarded ad, the reward is given directly unless an interstitial backup is enabled.
                if (!rewardedActivity.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("rw_backup", false)) {
                    rewardedActivity.rewardUser(rewardedActivity.pendingKey);
                } else {
                    InterstitialAd interstitialAd = ((MyApplication) rewardedActivity.getApplication()).getInterstitialAd();
                    if (interstitialAd != null) {
                        interstitialAd.setFullScreenContentCallback(new RewardedAdCallback(rewardedActivity, 0));
                        interstitialAd.show(rewardedActivity);
                    } else {
                        // Neither a rewarded nor an interstitial ad is available, so this path
                        // reports a failure with false.
                        rewardedActivity.logShowAndProcess("admob_fail_rewarded_interstitial", false);
                    }
                }
                break;
            }
            // Launches the Intent payload from the owner activity; as the last case it needs no
            // break.
            case 0: {
                ((android.app.Activity) object2).startActivity((Intent) object);
            }
        }
    }
}
