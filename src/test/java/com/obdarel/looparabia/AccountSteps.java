package com.obdarel.looparabia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;

import com.obdarel.looparabia.activities.LoginActivity;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.network.interfaces.Callback;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.NetworkRequest;
import com.obdarel.looparabia.util.AppSharedPreference;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Steps the account tests share: a device account as Splash makes it, a user signed up on the
 * stand-in server, a login through the login screen, and what the app shows next.
 */
final class AccountSteps {
    static final String API = "https://www.newsportal.example/loop/api/";

    private AccountSteps() {
    }

    /** Registers a new device and stores its uid and User{uid}, as Splash does; returns the uid. */
    static String newDevice() throws Exception {
        JSONObject device = new JSONObject().put("device_id", "acc-" + System.nanoTime())
                .put("model", "test").put("type", "Android");
        String uid = call("POST", API + "updateDevice.json", device).getJSONObject("data").getString("uid");
        AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_USER_ID, uid);
        User user = new User();
        user.setUid(uid);
        AppSharedPreference.getInstance().saveUser(user);
        return uid;
    }

    /** A new device account signed up with a new e-mail (returned), "Test User", male, born 15/03/2001. */
    static String signedUp(String password) throws Exception {
        String uid = newDevice();
        String mail = "user" + System.nanoTime() + "@example.com";
        JSONObject reply = call("PUT", API + "app_user/" + uid + ".json?mobile=1", new JSONObject().put("mail", mail)
                .put("name", mail).put("pass", password).put("full_name", "Test User").put("gender", "Male")
                .put("dob", "15/03/2001"));
        if (!reply.optBoolean("success")) {
            throw new AssertionError("sign-up refused: " + reply);
        }
        return mail;
    }

    /**
     * Opens the login screen. The app is given a signing certificate first, as an installed app
     * has one (the screen logs its key hash).
     */
    static LoginActivity loginScreen(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Logs in through the login screen (opened without a Tag); returns the screen it opens next. */
    static Intent logIn(String mail, String password) throws Exception {
        LoginActivity login = loginScreen(null);
        ((EditText) login.findViewById(R.id.edt_user)).setText(mail);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return nextActivity(login);
    }

    /** Waits for the activity to start another screen, and returns its intent. */
    static Intent nextActivity(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        StubServerProcess.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a message dialog (not a progress dialog or a picker) and returns its message. */
    static String dialogMessage() throws Exception {
        StubServerProcess.await(() -> messageDialog() != null);
        return shadowOf(messageDialog()).getMessage().toString();
    }

    /** The last message dialog shown, or null. */
    private static AlertDialog messageDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && shadowOf((AlertDialog) d).getMessage() != null
                    && shadowOf((AlertDialog) d).getMessage().length() > 0) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** Presses the message dialog's positive button (its listener runs from the main looper). */
    static void pressOk() {
        messageDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login reply to this e-mail and password, straight from the server. */
    static JSONObject serverLogin(String mail, String password) throws Exception {
        return call("POST", API + "user/login.json?mobile=1", new JSONObject().put("username", mail).put("password", password));
    }

    /** The profile the server gives for a uid. */
    static JSONObject serverProfile(String uid) throws Exception {
        return call("GET", API + "user/" + uid + ".json?mobile=1", null).getJSONObject("data");
    }

    /** A request through the app's NetworkRequest: the reply, or {"error": <the server's error text>}. */
    static JSONObject call(String method, String url, JSONObject body) throws Exception {
        JSONObject[] reply = new JSONObject[1];
        Callback<JSONObject> callback = new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                reply[0] = response;
            }

            @Override
            public void onErrorResponse(WeResponse response) {
                try {
                    reply[0] = new JSONObject().put("error", response.getMessage());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        if (method.equals("GET")) {
            NetworkRequest.getInstance().getJsonRequest(url, callback);
        } else if (method.equals("PUT")) {
            NetworkRequest.getInstance().putJsonRequest(url, body, callback);
        } else {
            NetworkRequest.getInstance().postJsonRequest(url, body.toString(), callback);
        }
        StubServerProcess.await(() -> reply[0] != null);
        return reply[0];
    }
}
