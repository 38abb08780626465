/*
 * Supplies ViewPager pages for a list of videos, and each page takes one of two paths depending on
 * the video URL. A URL containing "youtube" shows a thumbnail from img.youtube.com built from the
 * id that YouTubePlayerActivity.getVideoId extracts, and tapping the thumbnail or the play icon
 * opens YouTubePlayerActivity. Any other URL is loaded in the page's WebView under a progress
 * dialog that closes when the page finishes or fails. instantiateItem returns the page view, which
 * isViewFromObject compares by identity and destroyItem removes.
 */
package com.obdarel.looparabia.adapters;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.VideosViewPagerActivity;
import com.obdarel.looparabia.activities.YouTubePlayerActivity;
import com.obdarel.looparabia.model.Video;
import com.obdarel.looparabia.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideosDetailPagerAdapter extends PagerAdapter {

    /**
     * These three view fields are reassigned on every instantiateItem, so once several pages exist
     * they refer only to the latest one.
     */
    private ArrayList<Video> videoArrayList;
    private WebView mWebView;
    private ImageView mVideoThumb;
    private ImageView mPlayIcon;
    private VideosViewPagerActivity videosViewPagerActivity;

    public VideosDetailPagerAdapter(VideosViewPagerActivity context, ArrayList<Video> videoArrayList){
        this.videoArrayList = videoArrayList;
        this.videosViewPagerActivity = context;
    }

    @Override
    public int getCount() {
        return videoArrayList == null ? 0 : videoArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the view is attached to the container at the end of this
        // method.
        View view = LayoutInflater.from(videosViewPagerActivity).inflate(R.layout.item_videos_viewpager, null, false);
        mVideoThumb = view.findViewById(R.id.iv_video_thumbnail);
        mPlayIcon = view.findViewById(R.id.iv_play_icon);
        mWebView = view.findViewById(R.id.web_view);
        final Video video = videoArrayList.get(position);
        // A plain substring test on the whole URL, so any URL containing "youtube" anywhere takes
        // the thumbnail path.
        if(video.getVideo().contains("youtube")) {
            String url = "https://img.youtube.com/vi/" + YouTubePlayerActivity.getVideoId(video.getVideo()) + "/0.jpg";
            System.out.println("URL : " + url);
            Log.e("URL", "" + url);
            Picasso.with(videosViewPagerActivity).load(url).placeholder(R.drawable.placeholder_small).into(mVideoThumb);

            // A final local copy ties the play-icon handler to this page's thumbnail rather than
            // to the field, which later pages overwrite.
            final ImageView videoThumb = mVideoThumb;
            mPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwarding the tap keeps one launch path, the thumbnail listener below.
                    videoThumb.performClick();
                }
            });

            mVideoThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(videosViewPagerActivity, YouTubePlayerActivity.class);
                    intent.putExtra("VideoURL", video.getVideo());
                    videosViewPagerActivity.startActivity(intent);
                }
            });
            mVideoThumb.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            mPlayIcon.setVisibility(View.VISIBLE);
        }else{
            mPlayIcon.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mVideoThumb.setVisibility(View.GONE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            // Each web page gets its own dialog, captured by its own WebViewClient, so only that
            // page's load dismisses it.
            final ProgressDialog progressDialog = Utils.getProgressDialog(videosViewPagerActivity, videosViewPagerActivity.getString(R.string.loading));
            progressDialog.show();
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The isShowing check prevents a second dismiss in case both the error and
                    // finish callbacks run for one load.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(videosViewPagerActivity, "Error:" + description, Toast.LENGTH_SHORT).show();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    } }

            });
            mWebView.loadUrl(video.getVideo());
            Log.e("HTML_Video", "" + video.getVideo());

        }
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

}
