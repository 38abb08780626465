/*
 * Runs with the sw600dp qualifier so that SplashScreenActivity picks TabletDashboardActivity. The
 * test then launches that screen with the splash's own intent and checks the page loaded in its
 * WebView. WebViewDebugging replaces WebView's static setWebContentsDebuggingEnabled and records
 * the flag it is given. The test then loads another page, calls refresh on the "LoginInterface"
 * bridge, and expects the first page to be loaded again. Because this class does not extend
 * StubServerTest, close() calls closeLaunched itself.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.obdarel.looparabia.activities.SplashScreenActivity;
import com.obdarel.looparabia.activities.TabletDashboardActivity;
import com.obdarel.looparabia.socialMedia.LoginJavaScriptInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** A tablet launch: Splash opens the site's page, with its login bridge, in TabletDashboardActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class TabletDashboardActivityTest {
    /**
     * The same URL is expected both at launch and after the bridge's refresh.
     */
    private static final String PAGE = "https://www.newsportal.example/?tab=1";

    @After
    public void close() {
        StubServerProcess.closeLaunched();
    }

    /** Records whether remote debugging of the app's web pages is on. */
    @Implements(WebView.class)
    public static class WebViewDebugging extends ShadowWebView {
        /**
         * This field is static because the shadowed method is static; the test reads it after the
         * screen's setup has run.
         */
        static boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    @Test
    @Config(shadows = WebViewDebugging.class)
    public void splashOpensTheSitesPageWhoseBridgeRefreshReloadsIt() throws Exception {
        SplashScreenActivity splash = StubServerProcess.launch(SplashScreenActivity.class, null).get();
        // The intent is read without waiting, so on a tablet the splash starts the next screen
        // during its own setup.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabletDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        TabletDashboardActivity tablet = StubServerProcess.launch(TabletDashboardActivity.class, next).get();
        WebView webView = tablet.findViewById(R.id.web_view);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertFalse("not a debuggable build", WebViewDebugging.enabled);

        webView.loadUrl("https://www.newsportal.example/news/101");
        ((LoginJavaScriptInterface) shadowOf(webView).getJavascriptInterface("LoginInterface")).refresh();
        // idle() runs anything refresh posted to the main thread before the URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }
}
