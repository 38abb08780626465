/*
 * Stand-in for Firebase's instance id (firebase-iid, push service), which no registry serves: one
 * token per install, made once and kept in the app's own SharedPreferences (file
 * "com.google.firebase.iid"). Once made, the token is handed out the way the real service does:
 * the app's token service (the service answering com.google.firebase.INSTANCE_ID_EVENT) is
 * started, and its onTokenRefresh runs.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String TAG = FirebaseInstanceId.class.getSimpleName();

    /**
     * The action the app's FirebaseInstanceIdService answers in the manifest.
     */
    static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";
    private static final String PREFERENCES_NAME = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOKEN_SENT = "token_sent";

    private static FirebaseInstanceId sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private FirebaseInstanceId(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (mPreferences.getString(KEY_TOKEN, null) == null) {
            // First start of this install.
            mPreferences.edit().putString(KEY_TOKEN, UUID.randomUUID().toString()).commit();
            Log.d(TAG, "Token made for this install");
        }
        if (!mPreferences.getBoolean(KEY_TOKEN_SENT, false)) {
            // Delivered to the app's service; if the service can't be started now, the next
            // process start tries again.
            Intent intent = new Intent(ACTION_TOKEN_REFRESH).setPackage(context.getPackageName());
            try {
                if (context.startService(intent) != null) {
                    mPreferences.edit().putBoolean(KEY_TOKEN_SENT, true).commit();
                }
            } catch (IllegalStateException | SecurityException e) {
                Log.d(TAG, "Token service could not be started: " + e.getMessage());
            }
        }
    }

    /**
     * The first call, made by FirebaseInitProvider at process start, makes the token if this
     * install has none yet. A new FirebaseApp (a new process) gets its own instance.
     */
    public static synchronized FirebaseInstanceId getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new FirebaseInstanceId(context);
        }
        return sInstance;
    }

    public String getToken() {
        return mPreferences.getString(KEY_TOKEN, null);
    }
}
