// Stand-in for a Firebase Realtime Database error; the in-memory tree never fails, so none is ever made. Not the Firebase SDK.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public RuntimeException toException() {
        return new RuntimeException(message);
    }
}
