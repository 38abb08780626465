/*
 * Shows a video gallery fetched from the API address passed to newInstance, in a swipe-to-refresh
 * list that reuses the photo gallery layout. The first fetch starts from setMenuVisibility(true)
 * or from onViewCreated, each only while no gallery or no adapter is held yet; a swipe calls the
 * same fetch. getVideoGallery stores the response's VideoGallery and hands it to
 * setVideoGalleryAdapter, which builds the adapter once and afterwards passes new data to it.
 * Every outcome, whether a gallery, an empty response or an error, ends with the refresh spinner
 * stopped and the progress bar hidden.
 */
package com.obdarel.looparabia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.obdarel.looparabia.adapters.VideoGalleryAdapter;
import com.obdarel.looparabia.model.VideoGallery;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;

public class VideoGalleryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The argument key under which newInstance stores the API address read into mAPI.
     */
    private static final String KEY_API = "param_one";

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private int mColumnCount = 4;

    private RecyclerView recyclerView;
    private ProgressBar mProgressBar;

    private VideoGalleryAdapter videoGalleryAdapter;

    /**
     * The last gallery received. It is null until a response carries one, and while null it lets
     * the visibility and view callbacks start a fetch.
     */
    private VideoGallery videoGallery;

    /**
     * Mirrors the last setMenuVisibility value. It starts true, so onViewCreated fetches when
     * visibility was never set.
     */
    private boolean menuVisible = true;

    private String mAPI;

    public static VideoGalleryFragment newInstance(String API) {

        VideoGalleryFragment videoGalleryFragment = new VideoGalleryFragment();
        Bundle args = new Bundle();
        args.putString(KEY_API, API);
        videoGalleryFragment.setArguments(args);
        return videoGalleryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAPI = getArguments().getString(KEY_API);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_photo_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views are looked up here, before onRefresh below, so the fetch callbacks find them
        // assigned.
        recyclerView = view.findViewById(R.id.rv_photo_gallery);
        mProgressBar = view.findViewById(R.id.progressBar);
        mSwipeRefreshLayout = view.findViewById(R.id.sr_swipe_layout);
        mSwipeRefreshLayout
                .setOnRefreshListener(this);


        // Fetches only while visible and while no gallery or no adapter is held.
        if (menuVisible && (videoGallery == null || videoGalleryAdapter == null))
            onRefresh();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // mAPI is read again here so that a fetch started from this method uses the argument
        // address even if onCreate has not yet set it.
        if (getArguments() != null) {
            mAPI = getArguments().getString(KEY_API);
        }
        menuVisible = visible;
        // This check matches the one in onViewCreated, so whichever runs first with nothing loaded
        // starts the first fetch.
        if (visible && (videoGallery == null || videoGalleryAdapter == null)) {
            getVideoGallery();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId())
        {
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The first result installs the adapter with a vertical LinearLayoutManager. Later results go
     * through the adapter's notifyDataSetChanged(gallery) overload, keeping the same adapter.
     */
    private void setVideoGalleryAdapter(VideoGallery gallery) {
        if (videoGalleryAdapter == null) {
            videoGalleryAdapter = new VideoGalleryAdapter(getActivity(), gallery);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(videoGalleryAdapter);
        } else {
            videoGalleryAdapter.notifyDataSetChanged(gallery);
        }
        // Stops both loading indicators after the first load and after a refresh alike.
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    private void getVideoGallery() {
        RequestManager.getVideoGallery(getActivity(), mAPI, new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData weData) {
                if (weData != null) {
                    // The stored gallery is replaced even when the response has none, so a null
                    // here makes the next visible call fetch again.
                    videoGallery = weData.getVideoGallery();
                    if (videoGallery != null) {
                        setVideoGalleryAdapter(videoGallery);
                    } else{
                        // A response without a gallery still ends both loading indicators.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else{
                    mSwipeRefreshLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(WeResponse error) {
                super.onError(error);
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // A swipe re-requests the same address. With an adapter already in place, the result
        // updates it rather than replacing it.
        getVideoGallery();
    }

}
