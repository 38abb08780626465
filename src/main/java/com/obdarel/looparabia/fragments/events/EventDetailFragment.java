/*
 * Shows one event together with a list of upcoming events, for the event whose nid the host
 * EventDetailActivity holds. onViewCreated reads that nid and schedules a request 500 ms later.
 * The reply replaces the contents of mEventUpcomingList. setRequestListAdapter then either builds
 * the EventsDetailsAdapter, first removing the shown event from the upcoming list, or notifies the
 * existing one. onCreateView resets the adapter to null, so a recreated view gets a new adapter
 * bound to its new RecyclerView.
 */
package com.obdarel.looparabia.fragments.events;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.obdarel.looparabia.activities.events.EventDetailActivity;
import com.obdarel.looparabia.adapters.EventsDetailsAdapter;
import com.obdarel.looparabia.fragments.BaseFragment;
import com.obdarel.looparabia.model.Event;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;

import java.util.ArrayList;

public class EventDetailFragment extends BaseFragment {

    private EventsDetailsAdapter eventsDetailsAdapter;
    private RecyclerView recyclerView;
    private ProgressBar mProgressBar;
    /**
     * Shared by reference with EventsDetailsAdapter. It is cleared and refilled in place, so a
     * notify on the existing adapter sees the new contents.
     */
    private ArrayList<Event> mEventUpcomingList = new ArrayList<>();
    private String nid;

    public static EventDetailFragment newInstance() {
        return new EventDetailFragment();
    }

    public EventDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        eventsDetailsAdapter = null;
        return inflater.inflate(R.layout.fragment_event_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);


        // The host must be EventDetailActivity; any other activity makes this cast throw
        // ClassCastException.
        nid = ((EventDetailActivity) getActivity()).nid;
        getUpcomingEvents();
    }

    private void setRequestListAdapter() {
        if (eventsDetailsAdapter == null) {
            // A probe holding only the shown event's nid. contains and remove go through
            // Event.equals, so the shown event leaves the upcoming list only if equality matches
            // on the nid alone.
            Event event = new Event();
            event.setNid(nid);
            if (mEventUpcomingList.contains(event)) {
                mEventUpcomingList.remove(event);
            }
            eventsDetailsAdapter = new EventsDetailsAdapter(getActivity(), nid, mEventUpcomingList);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(eventsDetailsAdapter);
        } else {
            eventsDetailsAdapter.notifyDataSetChanged();
        }


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        }
        return super.onOptionsItemSelected(item);
    }



    private void getUpcomingEvents() {
        // The Handler is bound to the calling main thread's looper, so the request starts on the
        // main thread 500 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestManager.getUpcomingEventDetails(getActivity(),
                        new OnCompleteListener<WeData>() {
                            @Override
                            public void onComplete(WeData result) {
                                // Cleared before filling, so a reply with no upcoming events
                                // leaves an empty list rather than the previous entries.
                                mEventUpcomingList.clear();
                                if (result != null && result.getUpcoming_events() != null) {
                                    mEventUpcomingList.addAll(result.getUpcoming_events());
                                }

                                // The adapter, which also receives the nid, is attached even when
                                // no upcoming events came back.
                                setRequestListAdapter();
                                mProgressBar.setVisibility(View.GONE);
                            }
                            @Override
                            public void onError(WeResponse error) {
                                super.onError(error);
                                // On error the progress bar is hidden and no adapter is set.
                                mProgressBar.setVisibility(View.GONE);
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

}
