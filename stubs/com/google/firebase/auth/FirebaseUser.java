// Stand-in for Firebase Authentication (a service): a signed-in user (never handed out by the stand-in).
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();
}
