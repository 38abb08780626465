package com.obdarel.looparabia.socialMedia;

import android.webkit.JavascriptInterface;

import com.obdarel.looparabia.activities.TabletDashboardActivity;

/**
 * The "LoginInterface" bridge of the tablet's web page: the page asks for a native Google or
 * Facebook sign-in, or a reload. The WebView calls these on its own thread, so each one moves to
 * the UI thread.
 */
public class LoginJavaScriptInterface {

    private final TabletDashboardActivity mActivity;

    public LoginJavaScriptInterface(TabletDashboardActivity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void loginWithGoogle(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.loginWithGoogle(url);
            }
        });
    }

    @JavascriptInterface
    public void loginWithFacebook(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.loginWithFacebook(url);
            }
        });
    }

    @JavascriptInterface
    public void refresh() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.refresh();
            }
        });
    }
}
