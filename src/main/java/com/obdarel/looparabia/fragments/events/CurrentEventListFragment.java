/*
 * Shows main and current events in a swipe-to-refresh list and fetches them again each time the
 * page becomes visible or the user pulls to refresh. onViewCreated wires the list, empty view and
 * refresh listener and attaches an adapter with no data. getCurrentEventsList then asks
 * RequestManager for the events. On a reply it packs them into an EventsData for the adapter and
 * stops both progress indicators. An error only stops the indicators, leaving the last data shown.
 */
package com.obdarel.looparabia.fragments.events;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.CurrentEventsListAdapter;
import com.obdarel.looparabia.fragments.BaseFragment;
import com.obdarel.looparabia.model.EventsData;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.views.EmptyRecyclerView;

public class CurrentEventListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeToRefreshLayout;
    private ProgressBar progressBar;
    private CurrentEventsListAdapter currentEventsListAdapter;
    private EmptyRecyclerView recyclerView;
    private FragmentActivity mContext;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept from onCreate so requests can be made with the activity.
        mContext = this.getActivity();

    }

    public static CurrentEventListFragment newInstance() {
        return new CurrentEventListFragment();
    }

    public CurrentEventListFragment() {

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
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setEmptyView(view.findViewById(R.id.txt_empty));
        mSwipeToRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_swipe_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        mSwipeToRefreshLayout.setOnRefreshListener(this);
        // Starts with no event data; the first reply supplies it through setEventData.
        currentEventsListAdapter = new CurrentEventsListAdapter(getActivity(), null);
        recyclerView.setAdapter(currentEventsListAdapter);
        if (isMenuVisible())
            getCurrentEventsList();
    }

    /**
     * Used as the pager's visibility signal: each time this page is shown, the list is fetched
     * again. A page shown before its view exists is fetched from onViewCreated.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible && getView() != null)
            getCurrentEventsList();
    }


    private void getCurrentEventsList() {

        RequestManager.getCurrentEventList(mContext,
                new OnCompleteListener<WeData>() {

                    @Override
                    public void onComplete(WeData result) {
                        // The initial progress bar and any pull-to-refresh spinner are stopped, on
                        // success and on error alike.
                        progressBar.setVisibility(View.GONE);
                        mSwipeToRefreshLayout.setRefreshing(false);
                        // Main and current events from the reply are repacked into an EventsData,
                        // the form the adapter takes.
                        EventsData eventsData = new EventsData();
                        eventsData.setMain_events(result.getMain_events());
                        eventsData.setCurrent_events(result.getCurrent_events());

                        currentEventsListAdapter.setEventData(eventsData);
                        // Redraws the list with the data just set.
                        currentEventsListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(WeResponse error) {
                        // The listener's default error handling runs first; the data already shown
                        // stays in the list.
                        super.onError(error);
                        progressBar.setVisibility(View.GONE);
                        mSwipeToRefreshLayout.setRefreshing(false);

                    }
                });
    }

    @Override
    public void onRefresh() {
        // Runs the same request as showing the page does; either callback stops the spinner.
        getCurrentEventsList();

    }
}
