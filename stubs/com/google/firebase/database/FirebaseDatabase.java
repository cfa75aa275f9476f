// Stand-in for Firebase Realtime Database (a service): one in-memory database for the whole process, so that
// what the app writes (typing state, call signalling) reaches the listeners of this process.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(DatabaseReference.split(path));
    }

    /** Connection to the server: there is none, writes and listeners are local either way. */
    public void goOnline() {
    }

    public void goOffline() {
    }
}
