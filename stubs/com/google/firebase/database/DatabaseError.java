/*
 * Carries only a message, with no error code.
 */
package com.google.firebase.database;

/**
 * Stand-in for the Realtime Database client (not served here): why a read failed.
 */
public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
