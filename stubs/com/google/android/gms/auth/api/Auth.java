// Stand-in for Google Play services auth (a sign-in service, play-services-auth): the Credentials API entry
// points. This build has no Credentials service, so the hint picker cannot be shown (see CredentialsApi).
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api CREDENTIALS_API = new Api("Auth.CREDENTIALS_API");

    public static final CredentialsApi CredentialsApi = new CredentialsApi() {
    };

    private Auth() {
    }
}
