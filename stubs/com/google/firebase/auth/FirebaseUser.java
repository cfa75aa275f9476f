// Stand-in for Firebase Authentication (a service): a signed-in user (handed out by a custom-token sign-in).
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();
}
