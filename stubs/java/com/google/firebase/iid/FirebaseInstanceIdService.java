/*
 * Stand-in for firebase-iid's FirebaseInstanceIdService (push service), which no registry serves:
 * the base class of the app's token service. Started with com.google.firebase.INSTANCE_ID_EVENT
 * (by FirebaseInstanceId when the install's token is made), it calls onTokenRefresh, on the main
 * thread here, then stops.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && FirebaseInstanceId.ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Called when the token is made or changed; FirebaseInstanceId.getToken() returns it.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
