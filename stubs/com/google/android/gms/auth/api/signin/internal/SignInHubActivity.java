// Stand-in for Google Sign-In's sign-in screen (play-services-auth's SignInHubActivity, which the SDK's manifest adds to
// the app; not served by Maven Central): it signs in with the Google account the device holds (AccountManager, type
// "com.google") and returns an ID token that carries its e-mail ("email:" + the account's name, as the backend stand-in
// reads it), which GoogleSignIn.getSignedInAccountFromIntent hands the app; with no Google account it returns cancelled.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_ID_TOKEN = "idToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Answers at once with the first account and never shows an account picker, unlike the
        // library's screen when the device holds several accounts.
        Account[] accounts = AccountManager.get(getApplicationContext()).getAccountsByType("com.google");
        if (accounts.length > 0) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID_TOKEN, "email:" + accounts[0].name));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
