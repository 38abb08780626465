/*
 * Shows the user's own events in a swipe-to-refresh list. The list is requested through
 * RequestManager whenever the pager reports this page visible or the user pulls to refresh. Each
 * successful reply builds a new PastEventsListAdapter around the returned events and puts it on
 * the RecyclerView, replacing what was shown. Errors only stop the progress indicators.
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

public class MyEventListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeToRefreshLayout;
    private PastEventsListAdapter pastEventsListAdapter;
    private ProgressBar progressBar;
    private EmptyRecyclerView recyclerView;

    public static MyEventListFragment newInstance() {
        return new MyEventListFragment();
    }

    public MyEventListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_event_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.rv_event_list);
        mSwipeToRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_swipe_layout);
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setEmptyView(view.findViewById(R.id.txt_empty));
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        pastEventsListAdapter = new PastEventsListAdapter(getActivity(), new ArrayList<Event>());

    }

    /**
     * Each time the pager reports this page visible, the list is requested again.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        if (visible)
            getMyEventsList();
    }

    /**
     * A new adapter replaces the old one on each reply instead of updating it, so the RecyclerView
     * binds every row again from the new list.
     */
    private void setEventsListAdapter(ArrayList<Event> events) {
        pastEventsListAdapter = new PastEventsListAdapter(getActivity(), events);
        recyclerView.setAdapter(pastEventsListAdapter);
    }

    private void getMyEventsList() {

        RequestManager.getMyEventList(getActivity(), new OnCompleteListener<WeData>() {

            @Override
            public void onComplete(WeData result) {
                mSwipeToRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // A null result keeps whichever adapter is already set.
                if (result != null)
                    setEventsListAdapter(result.getMy_events());
            }

            @Override
            public void onError(WeResponse error) {
                // The default error handling runs first; the list already shown stays in place.
                super.onError(error);
                progressBar.setVisibility(View.GONE);
                mSwipeToRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the same request, and both callbacks stop the spinner.
        getMyEventsList();
    }


}
