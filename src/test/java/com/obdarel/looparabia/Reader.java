package com.obdarel.looparabia;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.network.service.NetworkRequest;
import com.obdarel.looparabia.util.AppSharedPreference;

import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the article screens' tests: a reader on this device (a uid the stand-in gave it), logged
 * in as LoginActivity leaves the session, and lookups in the screens' views.
 */
final class Reader {
    private Reader() {
    }

    /** Registers a new device with the stand-in and stores its uid, as Splash does. */
    static String newDevice() throws Exception {
        NetworkRequestTest.Result r = new NetworkRequestTest.Result();
        NetworkRequest.getInstance().postJsonRequest(NetworkRequestTest.API + "updateDevice.json",
                "{\"device_id\":\"art-" + System.nanoTime() + "\",\"model\":\"t\",\"type\":\"Android\"}", r);
        String uid = r.await().success.getJSONObject("data").getString("uid");
        AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_USER_ID, uid);
        User user = new User();
        user.setUid(uid);
        AppSharedPreference.getInstance().saveUser(user);
        return uid;
    }

    /** The session LoginActivity stores after a login, for this device's uid. */
    static String logIn() throws Exception {
        String uid = newDevice();
        User user = new User();
        user.setUid(uid);
        user.setMail(uid + "@reader.example");
        user.setName("Reader " + uid);
        AppSharedPreference.getInstance().saveUser(user);
        AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_USER_TOKEN, "token-" + uid);
        AppSharedPreference.getInstance().putBoolean("user_logged_in", true);
        return uid;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen))
                .setup().get();
    }

    /** Every view under root that passes the test, depth first. */
    static List<View> all(View root, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE && test.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), test));
            }
        }
        return found;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The shown TextView whose text is this in any case (rows upper-case titles), or null. */
    static TextView text(Activity a, String text) {
        List<View> v = all(root(a), x -> x instanceof TextView && ((TextView) x).getText().toString().equalsIgnoreCase(text));
        return v.isEmpty() ? null : (TextView) v.get(0);
    }

    /** The number of rows of the first shown list with an adapter. */
    static int rows(Activity a) {
        List<View> v = all(root(a), x -> x instanceof RecyclerView && ((RecyclerView) x).getAdapter() != null);
        return v.isEmpty() ? -1 : ((RecyclerView) v.get(0)).getAdapter().getItemCount();
    }

    /** Lays the window out again, so lists bind their rows. */
    static void layout(Activity a) {
        View d = root(a);
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 4000);
    }

    static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Runs the main looper until the condition holds, moving its clock on as it goes: the
     * screens post some requests with a delay (the article details 500 ms later).
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** Runs the main looper, its clock moving on, for this long. */
    static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
