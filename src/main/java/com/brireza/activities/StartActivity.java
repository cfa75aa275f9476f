/*
 * Logged-out entry screen. It offers sign-up, login and browsing through one shared click handler
 * and prepares Facebook and Google sign-in, whose results come back in onActivityResult. Request
 * code 2 is read as a Google result and its ID token is sent as a LOGIN request; any other code
 * goes to the Facebook CallbackManager kept in callbackHolder, which passes it to the callback
 * registered in onCreate. The rest of onCreate picks between description text and a picture pager
 * by screen size, fills optional text and country data, and may try a Facebook express login.
 */
package com.brireza.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.brireza.base.LoginResponseHandler;
import app.brireza.base.ViewClickHandler;
import bridge.AdapterInvoker;
import app.ui.listeners.AuthHelper;
import com.brireza.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import dialogs.DialogUtils;
import app.ads.FacebookLoginCallback;
import androidx.core.content.ContextCompat;
import app.ads.AppUtils;
import app.ads.GoogleSignInState;
import api.RequestType;
import app.search.BaseOnlineFragment;
import app.service.ServiceRequestTask;

import java.util.HashMap;

import org.json.JSONObject;

public class StartActivity extends LoginResponseHandler {

    public static final int DEFAULT_INT = 0;

    public ViewPager viewPager;

    /**
     * Holds the Facebook CallbackManager in its value field; onActivityResult checks both for null
     * before forwarding.
     */
    public AuthHelper callbackHolder;
    /**
     * Holds the Google sign-in client built in onCreate, which asks for the email and an ID token
     * for the configured web client id.
     */
    public GoogleSignInState googleSignInHelper;

    public StartActivity() {
        super(1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // this activity will only be called if you're logged out
        ImageView companyLogoImageView = findViewById(R.id.logo_image_view);
        // The logo is looked up by resource name at run time, so a drawable named bt_logo_hp_tall
        // must exist in this package.
        companyLogoImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    getResources()
                        .getIdentifier(
                            "bt_logo_hp_tall",
                            "drawable",
                            getApplicationContext()
                                .getPackageName()
                        )
                )
        );

        // One handler instance, kind 0x19, serves the sign-up, login and browse views.
        ViewClickHandler buttonClickDispatcher = new ViewClickHandler(this, 0x19);

        View startSignupButton = findViewById(R.id.start_signup);
        startSignupButton.setOnClickListener(buttonClickDispatcher);

        View startLoginButton = findViewById(R.id.start_login);
        startLoginButton.setOnClickListener(buttonClickDispatcher);

        final View browseNewTextView = findViewById(R.id.browse_as_new_text);
        browseNewTextView.setOnClickListener(buttonClickDispatcher);

        // facebook: route the login request code to the login callback
        AuthHelper authHelper = new AuthHelper(24, false);
        com.facebook.CallbackManager callbackManager = com.facebook.CallbackManager.Factory.create();
        authHelper.value = callbackManager;
        com.facebook.login.LoginManager loginManager = com.facebook.login.LoginManager.getInstance();
        // Facebook results reach this AdapterInvoker, kind 0x13, only when onActivityResult
        // forwards them to this same CallbackManager, so the manager is kept in callbackHolder.
        AdapterInvoker loginCallback = new AdapterInvoker(this, 0x13);
        loginManager.registerCallback(callbackManager, loginCallback);
        callbackHolder = authHelper;

        // google
        GoogleSignInState googleSignInState = new GoogleSignInState();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.default_web_client_id))
                .build();
        googleSignInState.client = GoogleSignIn.getClient(this, gso);
        googleSignInHelper = googleSignInState;

        TextView forgotPwdTextView = findViewById(R.id.forgot_pwd_text);
        final TextView termsPolicyTextView = findViewById(R.id.terms_policy_text);

        // The two links share StartLinkClickListener and are told apart by kind 0 and 1.
        forgotPwdTextView.setOnClickListener(new StartLinkClickListener(this, 0));
        termsPolicyTextView.setOnClickListener(new StartLinkClickListener(this, 1));

        final TextView loginDescription = findViewById(R.id.login_description);
        String[] descriptionStrings = getResources().getStringArray(R.array.login_description);

        // Tablets always get the pager. Phones up to 1800 pixels tall get the description text
        // instead: for example, 1600 px shows the text and 2400 px shows the pager.
        if (!AppUtils.isTablet(this)) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            // show the login description on shorter screens
            if (height <= 1800) {
                loginDescription.setVisibility(View.VISIBLE);

                // Arabic locales use their own string, while other locales take the first entry of
                // login_description; replaceAppName fills in the app name in both.
                if (AppUtils.isArabicLocale(this)) {
                    loginDescription.setText(app.locale.AppUtils.replaceAppName(this, getString(R.string.arabic_login_description_fragment)));
                } else
                    loginDescription.setText(app.locale.AppUtils.replaceAppName(this, descriptionStrings[0]));
            } else {
                // show swiping pictures by default

                viewPager = findViewById(R.id.view_pager);
                StartPagerAdapter mAdapter = new StartPagerAdapter(this, getSupportFragmentManager());
                viewPager.setAdapter(mAdapter);
                viewPager.setVisibility(View.VISIBLE);

            }
        }
        else {
            viewPager = findViewById(R.id.view_pager);
            StartPagerAdapter mAdapter = new StartPagerAdapter(this, getSupportFragmentManager());
            viewPager.setAdapter(mAdapter);
            viewPager.setVisibility(View.VISIBLE);
        }

        // why onlines description
        try {
            // The layout is made visible only after the text is set, so a failure while reading or
            // setting the text leaves the section hidden and passes the exception to g_2.F.
            String why_onlines_desc = com.facebook.appevents.o_2.x(this, "hp_why_onlines");

            // show why_onlines text
            TextView why_onlines_tv = (TextView) findViewById(R.id.why_onlines_tv);
            why_onlines_tv.setText(why_onlines_desc);

            final View whyOnlinesLayout = findViewById(R.id.why_onlines_layout);
            whyOnlinesLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            com.facebook.appevents.g_2.F("", e);
        }

        // country
        if (getResources().getBoolean(R.bool.show_country_data)) {
            String countryDataStr = "";
            try {
                countryDataStr = com.facebook.appevents.o_2.x(this, "country_data");
                // Needs a non-empty JSON string with keys l, shown as the country name, and f,
                // used for the flag. If either key is missing, the exception goes to g_2.F with
                // the raw string and the bar stays hidden.
                if (countryDataStr != null && countryDataStr.length() > 0) {

                    JSONObject jsonFilters = new JSONObject(countryDataStr);

                    TextView cNameTv = (TextView) findViewById(R.id.country_name_tv);
                    cNameTv.setText(jsonFilters.getString("l"));

                    ImageView cFlagIv = (ImageView) findViewById(R.id.country_flag_iv);

                    AppUtils.setFlagImage(this, jsonFilters.getString("f"), cFlagIv);

                    // show country bar
                    final View selectedCountryBar = findViewById(R.id.selected_country_bar);
                    selectedCountryBar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                com.facebook.appevents.g_2.F("countryDataStr is " + countryDataStr, e);
            }
        }

        // facebook express
        boolean not_fb_express = getIntent().getExtras() != null && getIntent().getExtras().getBoolean("from_logout", false);
        // Skipped only when the extras contain from_logout true; without extras, express login is
        // tried whenever the fb_express preference is set.
        if (!not_fb_express) {
            SharedPreferences sharedPrefs = getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
            if (sharedPrefs.getBoolean("fb_express", false)) {
                try {
                    com.facebook.login.LoginManager fLogin = com.facebook.login.LoginManager.getInstance();

                    fLogin.retrieveLoginStatus(this, new FacebookLoginCallback(this));
                } catch (Exception e) {
                    com.facebook.appevents.g_2.F("logFBExpressException", e);
                }
            }
        }
    }

    // The start screen builds no fragment and shows no title (FragmentHostActivity variant 1).
    @Override
    public BaseOnlineFragment createFragment() {
        return null;
    }

    @Override
    public String getScreenTitle() {
        return null;
    }

    /** Shown while a social login runs; hidden when its reply or failure arrives. */
    public final void showLoading() {
        showProgressDialog();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is treated as Google sign-in; every other code goes to Facebook.
        if (requestCode == 2) {

            // google
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String idToken = account.getIdToken();
                String authCode = account.getServerAuthCode();

                HashMap<String, String> params = new HashMap<>();
                // The ID token is sent together with the device identifiers that
                // addDeviceIdentifiers adds to the same map.
                params.put("google_social_token", idToken);
                app.util.AppUtils.addDeviceIdentifiers(this, params);

                ServiceRequestTask srTask = new ServiceRequestTask(params, this, RequestType.LOGIN);
                srTask.execute();
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                hideProgressDialog();
                // The progress dialog is hidden on any sign-in failure. Status 12501 then ends
                // silently, while other codes go to g_2.F with their status name and show a
                // generic error dialog.
                if (e.getStatusCode() != 12501) {

                    com.facebook.appevents.g_2.F("logGoogleLoginException - " + GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()), e);
                    try {
                        DialogUtils.showSimpleDialog(this, getString(R.string.something_wrong));
                    } catch (Exception ex) {
                        com.facebook.appevents.g_2.F("logLoginInfoException", ex);
                    }
                }
            }
        } else {
            // Pass the activity result to the Facebook SDK.
            AuthHelper iHolder = callbackHolder;
            // Forwarded only when the CallbackManager was set up in onCreate.
            if (iHolder != null && iHolder.value != null)
                ((com.facebook.CallbackManager) iHolder.value).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
