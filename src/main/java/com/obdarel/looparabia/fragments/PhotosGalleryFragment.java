package com.obdarel.looparabia.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.PhotoGalleryAdapter;
import com.obdarel.looparabia.model.PhotoGallery;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;

/**
 * Shows a paged photo gallery loaded from the URL given to newInstance. Pull-to-refresh reloads
 * page 0, and scrolling near the end appends the next page.
 */
public class PhotosGalleryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String KEY_API = "key_one";

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView recyclerView;
    private ProgressBar mProgressBar;


    private PhotoGalleryAdapter photoGalleryAdapter;


    private int mPageNumber;
    private boolean isLoading;

    // Set once every record has been fetched; stops further paging
    private boolean allLoaded;

    private boolean menuVisible = true;

    private String mAPI;

    private PhotoGallery photoGallery;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PhotosGalleryFragment() {
        mPageNumber = 0;
        isLoading = false;
    }

    @SuppressWarnings("unused")
    public static PhotosGalleryFragment newInstance(String API) {

        PhotosGalleryFragment photosGalleryFragment = new PhotosGalleryFragment();
        Bundle args = new Bundle();
        args.putString(KEY_API, API);
        photosGalleryFragment.setArguments(args);
        return photosGalleryFragment;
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
        View view = inflater.inflate(R.layout.fragment_photo_gallery, container, false);
        recyclerView = view.findViewById(R.id.rv_photo_gallery);
        mProgressBar = view.findViewById(R.id.progressBar);
        mSwipeRefreshLayout = view.findViewById(R.id.sr_swipe_layout);
        mSwipeRefreshLayout
                .setOnRefreshListener(this);
        return view;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // mAPI is re-read here so the URL is set even if this runs before onCreate.
        if (getArguments() != null) {
            mAPI = getArguments().getString(KEY_API);
        }
        menuVisible = visible;
        // Becoming visible loads the gallery only when nothing has been loaded yet.
        if (visible && (photoGallery == null || photoGalleryAdapter == null)) {
            getPhotoGallery();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // menuVisible starts true, so a fragment that never gets setMenuVisibility still loads
        // once its view exists.
        if (menuVisible && (photoGallery == null || photoGalleryAdapter == null))
            onRefresh();
    }

    private void setPhotoGalleryAdapter(PhotoGallery gallery) {
        // The first result creates the adapter and layout manager. Later results are handed to the
        // existing adapter.
        if (photoGalleryAdapter == null) {
            photoGalleryAdapter = new PhotoGalleryAdapter(getActivity(), gallery);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(photoGalleryAdapter);
            recyclerView.scrollToPosition(0);
        } else {
            photoGalleryAdapter.notifyDataSetChanged(gallery);
        }
    }

    private void getPhotoGallery() {
        // Paging restarts from page 0. allLoaded stays true until the first response reports
        // the total, so scrolling cannot start paging early.
        mPageNumber = 0;
        allLoaded = true;
        RequestManager.getPhotoGallery(getActivity(), mAPI, new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData weData) {
                if (weData != null) {
                    photoGallery = weData.getPhotoGallery();
                    if (photoGallery != null) {
                        setPhotoGalleryAdapter(photoGallery);
                    }
                }
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);


                if (weData != null && photoGallery != null && photoGallery.getPhotoGallery() != null) {
                    // Scroll paging is enabled only when the response carries a list.
                    recyclerView.addOnScrollListener(onScrolled);
                    // allLoaded is true when the server total equals the number of items held,
                    // which stops paging. With total "40" and 20 items it is false, so scrolling
                    // asks for more.
                    allLoaded = Integer.parseInt(weData.getTotal_record()) == photoGallery.getPhotoGallery().size();
                } else {
                    recyclerView.removeOnScrollListener(onScrolled);
                }
                isLoading = false;
            }

            @Override
            public void onError(WeResponse error) {
                super.onError(error);
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });
    }


    @Override
    public void onRefresh() {
        getPhotoGallery();
    }

    RecyclerView.OnScrollListener onScrolled = new RecyclerView.OnScrollListener() {

        public int totalItemCount;
        public int lastVisibleItem;
        int visibleThreshold = 1;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            totalItemCount = linearLayoutManager.getItemCount();
            lastVisibleItem =
                    linearLayoutManager.findLastVisibleItemPosition();


            // Paging fires when more pages remain, no page is in flight, and the last visible row
            // is within visibleThreshold of the end. With 20 items, position 19 visible gives 20
            // <= 20.
            if (!allLoaded && !isLoading
                    && totalItemCount <= ((lastVisibleItem) + visibleThreshold)) {
                // End has been reached
                loadMore();
                // Set right after loadMore queues its request, so further scroll events do nothing
                // until the page arrives.
                isLoading = true;
            }
        }
    };


    public void loadMore() {
        // Placeholder item shows the loading row while the next page is fetched
        photoGallery.getPhotoGallery().add(null);
        // Only the appended placeholder row is announced to the adapter.
        photoGalleryAdapter.notifyItemInserted(photoGallery.getPhotoGallery().size() - 1);
        // The page request starts 500 ms after the placeholder row appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh meanwhile has replaced the list and its placeholder: no page is asked
                // for.
                if (!photoGallery.getPhotoGallery().contains(null)) {
                    return;
                }
                // The pre-increment makes the first extra request page=1, since page 0 came from
                // getPhotoGallery. The parameter is joined with '?' or '&', by whether mAPI already
                // carries a query string.
                RequestManager.getPhotoGallery(getActivity(), mAPI + (mAPI.contains("?") ? "&" : "?") + "page=" + (++mPageNumber), new OnCompleteListener<WeData>() {
                    @Override
                    public void onComplete(WeData weData) {
                        PhotoGallery nextPage = weData == null ? null : weData.getPhotoGallery();
                        // The placeholder is removed before new items are appended, so it never
                        // sits between pages. Without it a refresh meanwhile has replaced the
                        // list, and this page is dropped.
                        if (!photoGallery.getPhotoGallery().remove(null)) {
                            return;
                        }
                        photoGalleryAdapter.notifyItemRemoved(photoGallery.getPhotoGallery().size());
                        isLoading = false;
                        if (nextPage != null && nextPage.getPhotoGallery() != null) {
                            photoGallery.getPhotoGallery().addAll(nextPage.getPhotoGallery());
                            setPhotoGalleryAdapter(photoGallery);
                        }
                        mProgressBar.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Recomputed against the merged list, so paging stops once every record is
                        // held, or when no page came.
                        allLoaded = weData == null || Integer.parseInt(weData.getTotal_record()) == photoGallery.getPhotoGallery().size();
                    }

                    @Override
                    public void onError(WeResponse error) {
                        super.onError(error);
                        // The placeholder goes and the same page is asked for on the next scroll.
                        if (photoGallery.getPhotoGallery().remove(null)) {
                            photoGalleryAdapter.notifyItemRemoved(photoGallery.getPhotoGallery().size());
                            mPageNumber--;
                        }
                        isLoading = false;
                    }
                });
            }
        }, 500);
    }


}
