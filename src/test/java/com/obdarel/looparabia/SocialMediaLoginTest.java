package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.obdarel.looparabia.activities.DashboardActivity;
import com.obdarel.looparabia.activities.LoginActivity;
import com.obdarel.looparabia.activities.TabletDashboardActivity;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.socialMedia.LoginJavaScriptInterface;
import com.obdarel.looparabia.util.AppSharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;

/**
 * Job 9: Google sign-in, on the phone through socialLogin to the dashboard, on the tablet back to
 * the page; Facebook login on the phone. The providers' sign-in screens are not here: the test
 * answers as they would, with the account (Google) or the access token (Facebook).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SocialMediaLoginTest.ShadowGraphRequest.class)
public class SocialMediaLoginTest extends StubServerTest {
    /**
     * The Facebook SDK's connection, as GraphRequest makes it, but without chunked streaming:
     * Android's HttpURLConnection sends a GET in that mode, the JVM's (under Robolectric) refuses
     * to read a reply before a body is written. Nothing else of the SDK changes.
     */
    @Implements(GraphRequest.class)
    public static class ShadowGraphRequest {
        @Implementation
        protected static HttpURLConnection createConnection(URL url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                Method userAgent = GraphRequest.class.getDeclaredMethod("getUserAgent");
                userAgent.setAccessible(true);
                connection.setRequestProperty("User-Agent", (String) userAgent.invoke(null));
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
            connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
            return connection;
        }
    }

    /** Answers the Google sign-in screen the activity opened, as that screen does: with the chosen account. */
    private static void answerGoogle(Activity activity, String id, String email) throws Exception {
        Intent signInScreen = shadowOf(activity).getNextStartedActivity();
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", id).put("email", email)
                .put("displayName", "Samir Aziz").put("obfuscatedIdentifier", id).put("expirationTime", String.valueOf(Long.MAX_VALUE / 2))
                .put("grantedScopes", new JSONArray().put("email")).toString());
        shadowOf(activity).receiveResult(signInScreen, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
    }

    private static String logInWithGoogle(String id, String email) throws Exception {
        LoginActivity login = AccountSteps.loginScreen(null);
        login.findViewById(R.id.btn_google_login).performClick();
        answerGoogle(login, id, email);
        assertEquals(DashboardActivity.class.getName(), StubServerProcess.awaitStarted(login).getComponent().getClassName());
        return AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, null);
    }

    @Test
    public void googleLogsInThroughSocialLoginAndFindsTheSameUserAgain() throws Exception {
        AccountSteps.newDevice();
        String id = "g" + System.nanoTime();
        String uid = logInWithGoogle(id, id + "@gmail.example");

        User user = AppSharedPreference.getInstance().getUser();
        assertEquals(uid, user.getUid());
        assertEquals("Samir Aziz", user.getFull_name());
        assertEquals(id + "@gmail.example", user.getMail());
        assertTrue(AppSharedPreference.getInstance().getBoolean("user_logged_in", false));
        assertEquals(uid, logInWithGoogle(id, id + "@gmail.example"));
    }

    /**
     * The SDK opens its FacebookActivity for the login; the test answers for that screen with what
     * it returns: the token result for the request it was given, built with the SDK's own factory
     * (LoginClient is package-private, hence reflection). LoginManager then hands the token to SocialMediaLogin's
     * callback, the app asks the Graph API stand-in for "me", and logs in through socialLogin.
     */
    @Test
    public void facebookLogsInWithTheGraphProfileThroughSocialLogin() throws Exception {
        AccountSteps.newDevice();
        LoginActivity login = AccountSteps.loginScreen(null);
        login.findViewById(R.id.btn_facebook_login).performClick();
        Intent loginScreen = shadowOf(login).getNextStartedActivity();
        Parcelable request = loginScreen.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("EAAFbTestTokenLayla", FacebookSdk.getApplicationId(), "10150000000000001",
                Collections.singleton("email"), null, AccessTokenSource.WEB_VIEW, null, null, null);
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        shadowOf(login).receiveResult(loginScreen, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));

        assertEquals(DashboardActivity.class.getName(), StubServerProcess.awaitStarted(login).getComponent().getClassName());
        User user = AppSharedPreference.getInstance().getUser();
        assertEquals("Layla Haddad", user.getFull_name());
        assertEquals("layla.haddad@facebook.example", user.getMail());
        assertTrue(AppSharedPreference.getInstance().getBoolean("user_logged_in", false));
        // The account is the one of provider "Facebook" and the Graph id.
        JSONObject profile = new JSONObject().put("provider", "Facebook").put("identifier", "10150000000000001");
        assertEquals(user.getUid(), AccountSteps.call("POST", AccountSteps.API + "hybridauth/app_login.json?mobile=1",
                new JSONObject().put("profile", profile)).getJSONObject("data").getJSONObject("user").getString("uid"));
    }

    @Test
    public void onTheTabletThePagesBridgeGetsTheProfileBack() throws Exception {
        TabletDashboardActivity tablet = Robolectric.buildActivity(TabletDashboardActivity.class).setup().get();
        WebView page = tablet.findViewById(R.id.web_view);
        ((LoginJavaScriptInterface) shadowOf(page).getJavascriptInterface("LoginInterface"))
                .loginWithGoogle("https://www.newsportal.example/?tab=1");
        answerGoogle(tablet, "g42", "samir@gmail.example");

        String js = shadowOf(page).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:setUserData({") && js.endsWith("})"));
        JSONObject profile = new JSONObject(js.substring("javascript:setUserData(".length(), js.length() - 1));
        assertEquals("Google", profile.getString("provider"));
        assertEquals("g42", profile.getString("identifier"));
        assertEquals("samir@gmail.example", profile.getString("email"));
        assertEquals("Samir Aziz", profile.getString("full_name"));
    }
}
