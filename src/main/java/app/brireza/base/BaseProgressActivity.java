/*
 * Base for screens that act as a RequestListener, supplying the listener's context, preferences
 * and session name. It records in the static resumed flag whether such a screen was last resumed
 * or paused, and it registers the network receiver on every resume. It owns one lazily built
 * progress dialog: showProgress raises it and hideProgress takes it down, and AdCallbackWrapper
 * kind 0 uses this pair around an interstitial. Its navigation helpers restart the task at either
 * the main screen or the start screen, clearing the back stack and finishing this activity.
 */
package app.brireza.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.dispatch.TaskRunnable;
import net.ApiResponse;
import app.service.RequestListener;

import com.brireza.NetworkStateReceiver;
import com.brireza.activities.MainActivity;
import com.brireza.activities.ProfileEditActivity;
import com.brireza.activities.ProfileEditStateCompatibleActivity;
import com.brireza.activities.StartActivity;
import com.brireza.helper.MyApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

public abstract class BaseProgressActivity extends AppCompatActivity implements RequestListener {

    /**
     * Shared by all subclasses. onResume sets it and onPause clears it, so it reflects the most
     * recent of those calls on any such screen.
     */
    public static boolean resumed;
    public boolean loading;
    public ProgressDialog progressDialog;

    public static Intent profileEditIntent(AppCompatActivity activity) {
        return com.facebook.appevents.j.F0(activity, "enable_state_restore", false)
                ? new Intent(activity, ProfileEditStateCompatibleActivity.class) :
                new Intent(activity, ProfileEditActivity.class);
    }

    public final void showProgress() {
        // The dialog is built once and then reused. On the first call show can run twice, once
        // here and once below.
        if (progressDialog == null) {
            ProgressDialog progressDialog = new ProgressDialog(this, 2132017579);
            try {
                // A BadTokenException, which is thrown when the window can no longer host a
                // dialog, is swallowed so the call does not crash.
                progressDialog.show();
            } catch (WindowManager.BadTokenException ignored) {
            }
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            this.progressDialog = progressDialog;
        }
        // While the activity is finishing, the dialog is kept but not shown.
        if (!isFinishing()) {
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException ignored) {
            }
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        Resources resources = context.getResources();
        // Copies the incoming configuration and writes its uiMode back, so the wrapped context
        // keeps the same night-mode setting as the one passed in.
        int i = resources.getConfiguration().uiMode;
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.uiMode = i;
        super.attachBaseContext(context.createConfigurationContext(configuration));
    }

    /** Names the screen a request comes from (listings pass it on as "fromName"). */
    @Override
    public String getSessionId() {
        return getClass().getSimpleName();
    }

    @Override
    public final Context getContext() {
        return this;
    }

    @Override
    public final SharedPreferences getSharedPreferences(String str, int i) {
        // Preferences always come from the application context, whichever activity asks for them.
        return getApplicationContext().getSharedPreferences(str, i);
    }

    @Override
    public void onResponse(ApiResponse apiResponse, JSONObject jSONObject) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes each created screen's class to the Crashlytics log, so crash reports show which
        // screens were opened.
        FirebaseCrashlytics.getInstance().log(getClass().toString());
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        MyApplication myApplication = (MyApplication) getApplication();
        NetworkStateReceiver networkStateReceiver = myApplication.networkStateReceiver;
        if (networkStateReceiver != null) {
            // The assignment refreshes the static NetworkStateReceiver.connected flag. Both
            // branches then register this activity, so registration happens whatever the
            // connection state.
            if (NetworkStateReceiver.connected = NetworkStateReceiver.isConnected(this)) {
                networkStateReceiver.register(this);
            } else {
                networkStateReceiver.register(this);
            }
        }
    }

    public final void openMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isPostLogin", true);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_CLEAR_TASK
        intent.addFlags(335577088);
        // The flags clear the old task, and this screen is finished as well, so back cannot return
        // here.
        startActivity(intent);
        finish();
    }

    public final void attachAppListener(Context context) {
        // Calls o_2.M with the context, then asks MyApplication to show an interstitial. Its
        // kind-0 callback shows the progress dialog while the ad is up, and afterwards hides it
        // and calls logoutToStart.
        com.facebook.appevents.o_2.M(context);
        ((MyApplication) getApplication()).showInterstitial(this, new AdCallbackWrapper(this, 0));
    }

    public final void hideKeyboard() {
        try {
            // "input_method" is the input method service name.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
            View currentFocus = getCurrentFocus();
            // Nothing is hidden when no view has focus, because the window token comes from that
            // view.
            if (inputMethodManager != null && currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (Exception e) {
            com.facebook.appevents.g_2.F("logHideKeyboardException", e);
        }
    }

    public final void hideProgress() {
        try {
            Dialog progressDialog = this.progressDialog;
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    public final void logoutToStart() {
        Intent intent = new Intent(this, StartActivity.class);
        // Both extras are set to true for StartActivity to read.
        intent.putExtra("show_pwd", true);
        intent.putExtra("from_logout", true);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_CLEAR_TASK
        intent.addFlags(335577088);
        startActivity(intent);
        finish();
    }

    public final void focusViewDelayed(View view) {
        if (view == null) {
            return;
        }
        try {
            // After 200 ms, TaskRunnable mode 24 runs with this activity and the view. A null view
            // returns earlier, and any exception from scheduling is logged under
            // logFocusEditViewException.
            new Handler().postDelayed(new TaskRunnable(24, this, view), 200L);
        } catch (Exception e) {
            com.facebook.appevents.g_2.F("logFocusEditViewException", e);
        }
    }

    public final void enableHomeUp() {
        try {
            // A screen without an action bar is skipped, and any exception here is ignored.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception ignored) {
        }
    }

    public final void setActionBarTitle(String title) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar == null) {
            return;
        }
        // Setting a title also turns on the home-as-up arrow. When there is no action bar, neither
        // happens.
        enableHomeUp();
        supportActionBar.setTitle(title);
    }
}
