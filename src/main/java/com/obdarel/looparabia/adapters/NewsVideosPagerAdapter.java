/*
 * Gives a ViewPager one VideosFragment per article, created from the article at that position, and
 * the page count is the list size. As a FragmentPagerAdapter, it calls getItem only for positions
 * whose fragment the fragment manager does not already hold.
 */
package com.obdarel.looparabia.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obdarel.looparabia.fragments.VideosFragment;
import com.obdarel.looparabia.model.Article_News;

import java.util.List;

public class NewsVideosPagerAdapter extends FragmentPagerAdapter {
    List<Article_News> articleList;

    public NewsVideosPagerAdapter(FragmentManager fm, List<Article_News> articleList) {
        super(fm);
        this.articleList = articleList;
    }

    @Override
    public Fragment getItem(int position) {
        return VideosFragment.newInstance(articleList.get(position));
    }

    @Override
    public int getCount() {
        return articleList.size();
    }
}
