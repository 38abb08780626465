/*
 * Shows one category's content in a single fragment chosen from the "Tag" extra: a photo gallery,
 * a video gallery or an article listing. Each is given a listing query that carries the category's
 * tid. The activity also acts as the gallery selection listener. A chosen photo album opens the
 * full-screen photo viewer and a chosen video album opens the video pager, each passed the album's
 * items, nid and sponsor logo. The tab callbacks only recolour tabs whose custom view is a
 * TextView.
 */
package com.obdarel.looparabia.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.databinding.ActivityCatrgoryDetailsBinding;
import com.obdarel.looparabia.fragments.LoopingFragment;
import com.obdarel.looparabia.fragments.PhotosGalleryFragment;
import com.obdarel.looparabia.fragments.VideoGalleryFragment;
import com.obdarel.looparabia.interfaces.GallerySelectionListener;
import com.obdarel.looparabia.model.Category;
import com.obdarel.looparabia.model.PhotoAlbum;
import com.obdarel.looparabia.model.SubCategory;
import com.obdarel.looparabia.model.VideoAlbum;
import com.obdarel.looparabia.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class CategoryDetailsActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, GallerySelectionListener {
    private ActivityCatrgoryDetailsBinding binding;
    private List<SubCategory> mSubCategoryList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_catrgory_details);
        setSupportActionBar(binding.toolbar);

        // The Category extra supplies both the toolbar title and the tid used in every listing
        // query below.
        Category category = (Category) getIntent().getSerializableExtra("Category");
        setupActionBar(category);
        String tag = getIntent().getStringExtra("Tag");
        // Tag matching ignores case, so "morephoto" also picks the photo gallery; a missing or
        // unknown tag falls through to the article listing.
        if(tag!=null && tag.equalsIgnoreCase("MorePhoto")){
            AppUtils.addFragment(getSupportFragmentManager(), R.id.containerLayout, PhotosGalleryFragment.newInstance("photo_gallery_listing_api.json?term_node_tid_depth="+category.getCategory_tid()+"&mobile=1"), null, false);
        } else if(tag!=null && tag.equalsIgnoreCase("MoreVideo")){
            AppUtils.addFragment(getSupportFragmentManager(), R.id.containerLayout, VideoGalleryFragment.newInstance("video_gallery_listing_mobile_api.json?term_node_tid_depth="+category.getCategory_tid()+"&mobile=1"), null, false);
        } else{
            // The query string ends with "page=", and the second argument 2 is passed to the
            // fragment unchanged.
            AppUtils.addFragment(getSupportFragmentManager(), R.id.containerLayout, LoopingFragment.newInstance("app_category_article_listing_api.json?tid="+category.getCategory_tid()+"&page=", 2), null, false);
        }
    }
    /**
     * The name is HTML-unescaped for display, so "&amp;" shows as "&". Any exception here is
     * logged and the screen keeps loading.
     */
    private void setupActionBar(Category category) {
        try {
            getSupportActionBar().setTitle(StringEscapeUtils.unescapeHtml4(category.getCategory_name()));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * The tab's custom view must be a TextView or the cast throws; selected tabs turn black and
     * unselected ones gray.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ((TextView)tab.getCustomView()).setTextColor(Color.BLACK);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((TextView)tab.getCustomView()).setTextColor(Color.GRAY);

    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onGalleryAlbumSelect(PhotoAlbum photoAlbum, VideoAlbum videoAlbum) {
        // When both albums are given, the photo album wins and the video album is ignored.
        if(photoAlbum!=null) {
            Intent intent=new Intent(this,PhotoFullScreenActivity.class);
            intent.putParcelableArrayListExtra("photos",photoAlbum.getGallery());
            // Appending "" turns the nid into a String extra whatever its type; the video branch
            // does the same.
            intent.putExtra("nid",photoAlbum.getNid()+"");
            intent.putExtra("sponsoredBy",photoAlbum.getSponsored_logo());
            startActivity(intent);
        }else if(videoAlbum!=null) {
            Intent intent=new Intent(this,VideosViewPagerActivity.class);
            intent.putParcelableArrayListExtra("videos",videoAlbum.getGallery_videos());
            intent.putExtra("sponsoredBy",videoAlbum.getSponsored_logo());
            intent.putExtra("nid",videoAlbum.getNid()+"");
            startActivity(intent);
        }
    }
}
