/*
 * Stand-in for firebase-messaging's FirebaseMessagingService (push service), which no registry
 * serves: the base class of the app's messaging service. A push arrives as the service started
 * with com.google.firebase.MESSAGING_EVENT, its extras being the message (data keys, and
 * gcm.notification.title / gcm.notification.body for a notification payload); onMessageReceived
 * gets it, on the main thread here.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
