/*
 * Stands in for the base of the service that receives Firebase Cloud Messaging pushes
 * (com.google.firebase:firebase-messaging, not served by Maven Central). Nothing delivers pushes
 * here: a test or the host hands a message to onMessageReceived, or a token to onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /** Called with each push message. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when this app instance gets a new registration token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
