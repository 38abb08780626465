/*
 * Shows the video player screen by inflating its layout, and adds no state or behaviour beyond
 * that.
 */
package com.obdarel.looparabia.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obdarel.looparabia.R;

public class VideoPlayerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
    }
}
