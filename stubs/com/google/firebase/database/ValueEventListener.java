/*
 * Stands in for the Firebase Realtime Database client (not served by Maven Central), which reads
 * <url>/<path>.json over HTTPS. The callbacks of a read, delivered on the main thread.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
