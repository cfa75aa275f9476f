/*
 * Reports Chartboost banner events to analytics and keeps a retry counter on the shared
 * application object. Click, cache and show failures are always logged with the error text.
 * Successes are logged only when the application's banner-log flag is on. Cache results move the
 * counter: each failure adds one, each success subtracts one, and a count above 20 switches
 * Chartboost off on the application. Expiry, show requests and impressions are ignored.
 */
package app.ads;

import com.brireza.helper.MyApplication;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.ExpirationEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

public final class ChartboostBannerListener implements BannerCallback {
    public final MyApplication application;

    public ChartboostBannerListener(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public final void onAdClicked(ClickEvent clickEvent, ClickError clickError) {
        MyApplication myApplication = this.application;
        if (clickError != null) {
            AppUtils.logAnalyticsEventWithParam(myApplication, "ChartboostBannerListener_onAdClickedFail", "error", clickError.toString());
        } else if (myApplication.isChartboostBannerLog()) {
            AppUtils.logAnalyticsEvent(myApplication, "ChartboostBannerListener_onAdClicked");
        }
    }

    @Override
    public final void onAdExpired(ExpirationEvent expirationEvent) {
    }

    @Override
    public final void onAdLoaded(CacheEvent cacheEvent, CacheError cacheError) {
        MyApplication myApplication = this.application;
        if (cacheError != null) {
            // The count is raised before the threshold check below, so this failure already counts
            // toward the limit.
            myApplication.setRetryCount(myApplication.getRetryCount() + 1);
            AppUtils.logAnalyticsEventWithParam(myApplication, "ChartboostBannerListener_onAdCachedFail", "error", cacheError.toString());
            // The check is strictly greater than 20. Starting from 0 with no successes, failures 1
            // to 20 only log, and the 21st makes the count 21, disables Chartboost and logs the
            // fatal event.
            if (myApplication.getRetryCount() > 20) {
                myApplication.setChartboostDisabled(true);
                AppUtils.logAnalyticsEventWithParam(myApplication, "ChartboostBannerListener_onAdCachedFail_Fatal", "error", cacheError.toString());
                return;
            }
            return;
        }
        // A success subtracts one, so the count is failures minus successes. Nothing here stops it
        // from going below zero.
        myApplication.setRetryCount(myApplication.getRetryCount() - 1);
        if (myApplication.isChartboostBannerLog()) {
            AppUtils.logAnalyticsEvent(myApplication, "ChartboostBannerListener_onAdCached");
        }
    }

    @Override
    public final void onAdRequestedToShow(ShowEvent showEvent) {
    }

    @Override
    public final void onAdShown(ShowEvent showEvent, ShowError showError) {
        MyApplication myApplication = this.application;
        if (showError != null) {
            AppUtils.logAnalyticsEventWithParam(myApplication, "ChartboostBannerListener_onAdShownFail", "error", showError.toString());
        } else if (myApplication.isChartboostBannerLog()) {
            AppUtils.logAnalyticsEvent(myApplication, "ChartboostBannerListener_onAdShown");
        }
    }

    @Override
    public final void onImpressionRecorded(ImpressionEvent impressionEvent) {
    }
}
