/*
 * Builds the home dashboard. It fetches a flat article list from the server, groups the entries by
 * their type string, and shows the groups as rows in a fixed order in a RecyclerView. onCreateView
 * wires swipe-to-refresh and the adapter over dashboardItems. onViewCreated runs the first load
 * through onRefresh, the same method each pull calls. handleServerResponse builds a new row list
 * and then swaps it into dashboardItems in one step. Both the success and error callbacks stop the
 * spinner and hide the progress bar.
 */
package com.obdarel.looparabia.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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

public class DashboardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The adapter is given this list once; refreshes clear and refill it in handleServerResponse
     * instead of assigning a new list.
     */
    List<DashboardItem> dashboardItems;
    private DashboardRecyclerAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    public DashboardFragment() {
    }

    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_list, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_swipe_layout);
        mProgressBar = view.findViewById(R.id.progressBar);
        // Each pull-down gesture calls onRefresh on this fragment, which repeats the full server
        // load.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Set the adapter
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_dashboard);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        dashboardItems = new ArrayList<>();
        // The fragment itself is passed to the adapter along with the shared row list.
        adapter = new DashboardRecyclerAdapter(dashboardItems, this, getActivity());
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load reuses the refresh path, so the first display and a pull-down fill the
        // list the same way.
        onRefresh();
    }

    /**
     * Turns the flat server list into dashboard rows. Multi-entry sections (main slider, video
     * gallery, image gallery, most popular) become one row holding all their entries. Each
     * slider_section_2 and currently_looping_1 entry becomes its own row. For the single-entry
     * types, sponsored_ad and today_poll, the last one in the list wins. Entries of any other type
     * are dropped.
     */
    private void handleServerResponse(List<Article_News> itemList) {
        List<DashboardItem> tempDashboardItems = new ArrayList<>();
        List<Article_News>  main_sliders        = null;
        // Unlike the other groups, this list starts non-null, so its null check below always
        // passes; an empty list adds no rows.
        List<Article_News>  top_sliders         = new ArrayList<>();
        List<Article_News>  currently_looping   = null;
        List<Article_News>  videoGallery        = null;
        List<Article_News>  imageGallery        = null;
        List<Article_News>  mostPopular         = null;
        Article_News sponsored_ad = null;
        Article_News today_poll = null;
        for (int i = 0; i < itemList.size(); i++) {
            Article_News news = itemList.get(i);

            // getType() is called on every entry, so an entry with a null type throws
            // NullPointerException and stops the whole rebuild.
            if (news.getType().equals("slider_section_1")){
                if (main_sliders==null){
                    main_sliders = new ArrayList<>();
                }
                main_sliders.add(news);
            }
            else if (news.getType().equals("slider_section_2")){
                top_sliders.add(news);
            }
            else if (news.getType().equals("sponsored_ad")){
                sponsored_ad = news;
            }
            else if (news.getType().equals("today_poll")){
                today_poll = news;
            }
            else if (news.getType().equals("currently_looping_1")){
                if (currently_looping==null){
                    currently_looping = new ArrayList<>();
                }
                currently_looping.add(news);
            }
            else if (news.getType().equals("video_gallery")){
                if (videoGallery==null){
                    videoGallery = new ArrayList<>();
                }
                videoGallery.add(news);
            }
            else if (news.getType().equals("image_gallery")){
                if (imageGallery==null){
                    imageGallery = new ArrayList<>();
                }
                imageGallery.add(news);
            }
            else if (news.getType().equals("most_popular")){
                if (mostPopular==null){
                    mostPopular = new ArrayList<>();
                }
                mostPopular.add(news);
            }
        }

        // The row order is fixed by these checks, not by server order. For example, [most_popular
        // A, slider_section_2 B, slider_section_1 C, slider_section_2 D] gives: headline group
        // [C], HEADLINE_2 B, HEADLINE_2 D, most popular group [A].
        if (main_sliders!=null){
            tempDashboardItems.add(new DashboardItem(DashboardItem.HEADLINE_MULTIPLE_ITEM,main_sliders));
        }

        if (top_sliders!=null){
            for (int i=0;i<top_sliders.size();i++){
                tempDashboardItems.add(new DashboardItem(DashboardItem.HEADLINE_2,top_sliders.get(i)));
            }
        }

        if (sponsored_ad != null){
            tempDashboardItems.add(new DashboardItem(DashboardItem.SPONSORED_AD,sponsored_ad));
        }

        if (currently_looping != null){
            for (int i=0;i<currently_looping.size();i++){
                tempDashboardItems.add(new DashboardItem(DashboardItem.C_LOOPING_1,currently_looping.get(i)));
            }
        }

        if (videoGallery != null){
            tempDashboardItems.add(new DashboardItem(DashboardItem.VIDEO_GALLERY,videoGallery));
        }

        if (today_poll != null){
            tempDashboardItems.add(new DashboardItem(DashboardItem.POLL,today_poll));
        }

        if (imageGallery != null){
            tempDashboardItems.add(new DashboardItem(DashboardItem.IMAGE_GALLERY,imageGallery));
        }

        if (mostPopular!= null){
            tempDashboardItems.add(new DashboardItem(DashboardItem.MOST_POPULAR_LIST,mostPopular));
        }


        // The rows are built in a separate list and swapped in at the end, so the adapter never
        // sees a half-built dashboard.
        dashboardItems.clear();
        dashboardItems.addAll(tempDashboardItems);
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {

        // A null response or a null article list keeps the current rows; the spinner and progress
        // bar are reset either way.
        RequestManager.getArticleList(getActivity(), new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData responseData) {
                if (responseData!=null){
                    List<Article_News>  itemList    = responseData.getArticle_list();
                    if (itemList!=null){
                        handleServerResponse(itemList);
                    }
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(WeResponse errorResponse) {
                super.onError(errorResponse);
                mSwipeRefreshLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }
}
