/*
 * Keeps app-wide state: Google Mobile Ads banners cached in adViews under their ad-unit string
 * resource id, the WebRTC call handles, a lazily built single-thread executor and the typing
 * listener. Banner decisions rest on view tags: the default tag marks a finished load and tag
 * 2131361895 holds its time, so isExpired, isAdReady and needsReload tell whether a cached AdView
 * is shown, reused or re-requested. getBanner, getBannerView and setAdVisible create a missing
 * banner through loadBanner or preloadBanner, and only preloadBanner consults shouldSkipAd first;
 * otherwise they reload existing views in place. onCreate must run before any of them. Calls need
 * webRtcInitialized, the webrtc_enabled preference and a signed-in Firebase user, checked in that
 * order.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.brireza.helper.MyApplication;
import com.brireza.webrtc.WebRTCCallActivity;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.brireza.base.ProfileActivity;
import app.call.AuthStateHandler;
import app.call.BaseCallActivity;
import app.call.SignalingClient;
import app.call.WebRtcCallSession;
import app.ui.listeners.PushMessageHandler;
import androidx.multidex.MultiDex;
import net.ApiResponse;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

abstract public class BaseApplication extends Application {

  // The view tag 2131361895 holds the time of the last ad load.
  public static boolean isExpired(AdView AdView, long j) {
    // Returns true when no time is stored, when at least j milliseconds have passed since it, or
    // when anything throws (a null view, a tag that is not a Number); e.g. tag 1000, now 2701000,
    // j 2700000 gives a gap of exactly j, which counts as expired.
    try {
      Object tag = AdView.getTag(2131361895);
      if (tag == null) {
        return true;
      }
      return System.currentTimeMillis() - ((Number) tag).longValue() < j ? false : true;
    } catch (Exception e) {
      g_2.s0(e);
      return true;
    }
  }

  /**
   * Reads the Number under tag key 2131361894; only a value above 5 returns true, so 6 is the
   * first, while a null view or a missing tag gives false.
   */
  public static boolean hasTooManyRetries(AdView AdView) {
    if (AdView == null) {
      return false;
    }
    Object obj = AdView.getTag(2131361894);
    return obj != null && ((Number) obj).intValue() > 5;
  }

  // True when the banner is fresh or still loading.
  public static boolean needsReload(AdView AdView) {
    try {
      if (hasTooManyRetries(AdView)) {
        return false;
      }
      // 2700000 ms is 45 minutes; a null view passes the retry check, fails the first test here,
      // then isLoading throws and the catch returns false.
      if (!(AdView != null && AdView.getTag() != null && !isExpired(AdView, 2700000L))
          && !AdView.isLoading()) {
        return false;
      }
      return true;
    } catch (Exception e) {
      g_2.s0(e);
      return false;
    }
  }

  // MultiDex
  @Override // android.app.Application, android.content.ContextWrapper
  public final void attachBaseContext(Context context) {
    // super must run first so getApplicationInfo and MultiDex.install act on an attached base
    // context.
    super.attachBaseContext(context);
    Log.i("MultiDex", "Installing application");
    try {
      ApplicationInfo applicationInfo = null;
      try {
        applicationInfo = getApplicationInfo();
      } catch (RuntimeException e) {
        Log.w(
            "MultiDex",
            "Failure while trying to obtain ApplicationInfo from Context."
                + " Must be running in test mode. Skip patching.",
            e);
      }
      // A test context without application info skips installation and returns before the
      // install-done log.
      if (applicationInfo == null) {
        Log.i(
            "MultiDex",
            "No ApplicationInfo available, i.e. running on a test Context:"
                + " MultiDex support library is disabled.");
        return;
      }
      MultiDex.install(this);
    } catch (Exception e2) {
      Log.e("MultiDex", "MultiDex installation failure", e2);
      // Any install failure becomes an unchecked exception, so the process fails at startup
      // instead of running without its secondary dex files.
      throw new RuntimeException("MultiDex installation failed (" + e2.getMessage() + ").");
    }
    Log.i("MultiDex", "install done");
  }

  // Typing (read as apiResponse by the chat screen and AuthStateHandler)
  public ApiResponse apiResponse;

  // Ads
  public int adStage;
  /**
   * Ad-unit string resource id (boxed Integer) to AdView; only loadBanner and preloadBanner put
   * entries, and getBannerView's get(int) autoboxes to the same key.
   */
  public HashMap adViews;
  /** How the photo pager decides on its ad page (2..5, see UserPhotosActivity); 0 alternates. */
  public int photoAdMode;
  /** The alternating choice of the photo pager's ad page (mode 0). */
  public boolean photoAdToggle;

  /**
   * Set to this in onCreate, so appInstance.adViews is the very map held in adViews.
   */
  public MyApplication appInstance;

  public boolean mainLoaded;

  // WebRTC
  /** Set once the call signalling is set up; false once the signaling setup or the signed-in initialization failed. */
  public volatile boolean webRtcInitialized;
  /**
   * startVideoCall launches a call only when this and signalingClient are both non-null.
   */
  public WebRtcCallSession webRTCClient;
  public SignalingClient signalingClient;
  public AuthStateHandler authStateHandler;

  /** The open call screen, if any. */
  public WeakReference callActivity;

  public boolean adsInitStarted;
  public boolean debugMode;
  public boolean isStarted;
  public int photoAdFrequency;
  public HashMap extraCache;

  /**
   * Created on the first getExecutor call and shut down in onTerminate.
   */
  public ExecutorService executor;

  public JSONObject config;

  @Override // android.app.Application
  public void onCreate() {
    super.onCreate();
    // Throws ClassCastException unless the running Application is a MyApplication.
    this.appInstance = (MyApplication) this;
    // Must exist before any banner method, all of which read this map without a null check.
    this.adViews = new HashMap();
  }

  /** A banner counts as ready when it has loaded (default tag set) within the last 45 minutes. */
  public static boolean isAdReady(AdView adView) {
    return adView != null && adView.getTag() != null && !isExpired(adView, 2700000L);
  }

  /** A banner counts as loaded once onAdLoaded set its default tag. */
  public static boolean isAdLoaded(AdView adView) {
    return adView != null && adView.getTag() != null;
  }

  /** The signaling client is connected while the signed-in initialization holds. */
  public final boolean isSignalingConnected() {
    // Checks only the flag and a non-null client; no live connection test is made here.
    return this.webRtcInitialized && this.signalingClient != null;
  }

  /** Calls are offered when a call can start now. */
  public final boolean isWebrtcEnabled() {
    return canStartCall();
  }

  /** Preloads the medium-rectangle banner of ad unit i. */
  public final void initNotifications(FragmentActivity activity, int i) {
    preloadBanner(activity, i);
  }

  /** Loads the adaptive banner of ad unit i once. */
  public final void initRewards(FragmentActivity activity, int i) {
    // An entry is stored whether or not its load succeeds, so once one exists every later call
    // does nothing, even for a failed banner.
    if (this.adViews.get(Integer.valueOf(i)) == null) {
      loadBanner(activity, i);
    }
  }

  public final void detachAdView(ProfileActivity activity, boolean z, int adId) {
    // Only forwards; nothing is removed from a parent here.
    setAdVisible(activity, z, adId);
  }

  public final void loadBanner(FragmentActivity fragmentHolder, int i) {
    AdView adView = new AdView(fragmentHolder);
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    // Width in dp: window bounds width on API 30 and up, else display width in pixels, divided by
    // density and truncated; e.g. 1080 px at density 2.75 gives 392 dp.
    adView.setAdSize(
        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            this,
            (int)
                ((Build.VERSION.SDK_INT >= 30
                        ? fragmentHolder
                            .getWindowManager()
                            .getCurrentWindowMetrics()
                            .getBounds()
                            .width()
                        : displayMetrics.widthPixels)
                    / displayMetrics.density)));
    // The same int is both the string resource read for the ad unit id and the map key.
    adView.setAdUnitId(getString(i));
    adView.setAdListener(new AdListenerAdapter(adView, fragmentHolder));

    adView.loadAd(AppUtils.buildAdRequest());
    // Stored right after the request starts, so callers see the banner while it loads; an existing
    // entry for i is replaced.
    this.adViews.put(Integer.valueOf(i), adView);
  }

  public final AdView getBanner(FragmentActivity fragmentHolder, int i) {
    AdView appInstances1 = null;
    try {
      AdView appInstances = (AdView) this.adViews.get(Integer.valueOf(i));
      // No entry: a medium-rectangle preload starts and its still-loading view is returned, or
      // null if shouldSkipAd blocked it, so callers get a view with no load yet.
      if (appInstances == null) {
        this.preloadBanner(fragmentHolder, i);
        appInstances1 = (AdView) this.adViews.get(Integer.valueOf(i));
      } else {
        boolean ready;
        try {
          // Only the default tag counts here; a banner that is still loading yields null.
          ready = appInstances.getTag() != null;
        } catch (Exception e) {
          g_2.s0(e);
          ready = false;
        }
        if (ready) {
          try {
            // A view can have only one parent, so it leaves its old screen before the caller adds
            // it elsewhere.
            if (appInstances.getParent() != null) {
              ((ViewGroup) appInstances.getParent()).removeView(appInstances);
            }
          } catch (Exception e) {
            g_2.s0(e);
          }
          appInstances1 = appInstances;
        }
      }
    } catch (Exception e3) {
      g_2.s0(e3);
    }

    // Nothing to hand out: unless the banner under the id j.M0 picks is over its tag limit (absent
    // counts as not over), an idle entry for i is re-requested; the caller still gets null this
    // time.
    if (appInstances1 == null) {
      BaseApplication appInstance = this.appInstance;
      AdView similarAd =
          (AdView)
              appInstance.adViews.get(
                  Integer.valueOf(j.M0(appInstance.appInstance) ? 2131951701 : 2131951697));
      if (similarAd == null || !hasTooManyRetries(similarAd)) {
        BaseAdView fallback = (AdView) this.appInstance.adViews.get(Integer.valueOf(i));
        if (fallback != null && !fallback.isLoading()) {
          fallback.loadAd(AppUtils.buildAdRequest());
        }
      }
    }
    return appInstances1;
  }

  public final AdView getBannerView(
      FragmentActivity activity, ViewGroup container, int adId, boolean z) {
    AdView ad = null;
    try {
      AdView cached = (AdView) this.adViews.get(adId);
      // A first call only starts an adaptive banner and returns null; it shows on a later call.
      if (cached == null) {
        this.loadBanner(activity, adId);
      } else {
        boolean ready;
        try {
          // Unlike getBanner, a banner still loading is attached too, so the slot fills when the
          // load finishes.
          ready = cached.getTag() != null || cached.isLoading();
        } catch (Exception e) {
          g_2.s0(e);
          ready = false;
        }
        if (ready) {
          boolean attached = false;
          try {
            if (cached.getParent() != null) {
              // Already in this container: it stays put, avoiding a clear and re-add on every
              // refresh.
              if (cached.getParent() == container) {
                attached = true;
              } else {
                ((ViewGroup) cached.getParent()).removeView(cached);
              }
            }
          } catch (Exception e) {
            g_2.s0(e);
          }
          if (!attached) {
            // The container is emptied first, so it shows only this banner.
            container.removeAllViews();
            container.addView(cached);
          }
          ad = cached;
        }
      }
    } catch (Exception e) {
      g_2.s0(e);
    }

    // With z set and nothing shown, an idle entry is re-requested; right after loadBanner the new
    // view is still loading, so no second request goes out.
    if (z && ad == null) {
      BaseAdView fallback = (AdView) this.appInstance.adViews.get(adId);
      if (fallback != null && !fallback.isLoading()) {
        fallback.loadAd(AppUtils.buildAdRequest());
      }
    }
    return ad;
  }

  public final void setAdVisible(
      ProfileActivity ProfileActivity, boolean z, int adId) {
    AdView ad = (AdView) this.adViews.get(Integer.valueOf(adId));
    // No entry yet: only a preload starts, and a later call makes the freshness checks.
    if (ad == null) {
      this.preloadBanner(ProfileActivity, adId);
      return;
    }
    try {
      // With z true, a banner loaded within 45 minutes is left alone; otherwise a reload needs the
      // tag limit not passed, no request in flight, shouldSkipAd false and the last load at least
      // 45 s ago or never. E.g. z false, idle, loaded 60 s ago: reloaded; loaded 30 s ago: kept.
      if (!z || !(ad.getTag() != null && !isExpired(ad, 2700000L))) {
        if (!hasTooManyRetries(ad) && !ad.isLoading()) {
          if (!this.shouldSkipAd(ProfileActivity, adId)) {
            if (isExpired(ad, 45000L)) {
              ad.loadAd(AppUtils.buildAdRequest());
            }
          }
        }
      }
    } catch (Exception e) {
      g_2.s0(e);
    }
  }

  public final void preloadBanner(FragmentActivity fragmentHolder, int i) {
    try {
      // One AdView per id: any existing entry, loaded or not, blocks a second preload.
      if (this.adViews.get(Integer.valueOf(i)) != null) {
        return;
      }
      if (this.shouldSkipAd(fragmentHolder, i)) {
        return;
      }
      AdView adView = new AdView(fragmentHolder);
      // A fixed medium rectangle, unlike loadBanner's adaptive width.
      adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
      adView.setAdUnitId(getString(i));
      adView.setAdListener(new AdListenerAdapter(this, adView));
      adView.loadAd(AppUtils.buildAdRequest());
      // Put only after loadAd returns; a throw before this leaves no entry, so a later call tries
      // again.
      this.adViews.put(Integer.valueOf(i), adView);
    } catch (Exception e) {
      g_2.s0(e);
    }
  }

  public final boolean shouldSkipAd(FragmentActivity fragmentHolder, int i) {
    // The first rule whose id matches decides; an id that matches none is never skipped.
    if (i == 2131951699) {
      // Skipped unless j.F0 returns true for "admob_similar_ad".
      return !j.F0(fragmentHolder, "admob_similar_ad", false);
    }
    // Which id this rule matches depends on j.M0; that unit is skipped only at adStage 4.
    if (i == (j.M0(fragmentHolder) ? 2131951704 : 2131951667)) {
      return this.adStage == 4;
    }
    if (i == 2131951910) {
      // Shown only when j.R0 is false, the quit_ad preference is on and AppUtils.isLargeDisplay
      // holds; any one failing skips it.
      return !(!j.R0(fragmentHolder, this.appInstance)
          && fragmentHolder.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("quit_ad", false)
          && AppUtils.isLargeDisplay(fragmentHolder));
    }
    if (i != (j.M0(fragmentHolder) ? 2131951700 : 2131951696)
        && i != (j.M0(fragmentHolder) ? 2131951701 : 2131951697)) {
      return false;
    }
    // Both units of the last two id pairs follow j.T0.
    return j.T0(fragmentHolder, this.appInstance);
  }

  // Ads end

  public final void logError(Exception e, boolean z) {
    Context ctx = this.getApplicationContext();
    String exString = e.toString();
    // Sent only when j.G0 gives at least 1 for "webrtc_logging"; z is not read, and both logging
    // methods share the event name wre_signalError.
    if (j.G0(ctx, 0, "webrtc_logging") >= 1) {
      AppUtils.logAnalyticsEventWithParam(ctx, "wre_signalError", "error", exString);
    }
  }

  public final void logSignalError(DatabaseError error) {
    Context ctx = this.getApplicationContext();
    String exString = error.toString();
    if (j.G0(ctx, 0, "webrtc_logging") >= 1) {
      AppUtils.logAnalyticsEventWithParam(ctx, "wre_signalError", "error", exString);
    }
  }

  public final synchronized ExecutorService getExecutor() {
    ExecutorService executorService;
    try {
      // Synchronized, so concurrent first callers share one executor; its tasks run one at a time
      // in submission order.
      if (this.executor == null) {
        this.executor = Executors.newSingleThreadExecutor();
      }
      executorService = this.executor;
    } catch (Exception e) {
      g_2.S0(e);
      executorService = null;
    }
    return executorService;
  }

  public final boolean canStartCall() {
    // Checks run in order: init flag, webrtc_enabled preference defaulting to off, then a
    // signed-in Firebase user; the first failure or any Firebase exception gives false.
    if (!this.webRtcInitialized) {
      return false;
    }
    SharedPreferences sharedPreferences =
        this.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
    if (!sharedPreferences.getBoolean("webrtc_enabled", false)) {
      return false;
    }
    try {
      return FirebaseAuth.getInstance().getCurrentUser() != null;
    } catch (Exception e) {
      g_2.x0(e);
      return false;
    }
  }

  public final void startVideoCall(
      BaseCallActivity BaseCallActivity, String str, String str2, String str3, boolean z) {
    try {
      // Both failure paths log the same event name, so the logs do not tell a missing client from
      // a signed-out user.
      if (this.webRTCClient == null || this.signalingClient == null) {
        AppUtils.logEvent(this.getApplicationContext(), "wre_makeWebRTCCall_fail_1");
        return;
      }
      if (FirebaseAuth.getInstance().getCurrentUser() == null) {
        AppUtils.logEvent(this.getApplicationContext(), "wre_makeWebRTCCall_fail_1");
        return;
      }
      AppUtils.logEvent(this.getApplicationContext(), "wrl_makeWebRTCCall");
      Intent intent = new Intent(BaseCallActivity, WebRTCCallActivity.class);
      intent.putExtra("isIncoming", false);
      // video travels as the string "true" or "false", not as a boolean extra, so the receiver
      // must read it as a String.
      intent.putExtra("video", String.valueOf(z));
      intent.putExtra("userID", str);
      intent.putExtra("userName", str2);
      intent.putExtra("userPhoto", str3);
      intent.addFlags(268435456);
      // Started from the application context; the passed activity only builds the Intent.
      this.startActivity(intent);
    } catch (Exception e) {
      g_2.S0(e);
    }
  }

  public final void initTyping() {
    // The session is built once; later calls do nothing while apiResponse is set.
    if (this.apiResponse == null) {
      ApiResponse response = new ApiResponse(7, false);
      response.context = this;
      // The id j.H0 returns for "userid" keys this user's node under "typing".
      String string =
          j.H0(this, "userid", "session_Prefs");
      response.data = string;
      FirebaseDatabase instance = FirebaseDatabase.getInstance();

      DatabaseReference typingRef = instance.getReference("typing");
      response.typingRef = typingRef;
      DatabaseReference userRef = typingRef.child(string);
      response.userRef = userRef;

      // keepSynced is turned on unless the rtdbtyping_sync_off preference is true.
      boolean offSync =
          this.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE)
              .getBoolean("rtdbtyping_sync_off", false);
      if (!offSync) {
        userRef.keepSynced(true);
      }
      // Any listener already held by the response is detached first, so this field never leaves
      // two registered.
      PushMessageHandler previous = (PushMessageHandler) response.listener;
      if (previous != null) {
        ((DatabaseReference) response.userRef).removeEventListener(previous);
      }

      // Kind 11 tells the open chat that the other user started or stopped typing.
      PushMessageHandler listener = new PushMessageHandler(response, 11);
      response.listener = listener;
      userRef.addChildEventListener(listener);
      // Assigned last, so a throw partway through leaves apiResponse null and the next call
      // retries.
      this.apiResponse = response;
    }
  }

  @Override // android.app.Application
  public final void onTerminate() {
    try {
      super.onTerminate();
      ExecutorService executor = this.executor;
      if (executor != null) {
        // shutdown lets queued tasks finish but accepts no new ones; a null executor means none
        // was ever made.
        executor.shutdown();
      }
    } catch (Exception e) {
      g_2.S0(e);
    }
  }
}
