// Stand-in for the Facebook SDK (the login is a Facebook service): the answer to an express-login status query.
package com.facebook;

public interface LoginStatusCallback {
    void onCompleted(AccessToken accessToken);

    void onFailure();

    void onError(Exception exception);
}
