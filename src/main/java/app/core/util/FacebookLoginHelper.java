/*
 * At construction, registers a callback on the LoginManager singleton, bound to this helper's own
 * CallbackManager. Results arrive only once the screen forwards its activity results to that
 * manager. logIn shows the progress and starts the permission request. onSuccess passes the token
 * and fromLogout on to AuthHelper.loginWithToken.
 */
package app.core.util;

import android.app.Activity;

import api.RequestType;
import app.brireza.base.BaseActivity;
import app.ui.listeners.AuthHelper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Facebook login of a login screen (LoginActivity, RegisterChooseActivity): logIn asks Facebook for
 * the public profile and e-mail; a finished login sends its token to the app's own LOGIN request
 * (AuthHelper.loginWithToken, the same as StartActivity), a cancelled or failed one hides the
 * progress. The screen passes its activity results to callbackManager.
 */
public final class FacebookLoginHelper {
    public final BaseActivity activity;
    public final boolean express;
    public final boolean fromLogout;
    public final CallbackManager callbackManager;

    public FacebookLoginHelper(final BaseActivity activity, boolean express, final boolean fromLogout) {
        this.activity = activity;
        this.express = express;
        this.fromLogout = fromLogout;
        this.callbackManager = CallbackManager.Factory.create();
        // Registration happens once per helper. The anonymous callback captures activity and
        // fromLogout, so each helper sends the values it was built with.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The progress stays up here; in this class only cancel and error hide it.
                AuthHelper.loginWithToken(activity, loginResult.getAccessToken().getToken(), RequestType.LOGIN, fromLogout);
            }

            @Override
            public void onCancel() {
                activity.hideProgressDialog();
            }

            @Override
            public void onError(FacebookException error) {
                activity.hideProgressDialog();
                com.facebook.appevents.g_2.F("logFBLoginException", error);
            }
        });
    }

    public final void logIn(Activity activity) {
        // The progress is shown before the Facebook screen opens, and the callback above takes it
        // down on cancel or error.
        this.activity.showProgressDialog();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }
}
