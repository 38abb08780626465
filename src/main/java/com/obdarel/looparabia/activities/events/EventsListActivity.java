package com.obdarel.looparabia.activities.events;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obdarel.looparabia.R;

/**
 * Events home, opened from the Pastime list and the dashboard's events widget. For now an empty
 * screen titled Events.
 */
public class EventsListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_list);
    }
}
