/*
 * Shows one article's details, related articles and counters in a RecyclerView, and lets the user
 * share, like or bookmark it from the options menu. onViewCreated takes the article id from the
 * host ArticleDetailsActivity. It schedules the detail request and builds the adapter over an
 * empty list through setRequestListAdapter(null). The detail callback stores the counts, flags and
 * share URL, sets the menu icons, and calls setRequestListAdapter again with the related articles.
 * Like and bookmark send "flag" or "unflag" based on the current boolean, then flip the boolean
 * and the icon in the callback, so the booleans follow the server only while each request
 * completes.
 */
package com.obdarel.looparabia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.ArticleDetailsActivity;
import com.obdarel.looparabia.adapters.ArticleDetailsAdapter;
import com.obdarel.looparabia.model.Article;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.AppSharedPreference;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ArticleDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ArticleDetailFragment extends Fragment {

    private RecyclerView recyclerView;
    private ProgressBar mProgressBar;

    private MenuItem mMenuLike;
    private MenuItem mMenuBookmark;

    // total article comments
    private String mTotalComments;
    // total users rating for this article
    private float mUserRatting;

    //shared url of the article to share with others
    private String mShareUrl;

    /**
     * Article id copied from the host activity; it is used as the entity id for like and bookmark
     * and as the first segment of the detail request path.
     */
    private String nid ;


    /**
     * Owned by this fragment and passed to the adapter once; later updates clear and refill it
     * rather than replacing it.
     */
    private ArrayList<Article> mArticleDetailsList = new ArrayList<>();
    private ArticleDetailsAdapter articleDetailsAdapter;


    // like and bookmark flags
    private boolean likeFlag = true, bookmarkFlag = true;
    /**
     * Kept as strings from the server; likeArticle parses likeCount with Integer.parseInt, so a
     * non-numeric value would throw NumberFormatException.
     */
    private String likeCount, viewCount;

    public ArticleDetailFragment() {
        // Required empty public constructor
    }

    public static ArticleDetailFragment newInstance() {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clearing the adapter on every view creation makes setRequestListAdapter build a fresh
        // adapter for the new RecyclerView instead of only notifying the old one.
        articleDetailsAdapter = null;
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_article_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // The cast requires the host to be ArticleDetailsActivity; any other host throws
        // ClassCastException here.
        nid = ((ArticleDetailsActivity)getActivity()).nid;
        // The request is only posted with a delay here, so the adapter created on the next line
        // exists before any response arrives.
        getArticleDetails();
        // Creates the adapter over the empty list; setRequestListAdapter hides the progress bar at
        // the end of every call, this first one included.
        setRequestListAdapter(null);
    }

    @Override
    public void onResume() {
        // onViewCreated runs before onResume, so the adapter is already built when the comment row
        // is rebound.
        super.onResume();
        // Binds the comment row (the last) again, so a login made meanwhile shows the comment form.
        articleDetailsAdapter.notifyItemChanged(articleDetailsAdapter.getItemCount() - 1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // These items are used later by the detail callback to show the liked and bookmarked
        // icons; they stay null until the menu is created.
        if (menu != null) {
            mMenuLike =menu.findItem(R.id.action_like);
            mMenuBookmark = menu.findItem(R.id.action_bookmark);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is handled completely and returns true; like and bookmark only start their
        // requests and then fall through to the superclass result.
        switch (item.getItemId()) {
            case R.id.action_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, mShareUrl);
                startActivity(share);
                return true;
            case R.id.action_like:
                likeArticle(item);
                break;
            case R.id.action_bookmark:
                saveArticle(item);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // sets the like flag to the server
    private void likeArticle( final MenuItem item) {
        JSONObject jsonParamObj = new JSONObject();
        try {
            jsonParamObj.put("flag_name", "like");
            // The action is the opposite of the current state: liked (true) sends "unflag", not
            // liked sends "flag".
            jsonParamObj.put("action", likeFlag ? "unflag" : "flag");
            jsonParamObj.put("skip_permission_check", "true");
            jsonParamObj.put("entity_id", nid);
            // Falls back to "0" when no user id is stored in preferences.
            jsonParamObj.put("uid", AppSharedPreference.getInstance().
                    getString(AppSharedPreference.KEY_USER_ID, "0"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestManager.likeArticle(getActivity(), jsonParamObj.toString(), new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData responseData) {

                // set icon according to the like flag
                if (likeFlag){
                    item.setIcon(R.drawable.ic_favorite_border_vector);
                    // For example, a count of "12" on a liked article becomes "11"; a null count
                    // is treated as "0" before the subtraction.
                    likeCount = (Integer.parseInt(likeCount!=null ? likeCount : "0") - 1)+"";
                    articleDetailsAdapter.setLikeCount(likeCount);
                } else {
                    item.setIcon(R.drawable.ic_favorite_vector);
                    likeCount = (Integer.parseInt(likeCount!=null ? likeCount : "0") + 1)+"";
                    articleDetailsAdapter.setLikeCount(likeCount);
                }
                articleDetailsAdapter.notifyDataSetChanged();

                // reverse the like flag
                likeFlag = !likeFlag;
            }
        });
    }

    // sets the save article flag to the server
    private void saveArticle(final MenuItem item) {
        JSONObject jsonParamObj = new JSONObject();
        try {
            jsonParamObj.put("flag_name", "saved_article");
            jsonParamObj.put("action", bookmarkFlag ? "unflag" : "flag");
            jsonParamObj.put("skip_permission_check", "true");
            jsonParamObj.put("entity_id", nid);
            jsonParamObj.put("uid", AppSharedPreference.getInstance().
                    getString(AppSharedPreference.KEY_USER_ID, "0"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sends the same kind of payload as likeArticle through the same request method, differing
        // in flag_name "saved_article" and the bookmark boolean.
        RequestManager.likeArticle(getActivity(), jsonParamObj.toString(), new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData response) {
                // set icon according to the bookmark flag
                if (bookmarkFlag){
                    item.setIcon(R.drawable.ic_bookmark_border);
                } else {
                    item.setIcon(R.drawable.ic_bookmark_fill);
                }
                articleDetailsAdapter.notifyDataSetChanged();
                // reverse the bookmark flag
                bookmarkFlag = !bookmarkFlag;
            }
        });
    }

    //loads the article details adapter
    private void setRequestListAdapter(ArrayList<Article> articleList) {

        // Three cases: there is no adapter yet, so one is built over the owned list; a null list
        // only triggers a redraw; a non-null list replaces the contents and pushes the stored
        // counters.
        if (articleDetailsAdapter == null){
            articleDetailsAdapter = new ArticleDetailsAdapter(getActivity(), nid, this.mArticleDetailsList);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(articleDetailsAdapter);
        } else if (articleList == null) {
            articleDetailsAdapter.notifyDataSetChanged();
        } else {
            // The field is the list the adapter holds.
            this.mArticleDetailsList.clear();
            this.mArticleDetailsList.addAll(articleList);
            articleDetailsAdapter.notifyDataSetChanged();

            // update common view with updated data
            articleDetailsAdapter.setTotalComments(mTotalComments);
            articleDetailsAdapter.setUserRatting(mUserRatting);
            articleDetailsAdapter.setLikeCount(likeCount);
            articleDetailsAdapter.setViewCount(viewCount);
        }

        mProgressBar.setVisibility(View.GONE);
    }

    // gets the article details from the server
    private void getArticleDetails() {

        // The Handler posts to the thread that created it, here the one running onViewCreated, and
        // the Runnable runs about 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The path is the article id, a slash, then the stored user id; for example, nid
                // "42" and user "7" give "42/7", and "42/0" when no user is stored.
                RequestManager.getArticleDetails(getActivity(), nid+"/"+AppSharedPreference.getInstance().
                        getString(AppSharedPreference.KEY_USER_ID, "0"), new OnCompleteListener<WeData>() {
                    @Override
                    public void onComplete(WeData responseData) {
                        // Any exception in this block, such as a null response or a menu item not
                        // yet created, ends in the catch, which still refreshes the list through
                        // the null path.
                        try {

                            mTotalComments = responseData.getTotalCommentsCount();
                            mUserRatting = responseData.getUserRatting();
                            mShareUrl = responseData.getShareUrl();;
                            likeFlag = responseData.getIsLiked();
                            bookmarkFlag = responseData.getIsBookmarked();
                            likeCount = responseData.getLike_count();
                            viewCount = responseData.getView_count();

                            // check if already liked or not
                            if (responseData.getIsLiked()){
                                mMenuLike.setIcon(R.drawable.ic_favorite_vector);
                            }
                            if (bookmarkFlag) {
                                mMenuBookmark.setIcon(R.drawable.ic_bookmark_fill);
                            }

                            setRequestListAdapter(responseData.getRelatedArticle());
                        } catch (Exception e){
                            e.printStackTrace();
                            setRequestListAdapter(null);
                        }
                    }
                });
            }
        }, 500);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Both getters return null until the detail response has arrived.
     */
    public String getLikeCount() {
        return likeCount;
    }

    public String getViewCount() {
        return viewCount;
    }
}
