// Stand-in for Firebase Realtime Database (a service): an error reported to listeners. The in-memory database never
// cancels a listener, so none is ever created here.
package com.google.firebase.database;

/**
 * The real class also offers getCode and getMessage; this stub only has toException and toString.
 */
public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
