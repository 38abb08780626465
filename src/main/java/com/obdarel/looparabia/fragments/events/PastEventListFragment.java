/*
 * Shows the past-events list in a recycler view with pull-to-refresh. onViewCreated looks up the
 * views and keeps them in fields. A load starts whenever setMenuVisibility(true) is called or the
 * user swipes down, and both paths go through getPastEventsList. Its callback clears the spinner
 * and the refresh indicator, then swaps in a new adapter built from the response's past events.
 * The callback touches the view fields, so it needs onViewCreated to have run before any response
 * arrives.
 */
package com.obdarel.looparabia.fragments.events;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.PastEventsListAdapter;
import com.obdarel.looparabia.fragments.BaseFragment;
import com.obdarel.looparabia.model.Event;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.views.EmptyRecyclerView;

import java.util.ArrayList;

public class PastEventListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private PastEventsListAdapter pastEventsListAdapter;
    private SwipeRefreshLayout mSwipeToRefreshLayout;
    private ProgressBar progressBar;
    private EmptyRecyclerView recyclerView;

    public PastEventListFragment() {
    }

    public static PastEventListFragment newInstance() {
        return new PastEventListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.rv_event_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setEmptyView(view.findViewById(R.id.txt_empty));
        mSwipeToRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_swipe_layout);
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // This adapter starts from an empty list and is not attached to the recycler here;
        // setEventsListAdapter replaces it once data arrives.
        pastEventsListAdapter = new PastEventsListAdapter(getActivity(), new ArrayList<Event>());
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        // Only a true value starts a load, so the list is fetched again each time the fragment
        // becomes visible; false does nothing.
        if (visible) {
            getPastEventsList();
        }
    }

    /**
     * Each response gets a fresh adapter rather than an update to the old one, so the recycler
     * shows exactly the latest list.
     */
    private void setEventsListAdapter(ArrayList<Event> events) {
        pastEventsListAdapter = new PastEventsListAdapter(getActivity(), events);
        recyclerView.setAdapter(pastEventsListAdapter);
    }


    private void getPastEventsList() {
        RequestManager.getPastEventList(getActivity(), new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData data) {
                mSwipeToRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // A null result leaves the previous adapter in place, while the spinner and
                // refresh indicator are still cleared above.
                if (data != null)
                    setEventsListAdapter(data.getPast_events());
            }

            @Override
            public void onError(WeResponse error) {
                super.onError(error);
                // On failure both indicators are still cleared, so the user can swipe again to
                // retry.
                progressBar.setVisibility(View.GONE);
                mSwipeToRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        getPastEventsList();
    }
}
