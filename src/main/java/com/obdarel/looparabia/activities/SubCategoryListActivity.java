/*
 * Shows one swipeable tab per subcategory of the category held by the application object, each tab
 * being an article-list fragment. The pager and tabs are set up empty in onCreate and filled when
 * the subcategory request completes. A null list closes the screen with a message. The toolbar has
 * a search action that sends queries to the search results screen, and the up arrow acts as back.
 */
package com.obdarel.looparabia.activities;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.obdarel.looparabia.LAApplication;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.fragments.SubCatArticleListFragment;
import com.obdarel.looparabia.model.Category;
import com.obdarel.looparabia.model.SubCategory;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.service.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class SubCategoryListActivity extends AppCompatActivity{

    private ViewPager mViewPager;
    private SearchView searchView;
    /**
     * Read once in onCreate and may be null, in which case a generic title and an empty category
     * id are used.
     */
    Category mSelectedCategory;
    private SectionsPagerAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mSelectedCategory = LAApplication.getInstance().getTransientCategory();
        if (mSelectedCategory != null) {
            // Unescaped as in CategoryDetailsActivity, then upper-cased: "Food &amp; Drink" shows as "FOOD & DRINK".
            this.getSupportActionBar().setTitle(StringEscapeUtils.unescapeHtml4(mSelectedCategory.getCategory_name()).toUpperCase());
        } else {
            this.getSupportActionBar().setTitle("Sub Categories".toUpperCase());
        }

        initViewPagerAndTabs();
        // initViewPagerAndTabs must run first, because this callback adds pages to the adapter
        // that it creates.
        RequestManager.getSubCategoryList(this, mSelectedCategory != null ? mSelectedCategory.getCategory_tid() : "", new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData weData) {
                List<SubCategory> sub_category_list = weData.getSub_category_list();
                if (sub_category_list != null) {
                    // Pages are added in list order, so tab position equals list index, and the
                    // tabs refresh after each add; an empty non-null list leaves no pages.
                    for (int position = 0; position < sub_category_list.size(); position++) {
                        adapter.addFragment(SubCatArticleListFragment.newInstance(sub_category_list.get(position)), sub_category_list.get(position).getSub_category_name());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A null list means nothing to show, so the screen closes instead of staying
                    // empty.
                    Toast.makeText(SubCategoryListActivity.this, "No subcategories available", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

    }

    private void initViewPagerAndTabs()
    {
        mViewPager = (ViewPager)findViewById(R.id.container);
        adapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(adapter);
        // keep the adjacent page loaded
        mViewPager.setOffscreenPageLimit(1);
        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabs);
        // Tabs take their count and titles from the adapter and are rebuilt when it reports a
        // change.
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Keeps fragments and titles in two parallel lists that must stay the same length, because
     * getCount reads one list and getPageTitle indexes the other.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        List<Fragment> fragmentList = new ArrayList<>();
        List<String> pageTitles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {

            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        /**
         * Appends to both lists together so that index i of each describes the same page; callers
         * notify the adapter afterwards.
         */
        public void addFragment(SubCatArticleListFragment subCatArticleListFragment, String category_name) {

            fragmentList.add(subCatArticleListFragment);
            pageTitles.add(category_name);
        }

        /**
         * Empties both lists together; the pager sees this only after notifyDataSetChanged.
         */
        public void clearList() {
            fragmentList.clear();
            pageTitles.clear();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        prepareSearchView(searchItem);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {

            case android.R.id.home:

                // The toolbar up arrow behaves as back.
                onBackPressed();

                break;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Binds the menu's SearchView to SearchResultsActivity's searchable configuration, so
     * submitted queries open that screen; if the item is null the field keeps its earlier value,
     * and nothing is bound while it is null.
     */
    private void prepareSearchView(MenuItem menuItem) {
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (menuItem != null)
            searchView = (SearchView) menuItem.getActionView();
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchResultsActivity.class)));
            ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);
            // Swaps the collapsed search icon for the app's own drawable.
            searchButton.setImageResource(R.drawable.ic_menu_search);

        }

    }
}
