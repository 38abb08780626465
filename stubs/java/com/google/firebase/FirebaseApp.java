/*
 * Stand-in for Firebase's FirebaseApp (push service), which no registry serves (firebase-iid and
 * firebase-messaging are not served): it only holds the application Context, given at start-up by
 * FirebaseInitProvider as the real one is, for the instance id and messaging stand-ins.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp sInstance;

    private final Context mApplicationContext;

    private FirebaseApp(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    /**
     * Called once per process by FirebaseInitProvider; a later call keeps the app of the same
     * Application. A new Application is a new process (Robolectric makes one per test while static
     * fields stay), so it gets its own app.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mApplicationContext != applicationContext) {
            sInstance = new FirebaseApp(applicationContext);
        }
        return sInstance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return sInstance;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
