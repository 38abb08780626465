package com.obdarel.looparabia.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of ready-made fragments with their tab titles, in the order they are added.
 * getItem returns the very instance that was added, so a screen may reach a page's fragment
 * through it. A state adapter, so a screen that builds a new adapter with new fragments (on
 * resume, to show fresh data) gets those new fragments shown, not the old ones again.
 */
public class DashboardPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    public DashboardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The title is what TabLayout.setupWithViewPager puts on the page's tab.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
