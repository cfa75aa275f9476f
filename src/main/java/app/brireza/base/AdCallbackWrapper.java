/*
 * Adapts Google Mobile Ads full-screen callbacks to the app's screens. When the ad shows, kinds
 * 0–3 raise a progress dialog. When the ad is dismissed or fails to show, they take the dialog
 * down and continue: kind 0 with logoutToStart, kinds 1 and 2 with fetchData, and kind 3 with a
 * LogoutTask. Kind 4 skips the dialog and passes the outcome to the profile screen's
 * openPhotosAfterAd. Dismissal and show failure run the same steps except in kind 4, so a change
 * to one case usually needs the same change in the other.
 */
package app.brireza.base;

import android.content.Context;

import app.tasks2.LogoutTask;
import app.media2.TaskRunnable;

import com.brireza.activities.MainActivity;
import com.brireza.activities.RegisterActivity;
import com.brireza.activities.UserProfileActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * One callback serving several ad targets; kind decides how target is cast and what each event
 * does. Kinds 0–3 are activities that show a progress dialog while the ad is up and continue their
 * flow afterwards. Kind 4 wraps a ViewClickHandler whose target is a UserProfileActivity. A target that doesn't
 * match its kind throws ClassCastException.
 */
public final class AdCallbackWrapper extends FullScreenContentCallback {

    public final Object target;
    public final int kind;

    public AdCallbackWrapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAdClicked() {
        // The switch has only a default branch, so every kind just forwards the click to the base
        // callback.
        switch (kind) {
            default:
                super.onAdClicked();
                break;
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                BaseProgressActivity activity = (BaseProgressActivity) target;
                // For kinds 0–3 the base callback runs first, and only then is the dialog hidden.
                super.onAdDismissedFullScreenContent();
                try {
                    activity.hideProgress();
                } catch (Exception e) {
                    // A failure while hiding the dialog is reported to g_2.z0. The case still goes
                    // on to its follow-up step, so the screen is not left stuck on the ad's
                    // return.
                    com.facebook.appevents.g_2.z0(e);
                }
                // Opens StartActivity in a cleared task and finishes this activity, as
                // BaseProgressActivity.logoutToStart does.
                activity.logoutToStart();
                break;
            }
            case 1: {
                BaseActivity activity = (BaseActivity) target;
                super.onAdDismissedFullScreenContent();
                try {
                    activity.hideProgressDialog();
                } catch (Exception e) {
                    com.facebook.appevents.g_2.z0(e);
                }
                // Once the dialog is gone, the activity continues with its own fetchData.
                activity.fetchData();
                break;
            }
            case 2: {
                RegisterActivity activity = (RegisterActivity) target;
                super.onAdDismissedFullScreenContent();
                try {
                    activity.hideProgressDialog();
                } catch (Exception e) {
                    com.facebook.appevents.g_2.z0(e);
                }
                activity.fetchData();
                break;
            }
            case 3: {
                MainActivity activity = (MainActivity) target;
                super.onAdDismissedFullScreenContent();
                try {
                    activity.hideProgressDialog();
                } catch (Exception e) {
                    com.facebook.appevents.g_2.z0(e);
                }
                // Runs a LogoutTask with this activity as its only Context argument. The task
                // carries a TaskRunnable built from the activity with mode 24.
                new LogoutTask(new TaskRunnable(activity, 24)).execute(new Context[]{activity});
                break;
            }
            case 4: {
                ((UserProfileActivity) ((ViewClickHandler) target).target).openPhotosAfterAd(null, Boolean.TRUE);
                break;
            }
            default: {
                super.onAdDismissedFullScreenContent();
                break;
            }
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                BaseProgressActivity activity = (BaseProgressActivity) target;
                super.onAdFailedToShowFullScreenContent(adError);
                try {
                    activity.hideProgress();
                } catch (Exception e) {
                    com.facebook.appevents.g_2.z0(e);
                }
                activity.logoutToStart();
                break;
            }
            case 1: {
                BaseActivity activity = (BaseActivity) target;
                super.onAdFailedToShowFullScreenContent(adError);
                try {
                    activity.hideProgressDialog();
                } catch (Exception e) {
                    com.facebook.appevents.g_2.z0(e);
                }
                activity.fetchData();
                break;
            }
            case 2: {
                RegisterActivity activity = (RegisterActivity) target;
                super.onAdFailedToShowFullScreenContent(adError);
                try {
                    activity.hideProgressDialog();
                } catch (Exception e) {
                    com.facebook.appevents.g_2.z0(e);
                }
                activity.fetchData();
                break;
            }
            case 3: {
                MainActivity activity = (MainActivity) target;
                super.onAdFailedToShowFullScreenContent(adError);
                try {
                    activity.hideProgressDialog();
                } catch (Exception e) {
                    com.facebook.appevents.g_2.z0(e);
                }
                new LogoutTask(new TaskRunnable(activity, 24)).execute(new Context[]{activity});
                break;
            }
            case 4: {
                ((UserProfileActivity) ((ViewClickHandler) target).target).openPhotosAfterAd("admob_fail_photos_interstitial", Boolean.FALSE);
                break;
            }
            default: {
                super.onAdFailedToShowFullScreenContent(adError);
                break;
            }
        }
    }

    @Override
    public void onAdImpression() {
        // As with clicks, every kind only forwards the impression to the base callback.
        switch (kind) {
            default:
                super.onAdImpression();
                break;
        }
    }


    @Override
    public final void onAdShowedFullScreenContent() {
        switch (kind) {
            // Kinds 0–3 call the base callback and then raise their dialog. The dialog stays up
            // until dismissal or show failure hides it.
            case 0:
                super.onAdShowedFullScreenContent();
                try {
                    ((BaseProgressActivity) this.target).showProgress();
                } catch (Exception e) {
                    com.facebook.appevents.g_2.z0(e);
                }
                break;
            case 1:
                super.onAdShowedFullScreenContent();
                try {
                    ((BaseActivity) this.target).showProgressDialog();
                } catch (Exception e) {
                    com.facebook.appevents.g_2.z0(e);
                }
                break;
            case 2:
                super.onAdShowedFullScreenContent();
                try {
                    ((RegisterActivity) this.target).showProgressDialog();
                } catch (Exception e) {
                    com.facebook.appevents.g_2.z0(e);
                }
                break;
            case 3:
                super.onAdShowedFullScreenContent();
                try {
                    ((MainActivity) this.target).showProgressDialog();
                } catch (Exception e) {
                    com.facebook.appevents.g_2.z0(e);
                }
                break;
            // Kind 4 ignores this event completely and does not even call the base callback.
            case 4:
                break;
            default:
                super.onAdShowedFullScreenContent();
                break;
        }
    }
}
