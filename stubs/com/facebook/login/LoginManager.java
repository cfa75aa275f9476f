// Stand-in for the Facebook SDK (com.facebook.android:facebook-login; the login is a Facebook service): this build has
// no Facebook app or web login, so a login ends as cancelled by the user and an express-login status query finds no
// logged-in account.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.LoginStatusCallback;

import java.util.Collection;

public class LoginManager {
    /** CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() in the SDK. */
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            callback.onCancel();
            return true;
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        this.callback = null;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> cb = this.callback;
        if (cb != null) cb.onCancel();
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void retrieveLoginStatus(Context context, LoginStatusCallback responseCallback) {
        responseCallback.onFailure();
    }
}
