// Stand-in for Firebase Realtime Database (a service): one in-memory database for the whole process, so that
// what the app writes (typing state, call signalling) reaches the listeners of this process.
package com.google.firebase.database;

import java.util.ArrayList;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public static FirebaseDatabase getInstance(String url) {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(DatabaseReference.split(path));
    }

    /** The disk cache of the real client: nothing is kept on disk here. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public void goOnline() {
        MemoryTree.INSTANCE.setOnline(true);
    }

    public void goOffline() {
        MemoryTree.INSTANCE.setOnline(false);
    }
}
