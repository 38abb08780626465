/*
 * Lists the user's saved articles, fetches further pages as the user scrolls near the end, and
 * lets the user unsave an article after confirming. The list field backs the adapter, so each
 * change to it is followed by an adapter notification. allLoaded, isLoading and pageNumber
 * together control paging. The first fetch asks for page 0, each scroll-triggered fetch asks for
 * the next page, and paging stops once the list size equals the server's total.
 */
package com.obdarel.looparabia.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.SearchResultRecyclerViewAdapter;
import com.obdarel.looparabia.model.Article_News;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.Utils;
import com.obdarel.looparabia.views.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkArticlesActivity extends AppCompatActivity {
    private EmptyRecyclerView mRecyclerView;
    private SearchResultRecyclerViewAdapter adapter;
    private ProgressBar imgLoading;
    private TextView emptyTextView;
    /**
     * Backing data shared with the adapter; while a page is loading, a null entry sits at the end
     * as a placeholder row.
     */
    List<Article_News> list = new ArrayList<>();
    private String authorId;
    private String authorType;
    /**
     * Starts true so no scroll can start paging before the first response has said whether more
     * records exist.
     */
    private boolean allLoaded = true;
    /**
     * Number of the last page requested; loadMore pre-increments it, so the first extra request is
     * page 1.
     */
    private int pageNumber = 0;
    private String mSearchQuery = "";
    private int totalRecords;
    /**
     * True while a page request is pending, so repeated scroll events do not queue duplicate
     * loads.
     */
    private boolean isLoading = false;
    private TextView tvTotalArticles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_articles);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Saved Articles");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.list_search_result);
        emptyTextView = (TextView) findViewById(R.id.txt_empty);
        tvTotalArticles = (TextView) findViewById(R.id.tv_number);

        tvTotalArticles.setVisibility(View.VISIBLE);
        mRecyclerView.setEmptyView(emptyTextView);
        imgLoading = (ProgressBar) findViewById(R.id.img_loading);
        imgLoading.setVisibility(View.GONE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.addOnScrollListener(onScrolled);
        adapter = new SearchResultRecyclerViewAdapter(list, this);
        mRecyclerView.setAdapter(adapter);
        getSavedArticles();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    private void getSavedArticles() {

        // Reset to true so scrolling cannot start page loads while this first request is in
        // flight.
        allLoaded = true;
        RequestManager.getSavedArticles(this, 0, new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData data) {
                imgLoading.setVisibility(View.GONE);
                isLoading = false;

                // A null article list leaves the current items untouched; the total is still read
                // below.
                if (data.getArticle_list() != null) {
                    list.clear();
                    list.addAll(data.getArticle_list());
                }
                adapter.notifyDataSetChanged();
                // Paging stays on while the list is shorter than the server total: with a total of
                // "25" and 10 items, allLoaded is false.
                allLoaded = (Integer.parseInt(data.getTotal_record()) == list.size());

                setTotalRecords(Integer.parseInt(data.getTotal_record()));
            }

            @Override
            public void onError(WeResponse response) {
                super.onError(response);
                imgLoading.setVisibility(View.GONE);
                isLoading = false;
            }
        });
    }

    /**
     * Updates the count label: 3 gives "3 Articles", 1 gives "1 Article", and 0 or less hides the
     * label.
     */
    private void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
        if (totalRecords > 1)
            tvTotalArticles.setText(totalRecords + " Articles");
        else if (totalRecords <= 0)
            tvTotalArticles.setVisibility(View.GONE);
        else
            tvTotalArticles.setText(totalRecords + " Article");
    }

    RecyclerView.OnScrollListener onScrolled = new RecyclerView.OnScrollListener() {
        public int lastVisibleItem, totalItemCount;

        int visibleThreshold = 4;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            totalItemCount = linearLayoutManager.getItemCount();
            lastVisibleItem = linearLayoutManager
                    .findLastVisibleItemPosition();
            Log.e("TAG", "allLoaded " + allLoaded + "|| isLoading " + isLoading + "||totalItemCount" + totalItemCount);
            // Example: with 10 items and last visible position 6, 10 <= 6 + 4 holds, so loadMore
            // runs.
            if (!allLoaded && !isLoading
                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                loadMore();
                // Set right after loadMore; the request itself is posted with a delay, so the flag
                // is in place before any response arrives.
                isLoading = true;

            }


        }
    };

    public void loadMore() {
        // Appends a null placeholder row and reports it to the adapter; the response handler
        // removes it before adding the new page.
        list.add(null);
        adapter.notifyItemInserted(list.size() - 1);
        Handler handler = new Handler();
        // The page request is sent 500 ms after the placeholder appears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestManager.getSavedArticles(BookmarkArticlesActivity.this, ++pageNumber, new OnCompleteListener<WeData>() {
                    @Override
                    public void onComplete(WeData data) {


                        List<Article_News> articleList = data.getArticle_list();

                        // Remove the loading placeholder item
                        list.remove(list.size() - 1);
                        // After the removal, list.size() equals the placeholder's former index,
                        // which is the position reported as removed.
                        adapter.notifyItemRemoved(list.size());

                        isLoading = false;


                        if (articleList != null) {
                            list.addAll(articleList);
                            adapter.notifyDataSetChanged();
                        } else {
                            imgLoading.setVisibility(View.GONE);
                        }
                        // Recomputed from the new list size against the server total, so paging
                        // ends once every record has arrived.
                        allLoaded = (Integer.parseInt(data.getTotal_record()) == list.size());

                    }

                    @Override
                    public void onError(WeResponse response) {
                        super.onError(response);
                        // Only the loading flag is cleared here, so a later scroll can call
                        // loadMore again.
                        isLoading = false;
                    }
                });
            }
        }, 500);
    }

    /**
     * Asks for confirmation first; on OK the shown count drops by one at once, before the unflag
     * request has been answered.
     */
    public void deleteSavedArticle(final Article_News article) {
        Utils.showSimpleAlertDialogWithCancel(this, getString(R.string.app_name), getString(R.string.sure_want_to_delete),"ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setTotalRecords(--totalRecords);
                deleteArticle(article);
            }
        });



    }


    /**
     * Sends an "unflag" request for the saved_article flag on this article's nid, for the user id
     * from shared preferences ("0" if none is stored). On success the article is removed from the
     * list by equality.
     */
    private void deleteArticle(final Article_News article) {
        JSONObject json = new JSONObject();
        try {
            json.put("flag_name", "saved_article");
            json.put("action", "unflag");
            json.put("skip_permission_check", "true");
            json.put("entity_id", article.getNid());
            json.put("uid", AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, "0"));

        } catch (JSONException e) {
            // A JSON error is only printed; the request still goes out with whatever fields were
            // already put.
            e.printStackTrace();
        }
        RequestManager.likeArticle(this, json.toString(), new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData data) {

                list.remove(article);
                adapter.notifyDataSetChanged();

            }
        });
    }
}
