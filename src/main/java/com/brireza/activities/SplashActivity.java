/*
 * Splash screen that decides where a launch goes. It requests configs on create and shows
 * progress, then answers each server reply in onResponse: LOG_OUT runs a logout task, GET_CONFIGS
 * starts the GDPR consent request, and every other type goes to handleLoginResponse.
 * checkLoginState either sends the stored email and password as a SPLASH_LOGIN request or passes a
 * ready reply to handleLoginResponse, which opens the main screen, a warning screen or a dialog,
 * or logs out. retryLoginOnResume links a lost connection to the next onResume, which calls
 * checkLoginState again.
 */
package com.brireza.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import net.ApiResponse;
import app.brireza.base.FragmentHostActivity;
import com.brireza.NetworkStateReceiver;
import com.brireza.R;
import com.brireza.helper.MyApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.android.ump.ConsentRequestParameters;
import dialogs.DialogUtils;
import gdpr.ConsentUpdateSuccessListener;
import app.ads.AppUtils;
import app.ads.FacebookLoginCallback;
import app.search.BaseOnlineFragment;
import push.TokenFetchCallback;
import api.RequestType;
import api.ResultCode;
import app.media2.TaskRunnable;
import app.support.TaggedHolder;
import app.tasks2.LogoutTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends FragmentHostActivity {

    public static final int DEFAULT_INT = 0;

    /**
     * Set only when a login reply reports NO_CONNECTION; onResume clears it before retrying, so
     * each lost connection leads to one retry on the next resume.
     */
    public boolean retryLoginOnResume = false;

    public SplashActivity() {
        super(1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AppUtils.getTimezoneDiff(this);

        // request configs
        app.util.AppUtils.requestConfigs(this);

        // Shows the progress dialog while the configs request runs; onResponse hides it when any
        // reply arrives.
        navigateNext();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Push setup depends on Play services: when they are missing, a resolvable error gets the
        // platform dialog with request code 9000, and no channels are created and no token is
        // fetched.
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        int result = googleApi.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleApi.isUserResolvableError(result)) {
                googleApi.getErrorDialog(this, result, 9000).show();
            }
        } else {
            // Three channels are created on each resume: messages and chat at high importance, the
            // general one at default importance.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            NotificationChannel channelMessages = new NotificationChannel(getString(R.string.default_notification_channel_id_messages),
                    getString(R.string.default_notification_channel_name_messages),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channelMessages);

            NotificationChannel channelChat = new NotificationChannel(getString(R.string.default_notification_channel_id_chat),
                    getString(R.string.default_notification_channel_name_chat),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channelChat);

            NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id),
                    getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);

            // fetch the push token
            FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
            // The same TokenFetchCallback class takes both the success and the failure of the
            // token request, each with its own instance.
            firebaseMessaging.getToken()
                    .addOnSuccessListener(new TokenFetchCallback(this))
                    .addOnFailureListener(new TokenFetchCallback(this));

        }

        // This retry runs whether or not Play services are available.
        if (retryLoginOnResume) {
            retryLoginOnResume = false;
            checkLoginState(null, null);
        }
    }

    // The splash screen builds no fragment and shows no title (FragmentHostActivity variant 1).
    @Override
    public BaseOnlineFragment createFragment() {
        return null;
    }

    @Override
    public String getScreenTitle() {
        return null;
    }

    /**
     * The verification-error dialog's button: the stored login is given up. The LOG_OUT reply
     * then clears the session and opens StartActivity.
     */
    public final void cancelAuth() {
        app.util.AppUtils.logOut(this);
        // Shows progress while the logout runs; onResponse hides it when the reply comes back.
        navigateNext();
    }

    /**
     * Does not start an activity itself; it only shows the progress dialog, and the next screen is
     * chosen later from a server reply. The dialog is skipped while the activity is finishing, and
     * any exception from showing it goes to g_2.F instead of being thrown.
     */
    public final void navigateNext() {
        try {
            if (!isFinishing())
                showProgressDialog();
        } catch (Exception e) {
            com.facebook.appevents.g_2.F("logActivityException", e);
        }
    }

    /**
     * Ads are initialised first on every path. When H0 returns null for userEmail, or AppUtils
     * reports an outdated version, StartActivity opens with show_pwd false and this screen
     * finishes. Otherwise a reply whose filters contain has_login is handled at once. Any other
     * call, including checkLoginState(null, null) from onResume, sends a fresh SPLASH_LOGIN
     * request built from the email and userPassword values H0 returns.
     */
    public final void checkLoginState(ApiResponse apiResponse, JSONObject jsonFilters) {
        ((MyApplication) getApplication()).initAds(this);

        String userEmailGet = com.facebook.appevents.j.H0(SplashActivity.this, "userEmail", null);
        if (userEmailGet != null && !AppUtils.isOutdatedVersion(SplashActivity.this)) {
            if (apiResponse == null || jsonFilters == null || !jsonFilters.has("has_login")) {
                String emailGet = com.facebook.appevents.j.H0(SplashActivity.this, "email", "session_Prefs");
                String passwordGet = com.facebook.appevents.j.H0(SplashActivity.this, "userPassword", null);
                app.util.AppUtils.sendLoginRequest(this, emailGet, passwordGet, RequestType.SPLASH_LOGIN);
                navigateNext();
            } else {
                handleLoginResponse(apiResponse, jsonFilters);
            }
        } else {
            Intent intent = new Intent(getApplicationContext(), StartActivity.class);
            intent.putExtra("show_pwd", false);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void onResponse(ApiResponse apiResponse, JSONObject jsonFilters) {
        // Every reply hides the progress dialog first, whatever its type.
        hideProgressDialog();
        if (apiResponse.requestType == RequestType.LOG_OUT) {
            // A LOG_OUT reply ends the session through LogoutTask and skips the login handling
            // below.
            LogoutTask logoutTask = new LogoutTask(new TaskRunnable(SplashActivity.this, 0x1b));
            logoutTask.execute(this);
        } else if (apiResponse.requestType == RequestType.GET_CONFIGS) {
            // store/check if GDPR has to be asked to clear history
            SharedPreferences prefs = getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
            // True only when the sharedPreference flag is set and the value o_2.x gives for
            // gdpr_ask_clear_submitted is not a true string; once that value reads true, the flag
            // stays false.
            final boolean gdpr_ask_clear = (prefs.getBoolean("gdpr_ask_clear", false) && !AppUtils.isTrueString(com.facebook.appevents.o_2.x(SplashActivity.this, "gdpr_ask_clear_submitted")));

            final TaggedHolder taggedHolder = ((MyApplication) getApplication()).appInterfaceHolder;

            // GDPR init
            try {
                ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(((MyApplication) taggedHolder.secondary).getApplicationContext());
                // The consent information goes into the shared holder's primary slot before the
                // request, so both listeners, which are given the holder, can reach it.
                taggedHolder.primary = consentInformation;

                // Both outcomes carry the original reply and filters onward:
                // ConsentUpdateSuccessListener also gets gdpr_ask_clear, and FacebookLoginCallback
                // takes the failure.
                consentInformation.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(), new ConsentUpdateSuccessListener(taggedHolder, this, gdpr_ask_clear, apiResponse, jsonFilters), new FacebookLoginCallback(taggedHolder, this, apiResponse, jsonFilters));
            } catch (Exception e) {
                String message = e.getMessage();

                // The analytics event with the exception message is sent only when F0 gives true
                // for gdpr_log_ex; the exception goes to g_2.F either way.
                if (com.facebook.appevents.j.F0(this, "gdpr_log_ex", false)) {
                    AppUtils.logAnalyticsEventWithParam(this, "GDPR_init_fail_3", "error", message);
                }

                com.facebook.appevents.g_2.F("logGDPRException", e);


                // Even when the consent setup throws, the reply and filters are still passed on
                // through logGdprConsent, so they are not dropped.
                taggedHolder.logGdprConsent(this, apiResponse, jsonFilters);
            }
        } else {
            handleLoginResponse(apiResponse, jsonFilters);
        }
    }

    /**
     * Routes a login reply by resultCode: SUCCESS reads the reply, records login flags and picks a
     * screen; NO_CONNECTION arranges a retry; any other code logs out and shows progress. On
     * SUCCESS the main route needs data.success true, no verification error, and a status,
     * compared ignoring case, other than suspended, rejected and unfilled. Status 15 then goes to
     * openDeactivatedLogin and anything else to openMainWithDeepLink. For example, status
     * "Suspended" with success true and no verrors fails the test, is neither a verification error
     * nor unfilled, and ends in logOut plus progress.
     */
    public final void handleLoginResponse(ApiResponse apiResponse, JSONObject jsonFilters) {
        if (apiResponse.resultCode == ResultCode.SUCCESS) {
            try {
                String statusStr;
                String verErrorReason = null;
                try {
                    // Only the first entry of verrors is used. A missing or empty array leaves
                    // verErrorReason null, and a malformed one is treated the same after its
                    // exception goes to g_2.F.
                    if (((JSONObject) apiResponse.data).has("verrors")) {
                        JSONArray jsonArray = ((JSONObject) apiResponse.data).getJSONArray("verrors");
                        if (jsonArray.length() > 0) {
                            verErrorReason = jsonArray.getString(0);
                        }
                    }
                } catch (JSONException e) {
                    com.facebook.appevents.g_2.F("", e);
                    verErrorReason = null;
                }
                // A missing status becomes the empty string, which passes the status test and
                // leads to the main screen when the other conditions hold.
                if (jsonFilters.has("status")) {
                    statusStr = jsonFilters.getString("status");
                } else {
                    statusStr = "";
                }
                // is_social_login is always passed to j.M, with false as the default, while
                // is_fb_login is passed only when the filters contain it.
                boolean socialLogin = jsonFilters.has("is_social_login") ? jsonFilters.getBoolean("is_social_login") : false;
                com.facebook.appevents.j.M(getApplicationContext(), null, "is_social_login", socialLogin);
                if (jsonFilters.has("is_fb_login")) {
                    boolean fbLogin = jsonFilters.getBoolean("is_fb_login");
                    com.facebook.appevents.j.M(getApplicationContext(), null, "is_fb_login", fbLogin);
                }

                SharedPreferences prefs = getSharedPreferences("persist", Context.MODE_PRIVATE);
                final SharedPreferences.Editor preferencesEditor = prefs.edit();
                // did_ever_login is written before any route is chosen, so it is set even when the
                // login ends in a dialog or a logout.
                preferencesEditor.putBoolean("did_ever_login", true);
                preferencesEditor.apply();

                AppUtils.setUserProperties(getApplicationContext());

                // The application is told of the login only when there is no verification error;
                // status is not checked here, so a suspended account still reaches
                // onLoginResponse.
                if (verErrorReason == null) {
                    ((MyApplication) getApplication()).onLoginResponse(apiResponse, jsonFilters, statusStr);
                }

                if (((JSONObject) apiResponse.data).getBoolean("success") && verErrorReason == null && !statusStr.equalsIgnoreCase("suspended") && !statusStr.equalsIgnoreCase("rejected") && !statusStr.equalsIgnoreCase("unfilled")) {
                    // check for deactivation
                    if (statusStr.equalsIgnoreCase("15")) {
                        openDeactivatedLogin(jsonFilters);
                    } else {
                        openMainWithDeepLink(jsonFilters);
                    }
                } else {
                    if (verErrorReason != null) {
                        ButtonClickDispatcher bac = new ButtonClickDispatcher(this, 4);
                        // Shows the first verification error with its br tags replaced;
                        // ButtonClickDispatcher kind 4 handles the dialog's button.
                        DialogUtils.showDialogWithGravity(this, AppUtils.replaceBrTags(verErrorReason), bac);
                    } else {
                        if (statusStr.equalsIgnoreCase("unfilled")) {
                            // show unfilled warning
                            try {
                                // has_signups is passed as whether the key exists, not as its
                                // value, and a failure here does not stop the warning screen from
                                // opening.
                                com.facebook.appevents.j.M(this, null, "has_signups", jsonFilters.has("has_signups"));
                            } catch (Exception e) {
                                com.facebook.appevents.g_2.K0(e);
                            }
                            Intent intent = new Intent(this, LoginWarningActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Reached for a suspended or rejected status, or when data.success is
                            // false with any status but unfilled.
                            app.util.AppUtils.logOut(this);
                            navigateNext();
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON or null-pointer failure anywhere above goes to g_2.F and leaves this
                // screen where it is, without navigating.
                com.facebook.appevents.g_2.F("", e);
            } catch (NullPointerException e) {
                com.facebook.appevents.g_2.F("", e);
            }
        } else if (apiResponse.resultCode == ResultCode.NO_CONNECTION) {
            // retry the login on resume
            retryLoginOnResume = true;
            // Marks the network as down first. When the application has a receiver, it re-reads
            // the real state, and this activity is added as a listener whether or not a connection
            // is found.
            NetworkStateReceiver.connected = false;
            NetworkStateReceiver networkStateReceiver = ((MyApplication) getApplication()).networkStateReceiver;
            if (networkStateReceiver != null) {
                NetworkStateReceiver.connected = NetworkStateReceiver.isConnected(this);
                if (NetworkStateReceiver.connected) {
                    networkStateReceiver.addListener(this);
                } else
                    networkStateReceiver.addListener(this);
            }
        } else {
            app.util.AppUtils.logOut(this);
            navigateNext();
        }
    }

    /**
     * Builds the main-screen intent with isPostLogin true, copies hp_data from the filters as JSON
     * text and, when this activity was opened with a URI, adds a target fragment picked from the
     * path. The checks run in order and the first match wins, so a path containing both
     * mail_mailbox and showprofile selects 10. For /showprofile?id=42 the intent gets
     * selected_fragment 53 and user_id "42"; a path matching none of the words adds no fragment
     * but still gets the flags.
     */
    public final void openMainWithDeepLink(JSONObject jsonFilters) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("isPostLogin", true);
        if (jsonFilters != null) {
            try {
                if (jsonFilters.has("hp_data")) {
                    JSONArray hpData = jsonFilters
                            .getJSONArray("hp_data");
                    intent.putExtra("hp_data",
                            hpData.toString());
                }
            } catch (Exception e) {
                // A bad hp_data entry goes to B0, and the intent is still sent without it.
                com.facebook.appevents.g_2.B0(e);
            }
        }

        // deep links
        if (getIntent().getData() != null) {
            String host = getIntent().getData().getHost();
            // The from_link event is sent only for the two configured hosts; the path is read for
            // any host.
            if (host.equals(getResources().getString(R.string.host_website)) || host.equals(getResources().getString(R.string.host_play))) {
                AppUtils.logAnalyticsEvent(this, "from_link");
            }

            String path = getIntent().getData().getPath();

            if (path.contains("mail_mailbox")) {
                intent.putExtra("selected_fragment",
                        10);
            } else if (path.contains("showprofile")) {
                intent.putExtra("selected_fragment",
                        53);
                intent.putExtra("user_id", getIntent().getData()
                        .getQueryParameter("id"));
            } else if (path.contains("listviews")) {
                intent.putExtra("selected_fragment",
                        25);
            } else if (path.contains("onlineusers")) {
                intent.putExtra("selected_fragment",
                        333);
            } else if (path.contains("watchingmeprofiles")) {
                intent.putExtra("selected_fragment",
                        30);
            } else if (path.contains("watchedprofiles")) {
                intent.putExtra("selected_fragment",
                        444);
            }

            // These flags are added only for launches that carry a URI.
            intent.addFlags(335577088);
        }

        startActivity(intent);
        finish();
    }
}
