package com.obdarel.looparabia;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdarel.looparabia.activities.LoginActivity;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.network.service.NetworkRequest;
import com.obdarel.looparabia.util.AppSharedPreference;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

/**
 * Steps the tests share: a device account as Splash makes it, a user signed up on the stand-in
 * server, a login through the login screen or the session it leaves, the dialogs the app shows,
 * and requests to the stand-in.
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

    /** The login screen with this e-mail and password typed in. */
    static LoginActivity loginScreen(Intent intent, String mail, String password) {
        LoginActivity login = loginScreen(intent);
        ((EditText) login.findViewById(R.id.edt_user)).setText(mail);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        return login;
    }

    /** Logs in through the login screen (opened without a Tag); returns the screen it opens next. */
    static Intent logIn(String mail, String password) throws Exception {
        LoginActivity login = loginScreen(null, mail, password);
        login.findViewById(R.id.btn_login).performClick();
        return StubServerProcess.awaitStarted(login);
    }

    /**
     * Signs a new device's account up and logs it in on the server, then keeps the session as
     * LoginActivity does (user, uid, token, logged-in flag); returns the uid.
     */
    static String logInSession() throws Exception {
        String mail = signedUp("secret123");
        JSONObject data = serverLogin(mail, "secret123").getJSONObject("data");
        User user = new Gson().fromJson(data.getJSONObject("user").toString(), User.class);
        AppSharedPreference.getInstance().saveUser(user);
        AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_USER_ID, user.getUid());
        AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_USER_TOKEN, data.getString("token"));
        AppSharedPreference.getInstance().putBoolean("user_logged_in", true);
        return user.getUid();
    }

    /** The text of the dialog's message, or "". */
    private static String message(Dialog d) {
        TextView message = d == null ? null : (TextView) d.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The message of the dialog shown last, while it shows; else "". */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : message(d);
    }

    /** Waits for a dialog whose message contains the text, and returns it. */
    static Dialog awaitDialog(String text) throws Exception {
        StubServerProcess.await(() -> dialogText().contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** The last message dialog shown (not a progress dialog or a picker), or null. */
    private static Dialog messageDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!(shown.get(i) instanceof ProgressDialog) && !message(shown.get(i)).isEmpty()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Waits for a message dialog and returns its message. */
    static String dialogMessage() throws Exception {
        StubServerProcess.await(() -> messageDialog() != null);
        return message(messageDialog());
    }

    /** Presses the message dialog's positive button. */
    static void pressOk() {
        pressOk(messageDialog());
    }

    /** Presses the positive button of a framework or support AlertDialog (its listener runs from the main looper). */
    static void pressOk(Dialog d) {
        Button ok = d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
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
        return call(method, url, body, null);
    }

    /** The same, its POST with these headers. */
    static JSONObject call(String method, String url, JSONObject body, HashMap<String, String> headers) throws Exception {
        NetworkRequestTest.Result reply = new NetworkRequestTest.Result();
        if (method.equals("GET")) {
            NetworkRequest.getInstance().getJsonRequest(url, reply);
        } else if (method.equals("PUT")) {
            NetworkRequest.getInstance().putJsonRequest(url, body, reply);
        } else {
            NetworkRequest.getInstance().postJsonRequest(url, body.toString(), headers, reply);
        }
        reply.await();
        return reply.success != null ? reply.success : new JSONObject().put("error", reply.error.getMessage());
    }

    /** A POST with the logged-in user's X-CSRF-TOKEN: the reply, or {"error": <text>}. */
    static JSONObject postWithSessionToken(String path, JSONObject body) throws Exception {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-CSRF-TOKEN", AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null));
        return call("POST", API + path, body, headers);
    }
}
