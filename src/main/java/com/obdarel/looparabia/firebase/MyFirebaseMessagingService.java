package com.obdarel.looparabia.firebase;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.DashboardActivity;
import com.obdarel.looparabia.util.Constants;

import java.util.Map;

/**
 * Turns a push into a notification that opens DashboardActivity, which reads the extras and opens
 * one article, a list of articles, or a message. The push's data map holds "type" (one of the
 * Constants.NOTIFICATION_* values), "nid" for a single article, "ids" for several articles, and
 * "title" and "message"; a notification payload's title and body stand in for missing ones.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    private static final String KEY_TYPE = "type";
    private static final String KEY_NID = "nid";
    private static final String KEY_IDS = "ids";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Log.d(TAG, "Push received, data keys: " + data.keySet());

        if (data.isEmpty() && notification == null) {
            return;
        }

        String title = data.get(KEY_TITLE);
        String message = data.get(KEY_MESSAGE);
        if (notification != null) {
            if (title == null) {
                title = notification.getTitle();
            }
            if (message == null) {
                message = notification.getBody();
            }
        }
        if (title == null) {
            title = getString(R.string.app_name);
        }
        // A push without a type only shows its message when opened.
        String type = data.get(KEY_TYPE);
        if (type == null) {
            type = Constants.NOTIFICATION_OTHER;
        }

        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // The app is on screen: tell the visible screen too.
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
        }

        // The keys are the ones DashboardActivity reads.
        Intent resultIntent = new Intent(getApplicationContext(), DashboardActivity.class);
        resultIntent.putExtra(Constants.KEY_NOTIFICATION, type);
        resultIntent.putExtra("NID", data.get(KEY_NID));
        resultIntent.putExtra("key_ids", data.get(KEY_IDS));
        resultIntent.putExtra("key_title", title);
        resultIntent.putExtra("key_message", message);

        new NotificationUtils(getApplicationContext()).showNotificationMessage(title, message, resultIntent);
    }
}
