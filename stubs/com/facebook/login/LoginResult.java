// Stand-in for the Facebook SDK (the login is a Facebook service): a finished login with its token.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Collections;
import java.util.Set;

public final class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /**
     * All the token's permissions here, not only the newly granted ones.
     */
    public Set<String> getRecentlyGrantedPermissions() {
        return accessToken == null ? Collections.<String>emptySet() : accessToken.getPermissions();
    }
}
