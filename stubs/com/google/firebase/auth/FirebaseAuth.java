// Stand-in for Firebase Authentication (a service): a custom-token sign-in signs in the user whose uid is the token
// (the backend stand-in hands out the user id as its token); signOut signs out.
// Auth-state listeners are told the (signed-out) state once when added, on the main thread, as the real client does.
// One instance per default FirebaseApp (per process): a new app starts signed out, with no listeners.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    private static FirebaseAuth instance = new FirebaseAuth();
    private static FirebaseApp app;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static synchronized FirebaseAuth getInstance() {
        List<FirebaseApp> apps = FirebaseApp.getApps(null);
        if (!apps.isEmpty() && apps.get(0) != app) {
            app = apps.get(0);
            instance = new FirebaseAuth();
        }
        return instance;
    }

    private volatile FirebaseUser currentUser;

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Unlike the real client, which sends the custom token to the server and finishes later, this
     * stub makes the token itself the uid and returns an already completed task.
     */
    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "Empty custom token."));
        }
        FirebaseUser user = new FirebaseUser() {
            @Override
            public String getUid() {
                return token;
            }
        };
        currentUser = user;
        for (AuthStateListener l : listeners) post(l);
        AuthResult result = () -> user;
        return Tasks.forResult(result);
    }

    public void signOut() {
        currentUser = null;
        for (AuthStateListener l : listeners) post(l);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void post(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }
}
