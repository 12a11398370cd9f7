/*
 * Stands in for the Firebase Realtime Database client (not served by Maven Central), which reads
 * <url>/<path>.json over HTTPS.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.simple.parser.JSONParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {

    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(db, path + "/" + child);
    }

    /**
     * Reads the value at this path on a background thread and hands it to the listener on the
     * main thread: onDataChange with the snapshot (null value where nothing is stored), or
     * onCancelled when the read fails and nothing is cached.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        new Thread(() -> {
            Object value = null;
            String error = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(db.url + "/" + path + ".json").openConnection();
                conn.setRequestProperty("Accept", "application/json");
                if (conn.getResponseCode() != 200) throw new java.io.IOException("HTTP " + conn.getResponseCode());
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[8192];
                    for (int n = in.read(buf); n > 0; n = in.read(buf)) body.write(buf, 0, n);
                }
                value = new JSONParser().parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
                synchronized (db.cache) {
                    db.cache.put(path, value);
                }
            } catch (Exception e) {
                synchronized (db.cache) {
                    if (db.persistence && db.cache.containsKey(path)) value = db.cache.get(path);
                    else error = path + ": " + e;
                }
            }
            final Object result = value;
            final String failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (failure != null) listener.onCancelled(new DatabaseError(failure));
                else listener.onDataChange(new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), result));
            });
        }).start();
        return listener;
    }
}
