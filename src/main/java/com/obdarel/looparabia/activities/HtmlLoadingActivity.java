/*
 * Sets up a JavaScript-enabled WebView with a native bridge and picks the page to load from the
 * caller's extra, in onCreate only.
 */
package com.obdarel.looparabia.activities;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.databinding.ActivityHtmlLoadingBinding;
import com.obdarel.looparabia.util.JavaScriptInterface;

/**
 * Shows one page from a fixed set in a WebView, chosen by the KEY_PAGE extra and matched
 * ignoring case. A missing or unmatched value loads nothing.
 */
public class HtmlLoadingActivity extends AppCompatActivity {

    private ActivityHtmlLoadingBinding binding;

    private static final String KEY_PAGE = "key_param_one";

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_html_loading);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        binding.webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts can reach the JavaScriptInterface object under the name "MobileInterface",
        // which needs JavaScript to be enabled on the line above.
        binding.webView.addJavascriptInterface(new JavaScriptInterface(this), "MobileInterface");
        // Remote inspection of the WebView is on only when the installed app is marked debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        String type = getIntent().getStringExtra(KEY_PAGE);
        if (type != null) {
            if (type.equalsIgnoreCase("contact-us")) {
                binding.webView.loadUrl("https://www.campusweekly.example/dynamic_html/contact-us.html");
            }
            else if (type.equalsIgnoreCase("about-us")) {
                binding.webView.loadUrl("https://www.campusweekly.example/dynamic_html/about-us.html");
            }
            else if (type.equalsIgnoreCase("meet-the-team")) {
                binding.webView.loadUrl("https://www.campusweekly.example/dynamic_html/meet-the-team.html");
            }
            else if (type.equalsIgnoreCase("advertise-with-us")) {
                binding.webView.loadUrl("https://www.campusweekly.example/dynamic_html/advertise-with-us.html");
            }
            else if (type.equalsIgnoreCase("contribution")) {
                // The cache is cleared for this page alone, with disk files included, so the page
                // is fetched again rather than taken from cache.
                binding.webView.clearCache(true);
                binding.webView.loadUrl("https://www.campusweekly.example/dynamic_html/contribute.html");
                // Only this page sets its own title; the others keep the default toolbar title.
                getSupportActionBar().setTitle("CONTRIBUTION");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
