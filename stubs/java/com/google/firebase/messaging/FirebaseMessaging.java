/*
 * Stand-in for firebase-messaging's FirebaseMessaging (push service), which no registry serves:
 * subscribing to a topic records the topic name in the app's own SharedPreferences (file
 * "com.google.firebase.messaging", string set "topics").
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final String TAG = FirebaseMessaging.class.getSimpleName();
    private static final String PREFERENCES_NAME = "com.google.firebase.messaging";
    private static final String KEY_TOPICS = "topics";

    private static FirebaseMessaging sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private FirebaseMessaging(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A new FirebaseApp (a new process) gets its own instance.
     */
    public static synchronized FirebaseMessaging getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new FirebaseMessaging(context);
        }
        return sInstance;
    }

    public synchronized void subscribeToTopic(String topic) {
        // A copy, since the set SharedPreferences returns must not be changed.
        Set<String> topics = new HashSet<>(mPreferences.getStringSet(KEY_TOPICS, new HashSet<String>()));
        topics.add(topic);
        mPreferences.edit().putStringSet(KEY_TOPICS, topics).commit();
        Log.d(TAG, "Subscribed to topic " + topic);
    }
}
