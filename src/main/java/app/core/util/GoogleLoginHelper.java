/*
 * Builds a Google sign-in client that asks for the e-mail and for an ID token for the web client
 * id held in resources; without requestIdToken, getIdToken would return null. startSignIn shows
 * the progress and starts the intent for a result. The screen must pass the result of request code
 * 2 to handleResult, which either sends a ServiceRequestTask or ends the progress.
 */
package app.core.util;

import android.app.Activity;
import android.content.Intent;

import api.RequestType;
import app.brireza.base.BaseActivity;
import app.service.ServiceRequestTask;

import com.brireza.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;

import dialogs.DialogUtils;

import java.util.HashMap;

/**
 * Google sign-in of a login screen (LoginActivity, RegisterChooseActivity), as StartActivity does
 * it: startSignIn opens Google's sign-in (request code 2); handleResult sends the ID token to the
 * app's own LOGIN request, or hides the progress (and, unless cancelled, shows an error).
 */
public final class GoogleLoginHelper {
    public final BaseActivity activity;
    public final GoogleSignInClient client;

    public GoogleLoginHelper(BaseActivity activity) {
        this.activity = activity;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .build();
        // The client is built once per helper and reused for every sign-in.
        this.client = GoogleSignIn.getClient(activity, options);
    }

    public final void startSignIn(Activity activity) {
        this.activity.showProgressDialog();
        activity.startActivityForResult(client.getSignInIntent(), 2);
    }

    public final void handleResult(Activity activity, Intent data) {
        try {
            // getResult throws ApiException for any failed or cancelled sign-in, so the request
            // below runs only with a signed-in account.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            HashMap<String, String> params = new HashMap<>();
            params.put("google_social_token", account.getIdToken());
            // The params carry the token under google_social_token plus the device identifiers,
            // then go out as a LOGIN request. The progress is not hidden on this path.
            app.util.AppUtils.addDeviceIdentifiers(this.activity, params);
            new ServiceRequestTask(params, this.activity, RequestType.LOGIN).execute();
        } catch (ApiException e) {
            this.activity.hideProgressDialog();
            // 12501: the user cancelled.
            if (e.getStatusCode() != 12501) {
                com.facebook.appevents.g_2.F("logGoogleLoginException - " + GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()), e);
                DialogUtils.showSimpleDialog(activity, activity.getString(R.string.something_wrong));
            }
        }
    }
}
