/*
 * Stand-in for firebase-messaging's RemoteMessage (push service), which no registry serves: one
 * push, read from the extras it was delivered with. Keys starting with "gcm." or "google." and
 * "from" belong to the service; every other string extra is the data map, and
 * gcm.notification.title / gcm.notification.body make the notification payload.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String KEY_TITLE = "gcm.notification.title";
    private static final String KEY_BODY = "gcm.notification.body";

    private final Bundle mBundle;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mBundle.keySet()) {
            Object value = mBundle.get(key);
            if (value instanceof String && !key.startsWith("gcm.") && !key.startsWith("google.")
                    && !key.equals("from")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /**
     * Null when the push carries no notification payload.
     */
    public Notification getNotification() {
        if (mBundle.getString(KEY_TITLE) == null && mBundle.getString(KEY_BODY) == null) {
            return null;
        }
        return new Notification(mBundle.getString(KEY_TITLE), mBundle.getString(KEY_BODY));
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
