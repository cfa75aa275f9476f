// Stand-in for Firebase Realtime Database (a service): one in-memory database for the whole process, so that
// what the app writes (typing state, call signalling) reaches the listeners of this process.
// The data outlives the app, as the server's does; listeners end with the app that added them: a new default
// FirebaseApp (a new process, as each Robolectric test starts one) starts with none.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.List;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static FirebaseApp app;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        List<FirebaseApp> apps = FirebaseApp.getApps(null);
        if (!apps.isEmpty() && apps.get(0) != app) {
            app = apps.get(0);
            MemoryTree.INSTANCE.removeAllListeners();
        }
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(DatabaseReference.split(path));
    }

    /** Connection to the server: there is none, writes and listeners are local either way. */
    public void goOnline() {
    }

    /**
     * Empty, like goOnline; the real client disconnects from the server here.
     */
    public void goOffline() {
    }
}
