/*
 * Decides at start-up where the app goes next, and for a phone with no stored user id it first
 * registers the device with the server. Tablets go straight to the tablet dashboard, and phones
 * with a saved user id open the dashboard after a short delay. Otherwise the device token is
 * posted, and the uid in the reply is saved before launching. Registration starts either from
 * onResume, when a token is already stored, or from a local registration-complete broadcast, and a
 * static flag stops these two routes from sending overlapping requests.
 */
package com.obdarel.looparabia.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.firebase.NotificationUtils;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.network.interfaces.Callback;
import com.obdarel.looparabia.network.interfaces.PersistentCookieStore;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.NetworkRequest;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.AppUtils;
import com.obdarel.looparabia.util.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity{
    private static final String TAG = SplashScreenActivity.class.getSimpleName();
    /**
     * Static, so it outlives a recreated activity; it is set before the request and cleared in
     * both response callbacks, which makes registerDeviceDetails a no-op while a request is in
     * flight.
     */
    private static boolean registrationTaskRunning;
    /**
     * Holds only the no-internet dialog so that onPause can dismiss it; dialogs from
     * showErrorDialog are not stored here.
     */
    private AlertDialog dialog;
    /**
     * Carries the delayed launch; onPause clears it so the dashboard is not started while the
     * activity is in the background.
     */
    private final Handler handler = new Handler();
    private FirebaseAnalytics mFirebaseAnalytics;
    BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // This broadcast is what starts registration when onResume found no stored token yet.
            if (intent.getAction().equals("registrationComplete")) {
                FirebaseMessaging.getInstance().subscribeToTopic("global");
                Log.e("REGISTRATION_COMPLETE", "registrationComplete");
                registerDeviceDetails();
            } else if (intent.getAction().equals("pushNotification")) {
                // new push notification is received

                String message = intent.getStringExtra("message");

                Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        IntentFilter filter = new IntentFilter("registrationComplete");
        filter.addAction("pushNotification");
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, filter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        NotificationUtils.clearNotifications(getApplicationContext());
        // Runs on every resume, so coming back re-checks the route and reposts the launch that
        // onPause cancelled.
        launchOrRegister();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    private void launchOrRegister(){

        if(getResources().getBoolean(R.bool.isTablet)) {
            startActivity(new Intent(this, TabletDashboardActivity.class));
            finish();
        } else {
            //check if user is already registered
            String user_id = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, "");
            // A non-empty stored user id counts as registered; the empty default covers an id that
            // was never saved.
            if(!user_id.isEmpty()) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        performLaunch();
                    }
                }, 300);

            } else {
                //if user not already registered check internet connectivity
                if(!Utils.isInternetConnectionAvailable(this)) {
                    // No request is sent offline, and the next onResume checks again.
                    dialog = AppUtils.showNoBlockingInternetDialog(this);
                } else {

                    //check if fcm token is available
                    String fcm_token = AppSharedPreference.getInstance().getString("fcm_token", "");
                    // With no stored token nothing happens here; registration then waits for the
                    // registration-complete broadcast.
                    if(!fcm_token.isEmpty()) {
                        //execute task to register device
                        registerDeviceDetails();
                    }
                }
            }
        }
    }

    /**
     * Opens the dashboard and finishes this screen so back does not return to it; if no User is
     * saved, one holding only the stored uid is saved first, and the cookie is only logged for
     * presence.
     */
    private void performLaunch() {

        PersistentCookieStore persistentCookieStore = new PersistentCookieStore(getApplicationContext());
        String cookie = persistentCookieStore.getJsonSessionCookieString();
        Log.d(TAG, "Cookie String present = " + (cookie != null));
        User user = AppSharedPreference.getInstance().getUser();
        Intent intent = new Intent();
        if(user == null){
            User newUser = new User();
            newUser.setUid(AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, ""));
            AppSharedPreference.getInstance().saveUser(newUser);
        }
        intent.setClass(this, DashboardActivity.class);

        startActivity(intent);
        finish();
    }

    private void registerDeviceDetails() {

        // Drops a second call while a request from the broadcast path or the onResume path is
        // still running.
        if(registrationTaskRunning) return;

        try {
            registrationTaskRunning = true;

            String model = Build.MANUFACTURER + " " + Build.MODEL;

            JSONObject postObject = new JSONObject();

            // The device id is the current token if it is non-empty, else the stored fcm_token,
            // else an empty string, which is still posted.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            String device_id = "";
            if (refreshedToken != null && !refreshedToken.isEmpty())
                device_id = refreshedToken;
            else {
                refreshedToken = AppSharedPreference.getInstance().getString("fcm_token", "");
                if (refreshedToken != null && !refreshedToken.isEmpty())
                    device_id = refreshedToken;
            }

            postObject.put("device_id", device_id);
            postObject.put("model", model);
            postObject.put("type", "Android");

            // Non-cancelable, so back cannot dismiss it mid-request; each callback dismisses it
            // only while the activity is not finishing.
            final ProgressDialog progressDialog = Utils.getProgressDialog(this, getString(R.string.initializing));
            progressDialog.show();
            progressDialog.setCancelable(false);

            // The body is JSON text such as {"device_id":"<token>","model":"<maker>
            // <model>","type":"Android"}.
            NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/updateDevice.json", postObject.toString(), new Callback<JSONObject>() {
                @Override
                public void onSuccessResponse(JSONObject response) {

                    final String responseString = response.toString();

                    registrationTaskRunning = false;

                    // tablet needs no login
                    if(getResources().getBoolean(R.bool.isTablet)) {

                        // On a tablet the reply is not read: no uid is saved and no launch is made
                        // here.
                        if(!isFinishing()) {
                            progressDialog.dismiss();
                        }
                        return;
                    }

                    try {
                        if(!isFinishing()) {
                            progressDialog.dismiss();
                        }

                        // getBoolean and getJSONObject throw JSONException when a key is missing,
                        // which ends in the error dialog below.
                        if (response.getBoolean("success")) {
                            JSONObject dataJson = response.getJSONObject("data");

                            String user_id = dataJson.getString("uid");
                            // Saving the uid first means the next start takes the registered path,
                            // and performLaunch copies it into a new User if none is saved.
                            AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_USER_ID, user_id);

                            performLaunch();


                        } else {
                            // A reply with success false is re-read as WeResponse and passed to
                            // the error callback, so both failure kinds share the flag reset and
                            // the dialog.
                            WeResponse weResponse = new Gson().fromJson(responseString, WeResponse.class);
                            onErrorResponse(weResponse);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorDialog(e.getMessage());
                    }

                }

                @Override
                public void onErrorResponse(WeResponse error) {
                    if(!isFinishing()) {
                        progressDialog.dismiss();
                    }

                    registrationTaskRunning = false;

                    // Falls back to a fixed message when the error or its message is null.
                    if(error!=null && error.getMessage()!=null)
                        showErrorDialog(error.getMessage());
                    else
                        showErrorDialog("Something isn't right, please try again.");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The only button retries registerDeviceDetails and the dialog is non-cancelable, so the
     * screen stays until a retry gets through.
     */
    public AlertDialog showErrorDialog(String message) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle(R.string.no_connection_title)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        registerDeviceDetails();
                    }
                })
                .create();
        dialog.show();

        return dialog;
    }


    /**
     * For each signing certificate of the named package, logs a Base64 SHA-1 digest; the Java name
     * SHA selects SHA-1, and lookup or digest failures are only printed.
     */
    public void printKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "your.package",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
