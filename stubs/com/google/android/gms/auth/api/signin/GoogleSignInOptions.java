// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth, not served by Maven Central): the options
// the app builds; they are kept but nothing signs in.
package com.google.android.gms.auth.api.signin;

/**
 * Keeps only the e-mail flag and server client id; the library's options also carry scopes, an
 * account and other settings.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null);

    public final boolean requestEmail;
    public final String serverClientId;

    GoogleSignInOptions(boolean requestEmail, String serverClientId) {
        this.requestEmail = requestEmail;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private boolean email;
        private String idTokenClient;

        public Builder(GoogleSignInOptions options) {
            this.email = options.requestEmail;
            this.idTokenClient = options.serverClientId;
        }

        public Builder requestEmail() {
            this.email = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.idTokenClient = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, idTokenClient);
        }
    }
}
