// Stand-in for the Facebook SDK (com.facebook.android:facebook-login; the login is a Facebook service): a login and an
// express-login status query answer with the Facebook account the device holds (AccountManager, type
// "com.facebook.auth.login"): an access token made from its name (e-mail), which becomes the current token. With no
// such account a login ends as cancelled by the user and a status query finds no logged-in account.
package com.facebook.login;

import android.accounts.Account;
import android.accounts.AccountManager;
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
        // Every result for the login request code is reported as a cancel, whatever its result
        // code or data; the SDK parses the result instead.
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            callback.onCancel();
            return true;
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        // The callback manager is ignored, so its handler stays registered; the SDK also
        // unregisters the request code there.
        this.callback = null;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> cb = this.callback;
        // Answers at once from the device account instead of opening the login screen as the SDK
        // does, so the callback runs before this method returns.
        AccessToken token = deviceToken(activity, permissions);
        if (cb != null && token != null) cb.onSuccess(new LoginResult(token));
        else if (cb != null) cb.onCancel();
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void retrieveLoginStatus(Context context, LoginStatusCallback responseCallback) {
        AccessToken token = deviceToken(context, null);
        if (token != null) responseCallback.onCompleted(token);
        else responseCallback.onFailure();
    }

    /** The device's Facebook account as the current access token ("email:" + its name, as the backend reads it), or null. */
    private static AccessToken deviceToken(Context context, Collection<String> permissions) {
        Account[] accounts = AccountManager.get(context.getApplicationContext()).getAccountsByType("com.facebook.auth.login");
        if (accounts.length == 0) return null;
        AccessToken token = new AccessToken("email:" + accounts[0].name, "app", accounts[0].name, permissions, null);
        AccessToken.setCurrentAccessToken(token);
        return token;
    }
}
