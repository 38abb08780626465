/*
 * Drives the app's push handling end to end under Robolectric. push builds a MESSAGING_EVENT
 * intent from key/value extras, resolves the service this app's manifest registers for that action
 * and starts it, which posts into the shadow NotificationManager. latest reads back the last
 * posted notification. tap stores a fresh user, checks that the notification's pending intent
 * targets DashboardActivity, and launches the dashboard so a test can see what it opens next. The
 * tests cover article, multi-article and plain-notification pushes, and a running splash screen
 * that toasts the message and clears notifications on resume.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.obdarel.looparabia.activities.ArticleDetailsActivity;
import com.obdarel.looparabia.activities.DashboardActivity;
import com.obdarel.looparabia.activities.SearchResultsActivity;
import com.obdarel.looparabia.activities.SplashScreenActivity;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Push notifications: what a push shows, where its notification leads, and the foreground toast. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends StubServerTest {
    /**
     * Read from the running application on each call, so every test looks at the same system
     * service the messaging service posts into.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a push (extras as the push service sends them) to the service the manifest names. */
    private static void push(String... keysAndValues) throws Exception {
        // Setting the package limits resolveService to this app's own manifest entries for the
        // action.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Arguments come as key, value pairs; an odd count makes keysAndValues[i + 1] throw
        // ArrayIndexOutOfBoundsException. For example push("type", "x", "nid", "101") puts two
        // extras.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Flag 0 asks for no extra match options; if nothing in the manifest handles the action,
        // info is null and the next line throws NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        // The class is loaded by the name the manifest gives, then create() and startCommand(0, 1)
        // run the service's start path with the push intent.
        Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent)
                .create().startCommand(0, 1);
    }

    /** Taps the latest notification: the dashboard it opens (for a registered device). */
    private static DashboardActivity tap(Notification notification) {
        // A uid unique to this call is saved first, so the dashboard opens as it does on a
        // registered device.
        User user = new User();
        user.setUid("uid-" + System.nanoTime());
        AppSharedPreference.getInstance().saveUser(user);
        // getSavedIntent reads the intent inside the notification's PendingIntent without firing
        // it, and the assertion stops the test if the notification leads anywhere but the
        // dashboard.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        // The dashboard is started with the notification's own intent, so it sees the extras the
        // service put there.
        return StubServerProcess.launch(DashboardActivity.class, intent).get();
    }

    /**
     * Throws IndexOutOfBoundsException if nothing was posted; with several notifications, the last
     * one in the shadow's list is taken.
     */
    private static Notification latest() {
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        return all.get(all.size() - 1);
    }

    @Test
    public void anArticlePushOpensTheArticle() throws Exception {
        // The article id travels as nid, and title and message become the notification's texts.
        push("type", Constants.NOTIFICATION_SINGLE_ARTICLE, "nid", "101", "title", "Breaking", "message", "Solar farm opens");
        Notification n = latest();
        assertEquals("Breaking", shadowOf(n).getContentTitle().toString());
        assertEquals("Solar farm opens", shadowOf(n).getContentText().toString());
        // awaitStarted waits for the dashboard to start its next activity; the id arrives there
        // renamed from nid to NID.
        Intent next = StubServerProcess.awaitStarted(tap(n));
        assertEquals(ArticleDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("NID"));
    }

    @Test
    public void aPushOfSeveralArticlesOpensTheirList() throws Exception {
        // The comma-separated ids pass through unchanged as key_ids.
        push("type", Constants.NOTIFICATION_MULTIPLE_ARTICLES, "ids", "101,102", "message", "Two stories");
        Intent next = StubServerProcess.awaitStarted(tap(latest()));
        assertEquals(SearchResultsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101,102", next.getStringExtra("key_ids"));
    }

    @Test
    public void aPlainNotificationPushShowsItsTitleAndMessage() throws Exception {
        // There are only notification title and body extras and no type; after the tap, the
        // dashboard shows them in an alert dialog.
        push("gcm.notification.title", "Maintenance", "gcm.notification.body", "Back at noon");
        tap(latest());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Maintenance", shadowOf(dialog).getTitle().toString());
        assertEquals("Back at noon", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void inTheForegroundSplashToastsThePushAndReopeningClearsNotifications() throws Exception {
        // A registered device, so Splash only waits to open the dashboard.
        AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_USER_ID, "uid-" + System.nanoTime());
        ActivityController<SplashScreenActivity> splash = StubServerProcess.launch(SplashScreenActivity.class, null);
        push("type", Constants.NOTIFICATION_OTHER, "message", "Hello");
        // The toast is not checked at once; the test waits until its text appears.
        StubServerProcess.await(() -> "Push notification: Hello".equals(ShadowToast.getTextOfLatestToast()));
        // The notification is still posted alongside the toast.
        assertEquals(1, shadowOf(notifications()).size());
        // A pause and resume of the splash screen empties the list, taking the count from 1 to 0.
        splash.pause().resume();
        assertEquals(0, shadowOf(notifications()).size());
    }
}
