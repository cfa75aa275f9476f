/*
 * Mutable holder for a GoogleSignInClient, null until something assigns it.
 */
package app.ads;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public final class GoogleSignInState {
    public GoogleSignInClient client;
}
