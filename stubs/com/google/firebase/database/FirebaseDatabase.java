/*
 * Stands in for the Firebase Realtime Database client (not served by Maven Central), which reads
 * <url>/<path>.json over HTTPS.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    final String url;
    /** With persistence on, the last value read at each path answers when the server can't. */
    final Map<String, Object> cache = new HashMap<>();
    boolean persistence;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    /** One instance per database URL. */
    public static synchronized FirebaseDatabase getInstance(String url) {
        FirebaseDatabase db = INSTANCES.get(url);
        if (db == null) {
            db = new FirebaseDatabase(url);
            INSTANCES.put(url, db);
        }
        return db;
    }

    public void setPersistenceEnabled(boolean enabled) {
        persistence = enabled;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
