// Stand-in for Google Sign-In (not served by Maven Central): a signed-in account (the device's Google account, see
// SignInHubActivity) with its ID token.
package com.google.android.gms.auth.api.signin;

/**
 * Holds only tokens; the SDK's account also carries email and name.
 */
public class GoogleSignInAccount {
    private final String idToken;
    private final String serverAuthCode;

    GoogleSignInAccount(String idToken, String serverAuthCode) {
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
