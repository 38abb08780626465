package com.obdarel.looparabia.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obdarel.looparabia.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the video whose URL comes in the "VideoURL" extra, full screen with the standard media
 * controls, and closes when it ends.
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

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });
        if (videoUrl != null) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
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
