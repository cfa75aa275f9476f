/*
 * Routes the Facebook login button result for the start screen; target must be a StartActivity,
 * since every callback casts it. Success passes the access token string to
 * AuthHelper.loginWithToken as a LOGIN request. Cancel and error only hide the progress dialog,
 * and error also hands the exception to g_2.F.
 */
package bridge;

import api.RequestType;
import app.ui.listeners.AuthHelper;

import com.brireza.activities.StartActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * The start screen's Facebook callbacks, told apart by kind: 0x13 is the result of the Facebook
 * login button.
 */
public final class AdapterInvoker implements FacebookCallback<LoginResult> {
    public final Object target;
    public final int kind;

    public AdapterInvoker(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    // kind 0x13: the token of a finished Facebook login goes to the app's own LOGIN request.
    @Override
    public void onSuccess(LoginResult loginResult) {
        StartActivity activity = (StartActivity) this.target;
        // false means the user did not just log out, so no from_logout parameter is sent.
        AuthHelper.loginWithToken(activity, loginResult.getAccessToken().getToken(), RequestType.LOGIN, false);
    }

    // kind 0x13: a cancelled login only hides the progress shown when the button was pressed.
    @Override
    public void onCancel() {
        ((StartActivity) this.target).hideProgressDialog();
    }

    // kind 0x13: a failed login is logged and hides the progress.
    @Override
    public void onError(FacebookException error) {
        ((StartActivity) this.target).hideProgressDialog();
        com.facebook.appevents.g_2.F("logFBLoginException", error);
    }
}
