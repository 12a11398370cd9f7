/*
 * Stands in for the Firebase Realtime Database client (not served by Maven Central), which reads
 * <url>/<path>.json over HTTPS. A read that failed.
 */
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
