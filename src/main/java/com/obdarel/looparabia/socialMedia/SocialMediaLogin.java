package com.obdarel.looparabia.socialMedia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Google and Facebook sign-in for a screen. The screen starts a sign-in with loginWithGoogle or
 * loginWithFacebook, forwards its onActivityResult here, and gets the outcome through
 * ISocialMediaListener.
 */
public class SocialMediaLogin {
    private static final String TAG = SocialMediaLogin.class.getSimpleName();

    /**
     * Request code of the Google sign-in screen, and the code onError reports Google failures
     * with. Facebook failures are reported with FACEBOOK_SIGN_IN_REQUEST; the Facebook screen's
     * request code is the SDK's own.
     */
    public static final int GOOGLE_SIGN_IN_REQUEST = 100;
    public static final int FACEBOOK_SIGN_IN_REQUEST = 101;

    /**
     * The profile fields asked of Facebook once the login succeeded; email needs the "email"
     * permission.
     */
    private static final String FACEBOOK_FIELDS = "id,name,first_name,middle_name,last_name,link,email";

    private final ISocialMediaListener mListener;
    private final GoogleSignInClient mGoogleSignInClient;
    private final CallbackManager mCallbackManager;

    public interface ISocialMediaListener {
        void onGoogleSignIn(boolean signedIn, GoogleSignInAccount account);

        void onFacebookSignIn(boolean loggedIn, Profile profile, String email);

        void onError(int requestCode, String message);
    }

    public SocialMediaLogin(Activity activity, ISocialMediaListener listener) {
        mListener = listener;

        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, options);

        // Started here rather than by the SDK's own start-up provider, which the manifest leaves
        // out; the app id comes from the manifest's meta-data.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                requestFacebookProfile(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "Facebook login cancelled");
                mListener.onFacebookSignIn(false, null, null);
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "Facebook login failed: " + error.getMessage());
                mListener.onFacebookSignIn(false, null, null);
                mListener.onError(FACEBOOK_SIGN_IN_REQUEST, error.getMessage());
            }
        });
    }

    /**
     * Opens Google's account picker; the result comes back through onActivityResult.
     */
    public void loginWithGoogle(Activity activity) {
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), GOOGLE_SIGN_IN_REQUEST);
    }

    /**
     * Opens Facebook's login with the given read permissions; the result comes back through
     * onActivityResult.
     */
    public void loginWithFacebook(Activity activity, String[] permissions) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permissions));
    }

    /**
     * Forgets the Facebook login, so the next Facebook login asks again.
     */
    public void logoutFacebook() {
        LoginManager.getInstance().logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GOOGLE_SIGN_IN_REQUEST) {
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                        .getResult(ApiException.class);
                mListener.onGoogleSignIn(true, account);
            } catch (ApiException e) {
                Log.d(TAG, "Google sign-in failed, status " + e.getStatusCode());
                mListener.onGoogleSignIn(false, null);
                mListener.onError(GOOGLE_SIGN_IN_REQUEST, e.getMessage());
            }
        } else {
            // The Facebook screen's result; other request codes are ignored by the SDK.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Facebook's login result carries only the token; the profile and email come from the Graph
     * API's "me".
     */
    private void requestFacebookProfile(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object == null) {
                    String message = response != null && response.getError() != null
                            ? response.getError().getErrorMessage() : null;
                    Log.d(TAG, "Facebook profile not read: " + message);
                    mListener.onFacebookSignIn(false, null, null);
                    mListener.onError(FACEBOOK_SIGN_IN_REQUEST, message);
                    return;
                }
                String link = object.optString("link", null);
                Profile profile = new Profile(object.optString("id", null),
                        object.optString("first_name", null),
                        object.optString("middle_name", null),
                        object.optString("last_name", null),
                        object.optString("name", null),
                        link != null ? Uri.parse(link) : null);
                mListener.onFacebookSignIn(true, profile, object.optString("email", null));
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", FACEBOOK_FIELDS);
        request.setParameters(parameters);
        request.executeAsync();
    }
}
