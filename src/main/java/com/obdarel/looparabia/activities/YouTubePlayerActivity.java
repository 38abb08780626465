package com.obdarel.looparabia.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdarel.looparabia.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the YouTube video whose URL comes in the "VideoURL" extra, full screen: no YouTube player
 * library is at hand, so the video's page is opened in a WebView, where YouTube's own player runs.
 */
public class YouTubePlayerActivity extends AppCompatActivity {
    private static final String TAG = YouTubePlayerActivity.class.getSimpleName();

    /**
     * The 11-character id after "v=", "youtu.be/", "/embed/" or "/v/".
     */
    private static final Pattern VIDEO_ID_PATTERN =
            Pattern.compile("(?:v=|youtu\\.be/|/embed/|/v/)([A-Za-z0-9_-]{11})");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        String videoUrl = getIntent().getStringExtra("VideoURL");
        Log.d(TAG, "Playing " + videoUrl);

        WebView webView = (WebView) findViewById(R.id.web_view);
        // YouTube's player runs on JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps YouTube's redirects (to its mobile site) in this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        if (videoUrl != null) {
            webView.loadUrl(videoUrl);
        }
    }

    /**
     * Returns the YouTube video id of a watch, short, embed or /v/ link, or null when the URL
     * has none; callers build the img.youtube.com thumbnail URL from it.
     */
    public static String getVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = VIDEO_ID_PATTERN.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }
}
