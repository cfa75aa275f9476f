// Stand-in for Firebase Realtime Database (a service): the unchecked exception of the client.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
