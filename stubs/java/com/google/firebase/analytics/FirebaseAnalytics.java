/*
 * Stand-in for Firebase Analytics (push service family), not served by any registry: the app only
 * obtains the instance; nothing is logged or sent. Obtaining it starts Firebase if
 * FirebaseInitProvider has not (Robolectric installs no content providers at start-up), so the
 * install's token is made and handed to the app's token service either way.
 */
package com.google.firebase.analytics;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        // Each call, so that a new Application (a new process) starts Firebase too.
        FirebaseApp.initializeApp(context);
        FirebaseInstanceId.getInstance();
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }
}
