package com.obdarel.looparabia.activities.contributions;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.Contribution;

/**
 * Contributions: the user's proposed articles with their status (first page) and the form that
 * proposes one (second page). The form moves back to the first page and refreshes it after a
 * submission.
 */
public class ContributionActivity extends AppCompatActivity implements
        MyContributionFragment.OnMyContributionFragmentInteractionListener {

    private static final String TAG = ContributionActivity.class.getSimpleName();

    private ViewPager mViewPager;
    private MyContributionFragment mMyContributionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribution);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mMyContributionFragment = MyContributionFragment.newInstance();
        final ContributionsFragment contributionsFragment = ContributionsFragment.newInstance();
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? mMyContributionFragment : contributionsFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "MY CONTRIBUTIONS" : "CONTRIBUTE";
            }
        });
        // Both pages stay alive, so a half-filled form survives a look at the list.
        mViewPager.setOffscreenPageLimit(1);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(mViewPager);
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    /**
     * Reloads the list of my contributions, so a new one shows with its status.
     */
    public void refreshMyContribution() {
        mMyContributionFragment.refreshData();
    }

    @Override
    public void onListFragmentInteraction(Contribution item) {
        Log.d(TAG, "Contribution tapped: " + item.getTitle());
    }

    /**
     * The form's photo chooser (EasyImage) was started from the fragment: the request code
     * carries the fragment's index, and super hands the result on to that fragment, whose
     * onActivityResult gives it to EasyImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
