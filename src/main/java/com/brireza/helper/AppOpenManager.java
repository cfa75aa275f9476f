/*
 * Loads app open ads and shows them when the app comes to the foreground. The lifecycle adapter
 * calls onStart on each ON_START event. showAdIfAvailable then shows a cached ad over
 * currentActivity, which the activity callbacks point at the last started or resumed activity, or
 * else requests a new ad. An ad is reused until it is dismissed or four hours old, and dismissal
 * clears it and loads the next one. application and adUnitId must be set before the first loadAd,
 * since both go straight into AppOpenAd.load.
 */
package com.brireza.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

  /**
   * Static, so it is shared across instances. It is set only once the ad is on screen and cleared
   * on dismissal, which blocks a second show while one is visible.
   */
  public static boolean isShowingAd = false;

  public AppOpenAd.AppOpenAdLoadCallback loadCallback;
  public AppOpenAd appOpenAd = null;
  public Activity currentActivity;
  public MyApplication application;
  public String adUnitId;
  public long loadTime = 0;

  public void loadAd() {
    // No request is made while a fresh ad is cached. An expired ad falls through and is replaced
    // when the new one loads.
    if (isAdAvailable()) {
      return; 
    }

    loadCallback =
        new AppOpenAd.AppOpenAdLoadCallback() {
          @Override
          public void onAdLoaded(AppOpenAd ad) {
            appOpenAd = ad;
            // Load time in epoch milliseconds, which starts the four-hour window checked in
            // isAdAvailable.
            loadTime = (new Date()).getTime();
          }

          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
          }
        };
    AdRequest request = new AdRequest.Builder().build();
	AppOpenAd.load(
        application, adUnitId, request,
        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
        loadCallback);
  }

  /** A loaded ad is considered usable for four hours. */
  public boolean isAdAvailable() {
    // 4 * 3600000 = 14,400,000 ms. An ad loaded at time t is already unavailable at t +
    // 14,400,000, because the comparison is strict.
    return appOpenAd != null && (new Date()).getTime() - this.loadTime < (4 * 3600000);
  }

  public void showAdIfAvailable() {
    if (!isShowingAd && isAdAvailable()) {
      Log.d("AppOpenManager", "Will show ad.");

	  FullScreenContentCallback fullScreenContentCallback =
          new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // The shown ad must be dropped before loadAd. If it were still set and fresh, loadAd
              // would return early and nothing new would load.
              appOpenAd = null;
              isShowingAd = false;
              loadAd();
            }

            @Override
			public void onAdFailedToShowFullScreenContent(AdError adError) { }

		    @Override
            public void onAdShowedFullScreenContent() {
              isShowingAd = true;
            }
          };
      appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
      // currentActivity is whichever activity the callbacks last recorded as started or resumed.
      appOpenAd.show(currentActivity);
    } else {
      Log.d("AppOpenManager", "Can not show ad.");
      // This branch also runs while an ad is on screen. In that case loadAd returns at once as
      // long as the shown ad is under four hours old.
      loadAd();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    showAdIfAvailable();
    Log.d("AppOpenManager", "onStart");
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
  @Override
  public void onActivityStarted(Activity activity) { currentActivity = activity; }
  @Override
  public void onActivityResumed(Activity activity) { currentActivity = activity; }
  @Override
  public void onActivityStopped(Activity activity) {}
  @Override
  public void onActivityPaused(Activity activity) {}
  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
  @Override
  public void onActivityDestroyed(Activity activity) { currentActivity = null; }
}
