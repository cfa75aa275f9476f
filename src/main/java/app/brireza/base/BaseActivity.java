/*
 * A shared base for the app's screens. It sets up each activity on creation and tracks whether a
 * screen is in the foreground. It also offers helpers for action bar text, the progress dialog,
 * the retry view, the ad fragment and screen navigation. As a RequestListener it receives server
 * responses: handleCreate marks every screen except MainActivity and SplashActivity to handle only
 * its first response. When state is being restored, it starts ad setup plus config and session
 * requests. The progress dialog is created lazily and kept in a field, so later show and hide
 * calls reuse it, and onDestroy hides it.
 */
package app.brireza.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import api.RequestType;
import api.ResultCode;
import app.call.BaseCallActivity;
import app.navigation.AdFragment;
import net.ApiResponse;
import app.service.RequestListener;
import app.service.ServiceRequestTask;
import app.tasks2.LogoutTask;
import app.util.AppUtils;

import com.brireza.NetworkStateReceiver;
import com.brireza.activities.MainActivity;
import com.brireza.activities.ReportReasonActivity;
import com.brireza.activities.SplashActivity;
import com.brireza.activities.StartActivity;
import com.brireza.activities.UnapprovedActivity;
import com.brireza.activities.UnapprovedMActivity;
import com.brireza.helper.MyApplication;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;
import com.facebook.appevents.o_2;
import com.google.android.gms.ads.BaseAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity implements RequestListener {
   /**
    * Guards showMessageOnce: once true, that method shows nothing and returns false.
    */
   public boolean hasShownMessage;
   /**
    * Created on first need by showRetryView and then reused for every later show.
    */
   public ViewClickHandler retryListener;
   public ProgressDialog progressDialog;
   /**
    * Set in handleCreate for screens other than MainActivity and SplashActivity. onResponse clears
    * it on the first response it sees, so later responses are ignored on those screens.
    */
   public boolean needsResponseHandling;
   /**
    * Static, so it is shared by all screens: any onResume sets it and any onPause clears it, so it
    * reflects the latest lifecycle change of whichever screen had one.
    */
   public static boolean isResumed = false;
   /**
    * Opens StartActivity with extras marking a logout with no password prompt, then finishes this
    * activity.
    */
   public static void logout(BaseActivity activity) {
      o_2.M(activity);
      Intent intent = new Intent(activity.superGetApplicationContext(), StartActivity.class);
      intent.putExtra("show_pwd", false);
      intent.putExtra("from_logout", true);
      intent.addFlags(335577088);
      activity.startActivity(intent);
      activity.finish();
   }
   /**
    * Lets MainActivity run the superclass's default back handling even if it overrides
    * onBackPressed itself.
    */
   public static void handleBackPress(MainActivity mainActivity) {
      ((BaseActivity) mainActivity).superOnBackPressed();
   }
   public final void fetchData() {
      (new LogoutTask(new ActivityTask(this, 0))).execute(this);
   }
   public final void openReportReason(long userId, boolean fromMessages, String username) {
      // A non-positive id, for example 0, opens nothing.
      if (userId <= 0L) {
         return;
      }

      Intent intent = new Intent(this, ReportReasonActivity.class);
      intent.putExtra("user_id", userId);
      intent.putExtra("user_name", username);
      // Only added when true, so the extra is absent otherwise.
      if (fromMessages) {
         intent.putExtra("from_messages", true);
      }

      this.startActivity(intent);
   }
   public final void showToastMessage(JSONObject json) {
      try {
         // Input without "toast_msg" shows nothing, and errors while reading it are swallowed.
         if (json != null && json.has("toast_msg")) {
            app.ads.AppUtils.showToast(this, json.getString("toast_msg"));
         }
      }catch(Exception ignored) {}
   }
   public final void enableHomeButton() {
      try {
         if(this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         }
      }catch(Exception ignored) {}
   }
   public final void setSubtitleText(String subtitle, boolean highlight) {
      // A null or empty subtitle leaves the current subtitle unchanged.
      if(subtitle != null && subtitle.length() != 0) {
         try {
            SpannableString spannable = new SpannableString(subtitle);
            // The colour span covers the whole text, from 0 to its length.
            if(highlight) {
               spannable.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this, 2131100588)), 0, spannable.length(), 18);
            }
            if(this.getSupportActionBar() != null) {
               this.getSupportActionBar().setSubtitle(spannable);
            }
         }catch(Exception e) {
            g_2.F("logSubtitleException", e);
         }
      }
   }
   public final void setActionBarTitle(String title) {
      androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
      if(actionBar == null) {
         return;
      }
      // Setting a title also turns on the Up button.
      this.enableHomeButton();
      actionBar.setTitle(title);
   }
   public final void showRetryView(boolean hide) {
      try {
         View retryView = this.findViewById(2131362789);
         // hide=true always hides the view. Showing also needs o_2.G(this) to return true,
         // otherwise the view is hidden. A layout without this view makes findViewById return
         // null, and the resulting exception is swallowed.
         if(!hide && o_2.G(this)) {
            if(this.retryListener == null) {
               this.retryListener = new ViewClickHandler(this, 0);
            }
            retryView.setVisibility(View.VISIBLE);
            this.findViewById(2131362789).setOnClickListener(this.retryListener);
            retryView.setOnClickListener(this.retryListener);
         } else {
            retryView.setVisibility(View.GONE);
         }
      }catch(Exception ignored) {}
   }
   /** The retry view was tapped: it is hidden and the screen is built again, reloading its data. */
   public void onActionClick() {
      this.showRetryView(true);
      this.recreate();
   }
   /**
    * Unpauses the ad fragment. Unless ads are removed, it resumes and shows the banner and shows
    * the custom ad only when it is ready. The container is made visible if either was shown; for
    * example, with no banner and a custom ad not yet ready, the container is left as it was.
    */
   public final void resumeAds() {
      if(this.getAdFragment() != null) {
         AdFragment adFragment = this.getAdFragment();
         adFragment.isPaused = false;
         if(!adFragment.adsRemoved) {
            BaseAdView bannerAdView = adFragment.bannerAdView;
            boolean hasBanner = bannerAdView != null;
            if(hasBanner) {
               bannerAdView.resume();
               adFragment.getBannerLayout().setVisibility(View.VISIBLE);
            }
            View customAdView = adFragment.customAdView;
            boolean showCustomAd = customAdView != null && adFragment.customAdReady;
            if(showCustomAd) {
               customAdView.setVisibility(View.VISIBLE);
            }
            if(hasBanner || showCustomAd) {
               adFragment.adContainer.setVisibility(View.VISIBLE);
            }
         }
      }
   }
   public final void showProgressIfSlow() {
      Context applicationContext = super.getApplicationContext();
      try {
         // If the stored average exceeds 1.2, for example 1.5, the dialog is shown and the
         // preference is not consulted. With 1.0, or if reading fails, the show_progress
         // preference decides.
         if(o_2.z(applicationContext, "reqAverageTime") > 1.2D) {
            this.showProgressDialog();
            return;
         }
      }catch(Exception e) {
         g_2.F("logMeasureException", e);
      }
      if(j.F0(super.getApplicationContext(), "show_progress", false)) {
         this.showProgressDialog();
      }
   }
   public final void showProgressDialog() {
      try {
         // A dialog cannot be shown on a window that is going away.
         if(this.isFinishing() || this.isDestroyed()) {
            return;
         }
         ProgressDialog dialog = this.progressDialog;
         if(dialog == null) {
            // The first call creates and shows the dialog. A BadTokenException is ignored so the
            // dialog is still stored, and the isShowing check below retries the show.
            dialog = new ProgressDialog(this, 2132017579);
            try {
               dialog.show();
            }catch(WindowManager.BadTokenException ignored) {}
            dialog.setCancelable(false);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            // Kept in the field so hideProgressDialog can dismiss this same instance and later
            // calls reuse it.
            this.progressDialog = dialog;
         }
         if(! dialog.isShowing()) {
            dialog.show();
         }
      }catch(Exception e) {
         g_2.F("logProgressException", e);
      }
   }

   public final void openUnapprovedScreen(){
      // needs_photos counts as true when the preference is absent.
      boolean needsPhotos = app.ads.AppUtils.isMale(this) && j.F0(this, "needs_photos", true) ;
      this.startActivity(new Intent(this, needsPhotos ? UnapprovedMActivity.class: UnapprovedActivity.class));
   }

   @Override
   public final Context getContext() {
      return this;
   }

   // Always read preferences from the application context.
   @Override
   public final SharedPreferences getSharedPreferences(String name, int mode) {
      return getApplicationContext().getSharedPreferences(name, mode);
   }

   /**
    * Returns true on the first call, after showing the toast and scheduling ActivityTask mode 1
    * for when the toast's returned duration has passed. It returns false for every later call
    * while hasShownMessage is set.
    */
   public final boolean showMessageOnce() {
      boolean shown = true;
      if(! this.hasShownMessage) {
         this.hasShownMessage = true;
         String message = getResources().getString(2131951694);
         int duration = app.ads.AppUtils.showToast(this, message);
         new Handler().postDelayed(new ActivityTask(this, 1), (long)duration);
      } else {
         shown = false;
      }
      return shown;
   }
   public final AdFragment getAdFragment() {
      // Null when the layout has no fragment in that container, which is why callers check before
      // use.
      return (AdFragment)this.getSupportFragmentManager().findFragmentById(2131361892);
   }

   @Override
   public void onPause() {
      super.onPause();
      isResumed = false;

   }

   public final void setAdFragmentState(boolean active) {
      if(this.getAdFragment() != null) {
         // No-op on screens without an ad fragment.
         this.getAdFragment().setActive(active);
      }
   }

   public final void hideProgressDialog() {
      try {
         ProgressDialog dialog = this.progressDialog;
         // Dismisses only a showing dialog. The field keeps the instance so showProgressDialog can
         // reuse it.
         if(dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
         }
      }catch(Exception e) {
         g_2.F("logProgressException", e);
      }
   }
   @Override
   public void onDestroy() {
      Log.e("buzz", "hideProgressDialog onDestroy");
      // The dialog is dismissed before the activity is torn down, so its window is not left
      // attached to a destroyed activity.
      this.hideProgressDialog();
      super.onDestroy();
   }

   @Override
   public final void attachBaseContext(Context newBase) {
      // Wraps the base context in one built from a copy of its configuration, with uiMode copied
      // from the base. All resources of this activity then resolve against that context.
      Resources res = newBase.getResources();
      int cur = res.getConfiguration().uiMode;

      Configuration configuration = new Configuration(res.getConfiguration());
      configuration.uiMode = cur;
      super.attachBaseContext(newBase.createConfigurationContext(configuration));
   }
   public final void initializeAdsAndConfig(boolean getSession) {
      try {
         // Runs only while the application reports ads as not yet initialised.
         if (!((MyApplication)this.getApplication()).isInitAds()) {
            g_2.v0("initializeAdsAndConfig");
            ((MyApplication)this.getApplication()).initAds(this);
            g_2.v0("initializeAdsAndConfig+getConfigsWithLogin");
            AppUtils.requestConfigs(this);
            if (getSession) {
               g_2.v0("initializeAdsAndConfig+getSession");
               // A new parameter map is built for each request, and addAuthParams fills it.
               HashMap params = new HashMap();
               AppUtils.addAuthParams(this, params, "3");
               (new ServiceRequestTask(params, this, RequestType.GET_SESSION)).execute();
               params = new HashMap();
               AppUtils.addAuthParams(this, params, "3");
               (new ServiceRequestTask(params, this, RequestType.GET_SESSION)).execute();
            }
         }
      } catch (Exception e) {
         g_2.z0(e);
      }
   }
   @Override
   public void onCreate(Bundle savedInstanceState) {
      this.handleCreate(savedInstanceState);
      // The default screen tag is empty, so the log line is just the class string unless a
      // subclass overrides getScreenTag.
      FirebaseCrashlytics.getInstance().log(this.getClass().toString() + this.getScreenTag());
   }

   public final void handleCreate(Bundle savedInstanceState) {
      // super.onCreate must run before anything else here uses the activity.
      super.onCreate(savedInstanceState);
      ArrayList apps;
      // The app list is copied under a lock on FirebaseApp.class, and an empty list is only
      // logged.
      synchronized(com.google.firebase.FirebaseApp.class) {
         apps = new ArrayList<>(com.google.firebase.FirebaseApp.getApps(this));
      }
      if (apps.isEmpty()) {
         g_2.w0("FirebaseApp.getApps is empty", "FirebaseApp.getApps");
      }
      if (!(this instanceof MainActivity) && !(this instanceof SplashActivity)) {
         this.needsResponseHandling = true;
         // Only a restored instance triggers ad and config setup; a fresh start does not.
         if (savedInstanceState == null) {
            g_2.v0("savedInstanceState is null");

         } else {
            g_2.v0("savedInstanceState is not null");
            this.initializeAdsAndConfig(true);
         }
      }
   }

   @Override
   public void onResponse(ApiResponse response, JSONObject responseObj) {
      // MainActivity handles every response, other screens only their first.
      boolean shouldHandle = this instanceof MainActivity || this.needsResponseHandling;
      if (shouldHandle) {
         g_2.v0("Response shouldHandle/" + shouldHandle + "/" + (RequestType)response.requestType + "/" + this.getLocalClassName());
         // Cleared before the result is checked, so even a failed response uses up the one-time
         // handling.
         this.needsResponseHandling = false;
         if ((ResultCode)response.resultCode == ResultCode.SUCCESS) {
            RequestType requestType = (RequestType)response.requestType;
            // Only successful GET_CONFIGS responses go on past this check.
            if (requestType != RequestType.GET_SESSION && requestType == RequestType.GET_CONFIGS) {
               String validationError = null;

               try {
                  // Takes the first validation error, for example "bad token" from ["bad
                  // token","x"]. Any validation error then skips onLoginResponse.
                  if (((JSONObject)response.data).has("verrors")) {
                     JSONArray errors = ((JSONObject)response.data).getJSONArray("verrors");
                     if (errors.length() > 0) {
                        validationError = errors.getString(0);
                     }
                  }
               } catch (Exception e) {
                  g_2.F("", e);
               }

               try {

                  // The status is "" when the response has none.
                  String status = "";
                  if (responseObj.has("status")) {
                     status = responseObj.getString("status");
                  }

                  // User properties are refreshed whether or not there was a validation error.
                  app.ads.AppUtils.setUserProperties(super.getApplicationContext());
                  if (validationError == null) {
                     ((MyApplication)this.getApplication()).onLoginResponse(response, responseObj, status);
                  }
               } catch (Exception e) {
                  g_2.F("", e);
               }
            }
         }

      }

   }

   @Override
   public void onResume() {
      super.onResume();
      isResumed =  true;
      final NetworkStateReceiver nw = ((MyApplication)this.getApplication()).networkStateReceiver;
      if(nw != null){
         // The assignment stores the current connectivity in the static
         // NetworkStateReceiver.connected. The receiver is then registered in both cases.
         if( NetworkStateReceiver.connected = NetworkStateReceiver.isConnected(this)){
            nw.register(this);
         }else{
            nw.register(this);
         }
      }
   }

   /** Names the screen a request comes from (listings pass it on as "fromName"). */
   @Override
   public String getSessionId() {
      return getClass().getSimpleName();
   }

   /**
    * Subclasses may override this to add a suffix to the crash log line written in onCreate.
    */
   public String getScreenTag() {
      return "";
   }

   // Application context as provided by the superclass, bypassing subclass overrides.
   private Context superGetApplicationContext() {
      return super.getApplicationContext();
   }

   // Default back handling of the superclass, bypassing subclass overrides.
   private void superOnBackPressed() {
      super.onBackPressed();
   }
}
