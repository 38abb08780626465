package com.obdarel.looparabia.firebase;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.obdarel.looparabia.util.AppSharedPreference;

/**
 * Receives the push token when it is made or changes. The token is stored under "fcm_token" and
 * the local "registrationComplete" broadcast tells SplashScreenActivity that it can register the
 * device with the server.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Logs only whether a token came, never its value.
        Log.d(TAG, "Token refreshed, present = " + (refreshedToken != null));

        // Stored before the broadcast, so a receiver that reads "fcm_token" finds it.
        AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_FCM_TOKEN, refreshedToken);

        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
