/*
 * Drives SplashScreenActivity under Robolectric against the server that StubServerProcess starts,
 * one test per launch path: a first launch that waits for the push token, a stored token, a stored
 * uid, no connection, and a failed registration. Each test seeds AppSharedPreference before
 * launching. It then runs the main looper directly or polls it with StubServerProcess.await,
 * because the registration reply arrives on another thread. assertRegisteredAndOpened is the
 * shared end check for every path that reaches the server, and StubServerTest closes the launched
 * screens after each test.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obdarel.looparabia.activities.DashboardActivity;
import com.obdarel.looparabia.activities.SplashScreenActivity;
import com.obdarel.looparabia.network.service.NetworkRequest;
import com.obdarel.looparabia.util.AppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The launcher screen on a phone: registering the device, later launches, no connection. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends StubServerTest {
    private static AppSharedPreference prefs() {
        return AppSharedPreference.getInstance();
    }

    /** Asserts that the dashboard was opened and the server's uid stored. */
    private static void assertRegisteredAndOpened(SplashScreenActivity splash) throws Exception {
        // The reply comes back off the main thread, so the next started activity is polled (for up
        // to 15 seconds) rather than read once.
        Intent next = StubServerProcess.awaitStarted(splash);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The empty default turns a missing uid into a failed isEmpty assertion instead of a null
        // dereference.
        String uid = prefs().getString(AppSharedPreference.KEY_USER_ID, "");
        assertFalse(uid.isEmpty());
        // The uid has to reach the stored user object as well, not only the plain key.
        assertEquals(uid, prefs().getUser().getUid());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchRegistersOnceThePushTokenArrives() throws Exception {
        SplashScreenActivity splash = StubServerProcess.launch(SplashScreenActivity.class, null).get();
        // idle() runs only the work that is already due, without moving the clock, so this sees
        // the screen as it stands right after setup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no token yet, so no request", ShadowDialog.getLatestDialog());

        LaunchApp.runStartedServices();
        // The token saved under "fcm_token" must be the same one the instance id hands out; the
        // registration checked next depends on it being present.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), prefs().getString("fcm_token", ""));
        assertRegisteredAndOpened(splash);
        // The topic subscription is read back from the shared preferences file
        // "com.google.firebase.messaging", under its "topics" string set.
        assertTrue(splash.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .getStringSet("topics", null).contains("global"));
    }

    @Test
    public void aStoredTokenRegistersAtOnce() throws Exception {
        // The nanoTime suffix gives each run its own token, so a value left over from an earlier
        // test cannot satisfy the check.
        prefs().putString("fcm_token", "token-" + System.nanoTime());
        assertRegisteredAndOpened(StubServerProcess.launch(SplashScreenActivity.class, null).get());
    }

    @Test
    public void aStoredUidOpensTheDashboardAfter300msWithoutARequest() throws Exception {
        // With both a uid and a token stored, the expected path is a delayed dashboard start and
        // no request at all.
        prefs().putString(AppSharedPreference.KEY_USER_ID, "uid-" + System.nanoTime());
        prefs().putString("fcm_token", "token-" + System.nanoTime());
        SplashScreenActivity splash = StubServerProcess.launch(SplashScreenActivity.class, null).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Right after idle() nothing has started yet, which shows the dashboard start is posted
        // with a delay rather than run at once.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Moving the looper clock on by 300 ms runs the delayed start, so the delay is at most 300
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(DashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // No dialog means no request ran and none failed.
        assertNull(ShadowDialog.getLatestDialog());
        // The stored uid is still copied into the user object even though the server was not
        // asked.
        assertEquals(prefs().getString(AppSharedPreference.KEY_USER_ID, ""), prefs().getUser().getUid());
    }

    @Test
    public void offlineShowsTheNoInternetDialogAndBackOnlineRegisters() throws Exception {
        prefs().putString("fcm_token", "token-" + System.nanoTime());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept so that it can be put back later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A disconnected Wi-Fi network becomes the active one, so the screen's connectivity check
        // fails during setup.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ActivityController<SplashScreenActivity> c = StubServerProcess.launch(SplashScreenActivity.class, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(c.get().getString(R.string.util_no_internet_message), shadowOf(dialog).getMessage().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Pausing and resuming runs the screen's resume path again, now with a connection; the
        // dialog must close and registration must go ahead.
        c.pause().resume();
        assertFalse(dialog.isShowing());
        assertRegisteredAndOpened(c.get());
    }

    @Test
    public void aFailedRegistrationOffersRetry() throws Exception {
        prefs().putString("fcm_token", "token-" + System.nanoTime());
        String title = RuntimeEnvironment.getApplication().getString(R.string.no_connection_title);
        SplashScreenActivity splash;
        // Killing the server process makes the request fail. The finally block restarts it even if
        // the wait times out, so later tests still have a server.
        StubServerProcess.stop();
        try {
            splash = StubServerProcess.launch(SplashScreenActivity.class, null).get();
            // The wait matches on the no-connection title, so an unrelated dialog does not end it
            // early.
            StubServerProcess.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && title.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        } finally {
            StubServerProcess.start();
        }
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(NetworkRequest.MESSAGE_NO_INTERNET_CONNECTION, shadowOf(retry).getMessage().toString());
        // A failed registration must leave no uid stored.
        assertEquals("", prefs().getString(AppSharedPreference.KEY_USER_ID, ""));
        // The positive button sends the request again, and this time it reaches the restarted
        // server.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertRegisteredAndOpened(splash);
    }
}
