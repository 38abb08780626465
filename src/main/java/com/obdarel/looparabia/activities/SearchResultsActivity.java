/*
 * Shows article search results in a paged list, or, when started with a "key_ids" extra, a fixed
 * set of articles fetched by those ids with search and paging turned off. Submitting the search
 * view URL-encodes the query, resets paging to page one and replaces the whole list with the first
 * page. Scrolling near the end calls loadMore, which appends a null placeholder row, waits half a
 * second and requests the next page. The fields mSearchQuery, pageNumber, isLoading and
 * allowLoading are shared by all the network callbacks. Answers whose page or query no longer
 * match those fields are dropped, and allowLoading is recomputed from the reported total after
 * each page.
 */
package com.obdarel.looparabia.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.SearchResultRecyclerViewAdapter;
import com.obdarel.looparabia.model.Article_News;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.views.EmptyRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchResultsActivity extends AppCompatActivity {

    private ImageView back;
    private EmptyRecyclerView mRecyclerView;
    private SearchView searchView;
    private SearchResultRecyclerViewAdapter adapter;
    /**
     * Backing list handed to the adapter; while a page is loading its last element is a null
     * placeholder row.
     */
    List<Article_News> list = new ArrayList<>();
    /**
     * Last page requested: handleSearch resets it to 1, loadMore pre-increments it and a failed
     * page decrements it again.
     */
    private int pageNumber = 1;//default 1
    private String mSearchString;
    /**
     * Starts false, so loadMore does nothing before the first search answers; afterwards it is
     * true only while total_record exceeds the items loaded.
     */
    private boolean allowLoading;
    /**
     * URL-encoded form of the latest submitted query, compared against the query each callback was
     * made for.
     */
    private String mSearchQuery = "";
    /**
     * Blocks further scroll-triggered loads until a success or error callback clears it.
     */
    private boolean isLoading = false;
    private ProgressBar imgLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);

        back = (ImageView) findViewById(R.id.ic_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.list_search_result);

        imgLoading = (ProgressBar) findViewById(R.id.img_loading);
        imgLoading.setVisibility(View.GONE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(onScrolled);
        searchView = (SearchView) findViewById(R.id.search_bar);

        adapter = new SearchResultRecyclerViewAdapter(list, this);
        mRecyclerView.setAdapter(adapter);

        // Opened with article ids, the screen shows only those articles, so the search bar is
        // hidden and the scroll listener removed to stop paging.
        if (getIntent() != null && getIntent().hasExtra("key_ids")) {
            getPushNotificationArticles(getIntent().getStringExtra("key_ids"));
            searchView.setVisibility(View.GONE);
            mRecyclerView.removeOnScrollListener(onScrolled);
        } else if (getIntent() != null) {
            getIntent().hasExtra("AUTHOR_UID");
        }
        // Recurses through the search view's children so its text views draw in black.
        changeSearchViewTextColor(searchView);
        prepareSearchView();
        // A search submitted in another screen's search box (SubCategoryListActivity) arrives as ACTION_SEARCH.
        if (getIntent() != null && Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            // Passing true submits the query, which runs onQueryTextSubmit and so the whole search
            // path.
            searchView.setQuery(getIntent().getStringExtra(SearchManager.QUERY), true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes back, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Depth-first walk: a TextView is recoloured and ends that branch, a ViewGroup recurses into
     * each child, and null or other views are ignored.
     */
    private void changeSearchViewTextColor(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.BLACK);
                return;
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    changeSearchViewTextColor(viewGroup.getChildAt(i));
                }
            }
        }
    }


    private void prepareSearchView() {
        if (searchView != null) {
            // Looks up the SearchView's own close and search buttons by their ids to swap in this
            // app's icons.
            ImageView close = (ImageView) searchView.findViewById(R.id.search_close_btn);
            close.setImageResource(R.drawable.ic_close_search);


            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // The progress bar stays visible until the first-page callback hides it.
                    imgLoading.setVisibility(View.VISIBLE);

                    try {
                        // For example "new york" becomes "new+york"; the encoded text is stored so
                        // handleSearch's callback can tell whether it is still the latest query.
                        mSearchQuery = URLEncoder.encode(query, "UTF-8");
                        handleSearch(mSearchQuery);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    searchView.setIconified(true);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
            // Closing the search view leaves the screen entirely.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    finish();
                    return false;
                }
            });
            ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_button);
            searchIcon.setImageResource(R.drawable.ic_menu_search);
        }
    }

    private void handleSearch(String text) {

        // Paging is allowed again and restarts from page 1 for the new query.
        allowLoading = true;
        pageNumber = 1;
        RequestManager.getSearchResult(this, text, 1, new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData data) {
                // The answer to a search that a newer one has replaced is dropped
                if (!text.equals(mSearchQuery)) return;
                imgLoading.setVisibility(View.GONE);
                // The list is cleared before adding, so the new results replace the old ones
                // together with any leftover placeholder row.
                list.clear();
                isLoading = false;
                if (data.getArticle_list() != null && data.getArticle_list().size() > 0) {
                    list.addAll(data.getArticle_list());
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }
                // For example total_record "45" with 20 items loaded gives true; total_record must
                // be a decimal string, since parseInt throws NumberFormatException otherwise.
                allowLoading = Integer.parseInt(data.getTotal_record()) > list.size();
            }

            @Override
            public void onError(WeResponse errorResponse) {
                super.onError(errorResponse);
                imgLoading.setVisibility(View.GONE);
                // Clearing isLoading lets a later scroll try again; the list is left as it was.
                isLoading = false;
            }
        });
    }

    RecyclerView.OnScrollListener onScrolled = new RecyclerView.OnScrollListener() {
        public int totalItemCount, lastVisibleItem;
        // For example 20 items with position 17 last visible gives 20 <= 17 + 3, so the next page
        // is requested.
        int visibleThreshold = 3;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            totalItemCount = linearLayoutManager.getItemCount();
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // Load the next page when the end of the list comes within the threshold
            if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                loadMore();
                // Set after the call so that further scroll events don't start another request
                // before a callback clears it.
                isLoading = true;
            }
        }
    };


    public void loadMore() {

        if (!allowLoading) {
            return;
        }
        // A null item stands for the loading row until the next page arrives
        list.add(null);
        // The placeholder is the last element, so its index is size - 1.
        adapter.notifyItemInserted(list.size() - 1);
        //Load more data for reyclerview
        Handler handler = new Handler();
        // The page and query this request is for: a new search since then drops its answer
        final int page = ++pageNumber;
        final String query = mSearchQuery;

        // The request runs after 500 ms; if a new search replaced mSearchQuery in the meantime,
        // the request uses the new text but the captured query no longer matches, so its answer is
        // dropped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestManager.getSearchResult(SearchResultsActivity.this, mSearchQuery,
                        page, new OnCompleteListener<WeData>() {
                            @Override
                            public void onComplete(WeData data) {
                                // A page is applied only if it is still the latest page, the query
                                // is unchanged and the placeholder is still there; a new search's
                                // list.clear() removes it.
                                if (page != pageNumber || !query.equals(mSearchQuery) || !list.contains(null)) return;
                                List<Article_News> searchListItems = data.getArticle_list();
                                list.remove(list.size() - 1);
                                // After the removal, list.size() equals the placeholder's former
                                // index.
                                adapter.notifyItemRemoved(list.size());
                                isLoading = false;
                                if (searchListItems != null) {
                                    list.addAll(searchListItems);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    imgLoading.setVisibility(View.GONE);
                                }
                                // Same rule as for the first page, counted over all items now
                                // loaded.
                                allowLoading = Integer.parseInt(data.getTotal_record()) > list.size();
                            }

                            @Override
                            public void onError(WeResponse errorResponse) {
                                super.onError(errorResponse);
                                if (page != pageNumber || !query.equals(mSearchQuery) || !list.contains(null)) return;
                                // The loading row goes, and the next scroll asks for this page again
                                list.remove(list.size() - 1);
                                adapter.notifyItemRemoved(list.size());
                                // For example a failed page 3 puts pageNumber back to 2, so the
                                // next loadMore's pre-increment requests 3 again.
                                pageNumber--;
                                isLoading = false;
                            }
                        });
            }
        }, 500);
    }

    /**
     * The ids string is passed as given; results are appended without clearing the list, and no
     * further pages are requested.
     */
    public void getPushNotificationArticles(String ids) {
        RequestManager.getPushNotificationArticles(this, ids,
                new OnCompleteListener<WeData>() {
                    @Override
                    public void onComplete(WeData data) {
                        imgLoading.setVisibility(View.GONE);
                        if (data.getArticle_list() != null) {
                            list.addAll(data.getArticle_list());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(WeResponse errorResponse) {
                        super.onError(errorResponse);
                        imgLoading.setVisibility(View.GONE);
                    }
                });
    }


}
