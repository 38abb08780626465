/*
 * Shows a paged list of articles from the endpoint passed to newInstance, split into headline
 * entries and looping entries by the tag argument. onRefresh asks for page 0 and
 * handleServerResponse rebuilds loopingItems from it. When scrolling nears the end, the listener
 * calls loadMore, which appends a null placeholder, waits 500 ms, then asks for the next page and
 * appends its articles. loopingItems is the same list the adapter holds, so it is only cleared and
 * refilled, never replaced. mPageNumber, allLoaded and isLoading are shared by the refresh path,
 * the scroll listener and the paging callbacks, and together they decide when another page may be
 * requested.
 */
package com.obdarel.looparabia.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.DashboardRecyclerAdapter;
import com.obdarel.looparabia.model.Article_News;
import com.obdarel.looparabia.model.DashboardItem;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class LoopingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate and onRefresh.
     */
    private static final String KEY_API = "key_one";
    private static final String KEY_TAG = "key_two";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DashboardRecyclerAdapter adapter;
    private ProgressBar mProgressBar;
    private String mAPI;
    /**
     * Zero-based page index; onRefresh resets it to 0 and loadMore increments it before each
     * request.
     */
    private int mPageNumber = 0;
    /**
     * Starts true so scrolling can page nothing until the first response has compared the item
     * count with total_record.
     */
    private boolean allLoaded = true;
    private TextView tvNoData;
    /**
     * A value of 1 groups the first four articles into one headline entry; any other value makes
     * the first article a single headline.
     */
    private int mTag = 1;
    // Headlines held in the grouped entry beyond the one list entry it takes (3 for four).
    private int mGroupedHeadlines = 0;
    /**
     * Created in onCreateView, so it is null before the view exists. A null element marks a page
     * that loadMore is still fetching.
     */
    List<DashboardItem> loopingItems;

    /**
     * Set by setMenuVisibility and read by onViewCreated to decide whether the first load happens
     * there.
     */
    private boolean menuVisible = true;
    /**
     * True from the moment the scroll listener starts a page load until its callback returns, so
     * one scroll burst sends a single request.
     */
    private boolean isLoading = false;

    public LoopingFragment() {
    }

    public static LoopingFragment newInstance(String api, int tag) {
        LoopingFragment fragment = new LoopingFragment();
        Bundle args = new Bundle();
        args.putString(KEY_API, api);
        args.putInt(KEY_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAPI = getArguments().getString(KEY_API);
            mTag = getArguments().getInt(KEY_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_looping_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_looping);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_swipe_layout);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps this exact list, so later code clears and refills it and calls notify
        // methods instead of handing over a new list.
        loopingItems = new ArrayList<>();
        adapter = new DashboardRecyclerAdapter(loopingItems, this, getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(onScrolled);
        return view;
    }

    /**
     * Starts the first load when the page becomes visible with nothing shown. menuVisible is then
     * cleared so onViewCreated does not send a second request for the same page. A page made
     * visible before its view exists keeps menuVisible set, so onViewCreated loads it.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        this.menuVisible = visible;
        if (visible && loopingItems != null && loopingItems.isEmpty()) {
            onRefresh();
            menuVisible = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (menuVisible && (loopingItems == null || loopingItems.isEmpty())) {
            onRefresh();
        }
    }

    RecyclerView.OnScrollListener onScrolled = new RecyclerView.OnScrollListener() {

        public int totalItemCount, lastVisibleItem;
        int visibleThreshold = 1;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            totalItemCount = linearLayoutManager.getItemCount();
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // allLoaded turns true once the articles held equal total_record, so more pages are
            // requested only while it is false. isLoading blocks repeats while a request is
            // pending. With a threshold of 1, 20 items and a last visible position of 19 trigger a
            // load.
            if (!allLoaded && !isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                loadMore();
                // loadMore only posts a delayed task, so the request is not sent yet when this
                // flag is set; the flag still blocks further scroll events meanwhile.
                isLoading = true;
            }
        }
    };

    /**
     * Replaces the whole list with page 0. With tag 1 and 6 articles, the result is one grouped
     * entry holding 4 headlines plus 2 looping entries, 3 entries in all, and mGroupedHeadlines
     * becomes 3. With other tags, 6 articles give 1 single headline and 5 C_LOOPING_1 entries.
     */
    private void handleServerResponse(List<Article_News> articleList) {
        List<Article_News> headlines = new ArrayList<>();
        // Clearing also drops any loading placeholder, which the pending loadMore callbacks
        // detect.
        loopingItems.clear();
        if (mTag == 1) {

            for (int indexCounter = 0; indexCounter < articleList.size(); indexCounter++) {
                if (indexCounter < 4) {
                    headlines.add(articleList.get(indexCounter));
                } else {
                    loopingItems.add(new DashboardItem(DashboardItem.LOOPING, articleList.get(indexCounter)));
                }
            }
            if (!headlines.isEmpty()) {
                // Inserted at index 0 because the looping entries were added first.
                loopingItems.add(0, new DashboardItem(DashboardItem.HEADLINE_MULTIPLE_ITEM, headlines));
            }
            mGroupedHeadlines = Math.max(0, headlines.size() - 1);
        } else {
            for (int indexCounter = 0; indexCounter < articleList.size(); indexCounter++) {
                if (indexCounter == 0) {
                    loopingItems.add(new DashboardItem(DashboardItem.HEADLINE_SINGLE_ITEM, articleList.get(indexCounter)));
                } else {
                    loopingItems.add(new DashboardItem(DashboardItem.C_LOOPING_1, articleList.get(indexCounter)));
                }
            }
        }
        adapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {
        // The endpoint and tag are read again here because this runs from setMenuVisibility, which
        // can fire before onCreate has read them.
        if (getArguments() != null) {
            mAPI = getArguments().getString(KEY_API);
            mTag = getArguments().getInt(KEY_TAG);
        }
        // allLoaded is set to true so scrolling cannot request page 1 before page 0's response
        // has set the real value.
        mPageNumber = 0;
        allLoaded = true;
        RequestManager.getCurrentlyLoopingArticleList(getActivity(), mAPI, mPageNumber, new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData responseModel) {
                List<Article_News> newsList = responseModel.getArticle_list();
                // An empty or missing page leaves the current entries in place and only shows the
                // no-data text.
                if (newsList != null && newsList.size() > 0) {
                    handleServerResponse(newsList);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    tvNoData.setText(R.string.no_articles_found);
                }
                // total_record must parse as an integer. Example: 10 articles under tag 1 give 7
                // entries plus 3 grouped headlines, so a total of 10 marks everything as loaded.
                allLoaded = Integer.parseInt(responseModel.getTotal_record()) == loopingItems.size() + mGroupedHeadlines;
                isLoading = false;
            }

            @Override
            public void onError(WeResponse responseModel) {
                super.onError(responseModel);
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });
    }

    /**
     * Must run on a thread with a Looper because it creates a Handler; the scroll listener calls
     * it on the main thread.
     */
    public void loadMore() {
        loopingItems.add(null);
        // The placeholder is last, so its position is size minus one.
        adapter.notifyItemInserted(loopingItems.size() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh meanwhile has replaced the list and its placeholder: no page is asked
                // for.
                if (!loopingItems.contains(null)) {
                    return;
                }
                // The prefix increment advances the page before it is sent: after page 0, this
                // asks for page 1.
                RequestManager.getCurrentlyLoopingArticleList(getActivity(), mAPI, ++mPageNumber, new OnCompleteListener<WeData>() {
                    @Override
                    public void onComplete(WeData responseModel) {
                        List<Article_News> articleList = responseModel.getArticle_list();
                        // A refresh meanwhile has replaced the list and its placeholder: this
                        // page is dropped.
                        if (!loopingItems.remove(null)) {
                            return;
                        }
                        // After removal, the size equals the position the last-element placeholder
                        // had. Example: 21 entries with the placeholder at 20 leave 20 entries, so
                        // position 20 is reported.
                        adapter.notifyItemRemoved(loopingItems.size());
                        isLoading = false;
                        // Appended pages carry no headline entries; only the looping type matching
                        // the tag is used.
                        int type = mTag == 1 ? DashboardItem.LOOPING : DashboardItem.C_LOOPING_1;
                        if (articleList != null && articleList.size() > 0) {
                            for (Article_News news : articleList) {
                                loopingItems.add(new DashboardItem(type, news));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            mProgressBar.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            tvNoData.setText(R.string.no_articles_found);
                        }
                        // Recomputed after every page, counting grouped headlines as well, so it
                        // becomes true once the total from the server is reached.
                        allLoaded = Integer.parseInt(responseModel.getTotal_record()) == loopingItems.size() + mGroupedHeadlines;
                    }

                    @Override
                    public void onError(WeResponse responseModel) {
                        super.onError(responseModel);
                        // The placeholder goes and the same page is asked for on the next scroll.
                        if (loopingItems.remove(null)) {
                            adapter.notifyItemRemoved(loopingItems.size());
                            mPageNumber--;
                        }
                        isLoading = false;
                    }
                });

            }
        }, 500);

    }
}
