/*
 * Gives a ViewPager one ImagesFragment per article, built from the article at that position.
 * FragmentPagerAdapter calls getItem only when the fragment manager does not yet hold a fragment
 * for that position, and it keeps created fragments in the manager.
 */
package com.obdarel.looparabia.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obdarel.looparabia.fragments.ImagesFragment;
import com.obdarel.looparabia.model.Article_News;

import java.util.List;

public class NewsImagePagerAdapter extends FragmentPagerAdapter {
    List<Article_News> articleList;
    public NewsImagePagerAdapter(FragmentManager fm, List<Article_News> articleList) {
        super(fm);
        this.articleList = articleList;
    }

    @Override
    public Fragment getItem(int position) {
        return ImagesFragment.newInstance(articleList.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the word image followed by the position; for example, position 0 gives
        // image0.
        return "image" + position;
    }

    @Override
    public int getCount() {
        return articleList.size();
    }
}
