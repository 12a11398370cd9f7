/*
 * Stands in for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging, not
 * served by Maven Central). There is no messaging server: topic calls complete at once as done, and
 * the registration token is made up once per process.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return Tasks.forResult(null);
    }

    /** This app instance's registration token. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
