/*
 * Shows a most-popular screen with a toolbar up button and three pager-backed tabs. Each page is a
 * LoopingFragment for the same most-popular articles feed with a different sort_by value. Tab
 * titles are custom TextViews: the selected tab's text is black and the others gray, and the tab
 * listener swaps these colors as the selection moves.
 */
package com.obdarel.looparabia.activities;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.DashboardPagerAdapter;
import com.obdarel.looparabia.databinding.ActivityMostPopularBinding;
import com.obdarel.looparabia.fragments.LoopingFragment;
import com.obdarel.looparabia.model.SubCategory;

import java.util.ArrayList;
import java.util.List;

public class MostPopularActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private ActivityMostPopularBinding binding;

    /**
     * Nothing in this class adds to it, so it is empty when passed to initViewPagerAndTabs.
     */
    private List<SubCategory> mSubCategoryList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_most_popular);
        setSupportActionBar(binding.toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        initViewPagerAndTabs(mSubCategoryList);
    }

    private void initViewPagerAndTabs(List<SubCategory> list) {
        DashboardPagerAdapter mAdapter = new DashboardPagerAdapter(getSupportFragmentManager());
        // Pages are added in the order that the tab switch below assumes: liked, commented,
        // viewed. Each gets an open page= parameter and the number 4.
        mAdapter.addFragment(LoopingFragment.newInstance("most-popular-articles-api.json?sort_by=count&page=", 4), "Most Liked");
        mAdapter.addFragment(LoopingFragment.newInstance("most-popular-articles-api.json?sort_by=comment_count&page=", 4), "Most Commented");
        mAdapter.addFragment(LoopingFragment.newInstance("most-popular-articles-api.json?sort_by=totalcount&page=", 4), "Most Viewed");
        binding.viewPager.setAdapter(mAdapter);
        binding.viewPager.setOffscreenPageLimit(3);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Replaces the limit of 3 set above; with the empty list this gives 0 + 1 = 1.
        binding.viewPager.setOffscreenPageLimit(list.size() + 1);
        // Add Listener to tabitems on switch change
        binding.tabLayout.addOnTabSelectedListener(this);

        //Customizing Tabs
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            // Each tab gets its own inflated custom_tab TextView. Index 0 starts black because it
            // is the selected tab after setup. Any index past 2 would get a view with no text or
            // color set here.
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            TextView itemView = (TextView) layoutInflater.inflate(R.layout.custom_tab, null);
            switch (i) {
                case 0:
                    itemView.setText("Most Liked");
                    itemView.setTextColor(Color.BLACK);

                    break;
                case 1:
                    itemView.setText("Most Commented");
                    itemView.setTextColor(Color.GRAY);
                    break;
                case 2:
                    itemView.setText("Most Viewed");
                    itemView.setTextColor(Color.GRAY);

                    break;
            }

            // The custom view set here is what the tab listener casts back to TextView.
            binding.tabLayout.getTabAt(i).setCustomView(itemView);
        }

    }

    /*Handling Back Button Click*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home (the up arrow) acts as back, and the item is still passed on to the superclass
        // afterwards.
        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();
                break;

        }

        return super.onOptionsItemSelected(item);

    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The cast assumes every tab received a TextView custom view in initViewPagerAndTabs.
        TextView itemView = (TextView) tab.getCustomView();
        itemView.setTextColor(Color.BLACK);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView itemView = (TextView) tab.getCustomView();
        itemView.setTextColor(Color.GRAY);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
