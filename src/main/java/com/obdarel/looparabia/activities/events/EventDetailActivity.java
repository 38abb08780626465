package com.obdarel.looparabia.activities.events;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obdarel.looparabia.R;

/**
 * One event, opened with its nid in the "NID" extra. For now an empty screen titled Event.
 */
public class EventDetailActivity extends AppCompatActivity {

    /**
     * The event's nid; EventDetailFragment reads it from here.
     */
    public String nid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        nid = getIntent().getStringExtra("NID");
    }
}
