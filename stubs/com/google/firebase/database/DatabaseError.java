package com.google.firebase.database;

/**
 * Replacement for Firebase's read error. The in-memory tree has no failing reads, so none is made.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
