/*
 * Shows the loop club as tabs over a ViewPager: a Loop Groups list always, plus a My Groups list
 * when the user_logged_in preference is true. Each list is a LoopClubFragment given a JSON
 * endpoint name and a number, 5 or 6. Each tab gets a custom TextView and a tag equal to that
 * number. The tab listener colours the selected tab black and the others gray, and shows the
 * create-group button only on the tab tagged 6. Pressing that button asks the My Groups fragment
 * to create a group.
 */
package com.obdarel.looparabia.activities.loopclub;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.DashboardPagerAdapter;
import com.obdarel.looparabia.databinding.ActivityLoopClubBinding;
import com.obdarel.looparabia.fragments.LoopClubFragment;
import com.obdarel.looparabia.model.SubCategory;
import com.obdarel.looparabia.util.AppSharedPreference;

import java.util.ArrayList;
import java.util.List;

public class LoopClubActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener,
        View.OnClickListener {

    private ActivityLoopClubBinding binding;
/**
 * Not filled anywhere in this class; it is passed to initViewPagerAndTabs only to size the
 * offscreen page limit.
 */
private List<SubCategory> mSubCategoryList = new ArrayList<>();

    private DashboardPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_loop_club);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(R.string.yt_club_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        binding.fabCreateGroup.setOnClickListener(this);

        initViewPagerAndTabs(mSubCategoryList);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViewPagerAndTabs(List<SubCategory> result) {
        pagerAdapter = new DashboardPagerAdapter(getSupportFragmentManager());
        // The number given to each fragment matches the tab tag set below, which is how
        // onTabSelected tells the tabs apart.
        LoopClubFragment loopClubFragment = LoopClubFragment.newInstance("fetch_admin_group.json", 5);
        pagerAdapter.addFragment(loopClubFragment, "Loop Groups");

        // The second tab, and with it the create-group button, exists only for a logged-in user.
        if(AppSharedPreference.getInstance().getBoolean("user_logged_in",false)){
            LoopClubFragment myLoopClubFragment = LoopClubFragment.newInstance("fetch_my_group.json", 6);
            pagerAdapter.addFragment(myLoopClubFragment, "My Groups");
        }

        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setOffscreenPageLimit(3);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // Overrides the limit of 3 set just above; with the still empty list passed from onCreate,
        // the limit ends up as 1.
        binding.viewPager.setOffscreenPageLimit(result.size() + 1);

        binding.tabLayout.addOnTabSelectedListener(this);

        // Position 0 starts black as the selected tab and position 1 starts gray; the tag set here
        // is read back by onTabSelected.
        for (int tabPos = 0; tabPos < binding.tabLayout.getTabCount(); tabPos++) {
            TextView myCustomTab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            switch (tabPos) {
                case 0:
                    myCustomTab.setText(R.string.loop_group);
                    myCustomTab.setTextColor(Color.BLACK);
                    binding.tabLayout.getTabAt(0).setTag(5);
                    break;
                case 1:
                    myCustomTab.setText(R.string.my_group);
                    myCustomTab.setTextColor(Color.GRAY);
                    binding.tabLayout.getTabAt(1).setTag(6);
                    break;
                default:
                    break;
            }
            myCustomTab.setGravity(Gravity.CENTER);
            binding.tabLayout.getTabAt(tabPos).setCustomView(myCustomTab);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView tabText = (TextView) tab.getCustomView();
        tabText.setTextColor(Color.BLACK);

        // The cast needs every tab to carry an Integer tag, which the loop in initViewPagerAndTabs
        // sets for positions 0 and 1.
        int tabTag = (int) tab.getTag();
        if(tabTag == 6){
            binding.fabCreateGroup.setVisibility(View.VISIBLE);
        } else {
            binding.fabCreateGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView tabText = (TextView) tab.getCustomView();
        tabText.setTextColor(Color.GRAY);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }


    @Override
    public void onClick(View v) {
        // Takes the pager's item at position 1, the My Groups fragment; the button is visible only
        // while the tab tagged 6 is selected, so that fragment is there when this runs.
        LoopClubFragment fragment = (LoopClubFragment) pagerAdapter.getItem(1);
        fragment.createGroup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
