package com.obdarel.looparabia.activities.events;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.fragments.events.EventDetailFragment;

/**
 * One event, opened with its nid in the "NID" extra; EventDetailFragment shows its page and the
 * upcoming events.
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
        // Set before the fragment is added, since its view reads it.
        nid = getIntent().getStringExtra("NID");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After a rotation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, EventDetailFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
