/*
 * Shows a swipeable set of videos passed in through the launching intent, keeping a title, an "n /
 * total" counter, a shortened description and a details panel in step with the selected page. The
 * adapter is built once from the intent's list, and every page change calls setData, which asks
 * getLimitedCharacters to cut the description and set up the read-more toggle. That toggle and
 * setData share tvReadMore's label and tag as the only record of whether the full text is showing.
 * A share button sends a link for the current page, and the sponsor logo is loaded only when the
 * intent carried one.
 */
package com.obdarel.looparabia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.VideosDetailPagerAdapter;
import com.obdarel.looparabia.fragments.PhotoFullScreenFragment;
import com.obdarel.looparabia.model.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Acts as its own page-change and click listener; only onPageSelected and the read-more click do
 * any work.
 */
public class VideosViewPagerActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {



    private LinearLayout detailsParent;
    private TextView tvTitle;
    private TextView tvSponseredBy;
    private TextView tvReadMore;
    private PhotoFullScreenFragment.FragmentLoadListener listener;
    private TextView tvDesc;
    private ViewPager viewPager;
    private TextView tvImageCount;

    /**
     * Read from the "videos" extra; setData checks it for null and for size before indexing into
     * it.
     */
    private ArrayList<Video> videosList;
    private ImageView ivSponsorLogo;
    private String sponcerdLogo;
    String nid;
    /**
     * Descriptions longer than this many characters are cut, so a 200-character text shows its
     * first 150 characters followed by "...".
     */
    private int MAX_CHAR_LIMIT=150;

    private Button btnClose;

    private Button btnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_viewpager);
        Intent intent =getIntent();
        if(intent!=null) {
            videosList = intent.getParcelableArrayListExtra("videos");
            sponcerdLogo = intent.getStringExtra("sponsoredBy");
            nid=intent.getStringExtra("nid");
        }
        initActivity();
    }

    private void initActivity() {
        btnClose =(Button)findViewById(R.id.btn_close);
        btnShare = (Button)findViewById(R.id.btn_share);
        Log.e(getClass().getName(),"onViewCreated() :");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvImageCount = (TextView) findViewById(R.id.tv_image_count);
        ivSponsorLogo =(ImageView)findViewById(R.id.iv_sponser_logo);
        detailsParent = (LinearLayout) findViewById(R.id.details_parent);
        tvTitle = (TextView) findViewById(R.id.tv_photo_title);
        tvSponseredBy = (TextView) findViewById(R.id.tv_sponseredBy);

        tvDesc = (TextView) findViewById(R.id.tv_photo_desc);
        tvReadMore = (TextView) findViewById(R.id.txt_read_more);
        tvReadMore.setOnClickListener(this);
        // Page 0 is filled directly in setPagerAdapter rather than through this listener.
        viewPager.addOnPageChangeListener(this);
        setPagerAdapter();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideosViewPagerActivity.this.finish();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indexes videosList by the pager's current page, so the list must hold the page
                // being shown.
                String video_id = videosList.get(viewPager.getCurrentItem()).getVideo_id();
                String item = "https://www.newsportal.example/video.html?nid="+nid+"&video_id="+video_id;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, item);
                startActivity(shareIntent);
            }
        });



        // A blank or whitespace-only value counts as no sponsor and hides both the logo and its
        // label.
        if(sponcerdLogo!=null && sponcerdLogo.trim().length() >0 ) {
            Picasso.with(this).load(sponcerdLogo).into(ivSponsorLogo);
            tvSponseredBy.setVisibility(View.VISIBLE);
            ivSponsorLogo.setVisibility(View.VISIBLE);

        }else{
            ivSponsorLogo.setVisibility(View.GONE);
            tvSponseredBy.setVisibility(View.GONE);
        }
    }




    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Toggles by reading the button's own label: if it matches the collapse text, the
        // shortened form comes back; otherwise the full text kept in the tag is shown.
        if(v==tvReadMore){
           // The tag holds the full description, and getLimitedCharacters sets it only when the
           // text was cut.
           String desc = (String)v.getTag();
           if(desc!=null){
               if(tvReadMore.getText().toString().equalsIgnoreCase(getString(R.string.collapse_text))){
                   tvDesc.setText(getLimitedCharacters(desc));
                   tvReadMore.setText(R.string.read_more_text);
               }else{
                   tvDesc.setText(desc);
                   tvReadMore.setText(R.string.collapse_text);
               }
           }
        }
    }
    private void setPagerAdapter() {
        Log.e(getClass().getName(), "setPagerAdapter() :");
        VideosDetailPagerAdapter adapter = new VideosDetailPagerAdapter(this,videosList);
        viewPager.setAdapter(adapter);
        // With an empty list setData is never called, so the labels keep their layout defaults.
        if(adapter.getCount()>0) {
            setData(0);
        }

    }

    private void setData(int position) {
        if(videosList!=null && videosList.size()>position) {
            // The details panel is shown only when the video's address contains "youtube"; any
            // other address hides it.
            if (!videosList.get(position).getVideo().contains("youtube")) {
                detailsParent.setVisibility(View.GONE);
            } else {
                detailsParent.setVisibility(View.VISIBLE);
            }

            // The counter is one-based: position 2 in a five-item adapter shows "3 / 5".
            String count = (position + 1) + " / " + viewPager.getAdapter().getCount();
            tvImageCount.setText(count);

            tvTitle.setText(videosList.get(position).getVideo_title());
            String desc = videosList.get(position).getVideo_description();
            if (desc != null) {
                tvDesc.setText(getLimitedCharacters(desc));
            } else {
                // With no description the read-more button is hidden here, since
                // getLimitedCharacters is skipped.
                tvReadMore.setVisibility(View.GONE);
                tvDesc.setText("");
            }
        }
    }


    @Override
    public void onPageSelected(int position) {
        setData(position);
    }
    /**
     * Besides returning the text to display, this sets up the read-more button: visible, with the
     * full text in its tag and the read-more label, when cutting; hidden otherwise.
     */
    private String getLimitedCharacters(String str){
        if(str.length() > MAX_CHAR_LIMIT) {
            tvReadMore.setVisibility(View.VISIBLE);
            tvReadMore.setTag(str);
            tvReadMore.setText(R.string.read_more_text);
            return str.substring(0,MAX_CHAR_LIMIT)+"...";
        }else {
            tvReadMore.setVisibility(View.GONE);
            return str;
        }
    }
    /**
     * Returns the same constant address whatever page is shown.
     */
    public String getVideoUrl(){
        return "http://demo.appvendor.example/cab/sample_iPod.m4v";
    }


}
