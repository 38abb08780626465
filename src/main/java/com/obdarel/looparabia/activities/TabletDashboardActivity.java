/*
 * Shows the site's tablet page in a full-screen WebView, and the page can start Google or Facebook
 * sign-in through a JavaScript bridge. Links on the site's own https host open inside the WebView,
 * while other links and PDFs go to an outside app. After a successful sign-in, the account details
 * are put into a profile together with the stored user id. That profile is handed back to the page
 * as JSON through a javascript: URL.
 */
package com.obdarel.looparabia.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.socialMedia.LoginJavaScriptInterface;
import com.obdarel.looparabia.socialMedia.SocialMediaLogin;
import com.obdarel.looparabia.util.AppSharedPreference;

public class TabletDashboardActivity extends AppCompatActivity implements SocialMediaLogin.ISocialMediaListener {

    private SocialMediaLogin socialMediaLogin;
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_loading);

        socialMediaLogin = new SocialMediaLogin(this, this);

        webView = (WebView)findViewById(R.id.web_view);
        AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.appBar);
        // The app bar is hidden so the page fills the screen.
        appBarLayout.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true); //enable Javascript execution
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is turned on only for debuggable builds.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Bind the JavaScript class to JS objects of name "LoginInterface" on the web page.
        webView.addJavascriptInterface(new LoginJavaScriptInterface(this), "LoginInterface");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url",""+url);
                Uri uri = Uri.parse(url);
                // Only https links on the site's host that do not end in .pdf return false and
                // load here; a same-host link ending in .pdf, or any http link, goes to the
                // ACTION_VIEW intent below.
                if ("https".equalsIgnoreCase(uri.getScheme())
                        && "www.newsportal.example".equalsIgnoreCase(uri.getHost())
                        && !url.endsWith(".pdf")) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The link goes to whichever app handles it, and returning true keeps the WebView
                // from loading it itself.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                TabletDashboardActivity.this.startActivity(intent);
                return true;
            }
        });

        webView.loadUrl("https://www.newsportal.example/?tab=1");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onGoogleSignIn(boolean signedIn, GoogleSignInAccount account) {
        if(signedIn) {
            User.Profile profile = new User.Profile();
            profile.setUid(AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, ""));
            profile.setEmail(account.getEmail());
            // The name field gets the email, and the display name goes to full_name.
            profile.setName(account.getEmail());
            profile.setProvider("Google");
            profile.setIdentifier(account.getId());
            profile.setFull_name(account.getDisplayName());

            // A missing photo becomes an empty string rather than null in the JSON sent to the
            // page.
            if(account.getPhotoUrl() != null){
                profile.setPhotoURL(account.getPhotoUrl().toString());
            }else{
                profile.setPhotoURL("");
            }

            attemptSocialLogin(profile);

        } else {
            Toast.makeText(this, R.string.google_login_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gson produces a JSON object literal, which is valid JavaScript, so it is passed straight as
     * the argument to the page's setUserData function; nothing happens if the WebView is not set.
     */
    private void attemptSocialLogin(User.Profile profile) {

        if(webView!= null){
            Log.e("UserData",""+new Gson().toJson(profile));
            webView.loadUrl("javascript:setUserData("+new Gson().toJson(profile)+")");
        }
    }

    @Override
    public void onFacebookSignIn(boolean loggedIn, Profile fbProfile, String email) {
        // Unlike the Google path, a failed or profile-less Facebook sign-in shows no message.
        if(loggedIn && fbProfile != null) {

            User.Profile profile = new User.Profile();
            profile.setUid(AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, ""));
            profile.setEmail(email);
            profile.setName(email);
            profile.setProvider("Facebook");
            profile.setIdentifier(fbProfile.getId());
            profile.setFull_name(fbProfile.getName());
            // Requests a 200 by 200 profile picture URI.
            profile.setPhotoURL(fbProfile.getProfilePictureUri(200, 200).toString());

            attemptSocialLogin(profile);

        }
    }

    /**
     * The url argument is not read.
     */
    public void loginWithGoogle(String url) {
        if (socialMediaLogin != null) {
            socialMediaLogin.loginWithGoogle(this);
        }
    }

    public void loginWithFacebook(String url) {

        if (socialMediaLogin != null) {
            socialMediaLogin.loginWithFacebook(this, new String[] {"email"});
        }
    }

    /**
     * Sign-in screens report back here, and the result goes to socialMediaLogin, which runs the
     * login flows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (socialMediaLogin != null) {
            socialMediaLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onError(int provider, String message) {

    }

    /**
     * Reloads the same start page as onCreate, discarding the current one.
     */
    public void refresh(){
        webView.loadUrl("https://www.newsportal.example/?tab=1");
    }
}
