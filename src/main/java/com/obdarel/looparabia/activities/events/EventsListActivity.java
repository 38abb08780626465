package com.obdarel.looparabia.activities.events;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.DashboardPagerAdapter;
import com.obdarel.looparabia.fragments.events.CurrentEventListFragment;
import com.obdarel.looparabia.fragments.events.MyEventListFragment;
import com.obdarel.looparabia.fragments.events.PastEventListFragment;
import com.obdarel.looparabia.util.AppSharedPreference;

/**
 * Events home, opened from the Pastime list and the dashboard's events widget: tabs of current,
 * past and (after login) my events. Each page loads when the pager shows it. The toolbar's
 * calendar item opens CalendarEventsActivity, where events are also created.
 */
public class EventsListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        DashboardPagerAdapter pagerAdapter = new DashboardPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(CurrentEventListFragment.newInstance(), getString(R.string.events_current));
        pagerAdapter.addFragment(PastEventListFragment.newInstance(), getString(R.string.events_past));
        // My events are asked for by the user's uid, so that tab is there after login only.
        if (AppSharedPreference.getInstance().getBoolean("user_logged_in", false)) {
            pagerAdapter.addFragment(MyEventListFragment.newInstance(), getString(R.string.events_mine));
        }
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_events_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_calendar:
                startActivity(new Intent(this, CalendarEventsActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
