package com.obdarel.looparabia.activities.events;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obdarel.looparabia.R;

/**
 * Creates an event, or edits the one in the "EVENT" extra. For now an empty screen titled Create
 * event.
 */
public class CreateEventActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_event);
    }
}
