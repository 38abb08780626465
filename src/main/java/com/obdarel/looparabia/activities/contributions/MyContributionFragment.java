/*
 * Fetches contributions through RequestManager and lists them in a pull-to-refresh list that shows
 * an empty-state view when it has no rows. The fragment owns a single list, hands it to
 * MyContributionRecyclerViewAdapter and refills it in place after each request, so the adapter
 * always reads the same instance. Loading starts each time the view is created, and again on a
 * swipe or a call to refreshData. The host activity must implement the listener interface, which
 * onAttach checks before onCreateView builds the adapter with it.
 */
package com.obdarel.looparabia.activities.contributions;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.Contribution;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.views.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnMyContributionFragmentInteractionListener}
 * interface.
 */
public class MyContributionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    private OnMyContributionFragmentInteractionListener mListener;
    /**
     * Shared with the adapter; it must be cleared and refilled, never reassigned, or the adapter
     * would keep showing the old list.
     */
    List<Contribution> mContributionList = new ArrayList<>();
    private MyContributionRecyclerViewAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MyContributionFragment() {
    }

    @SuppressWarnings("unused")
    public static MyContributionFragment newInstance() {
        MyContributionFragment fragment = new MyContributionFragment();
        // No arguments are put in this bundle, so it stays empty.
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_contribution_item_list, container, false);

        // Set the adapter
        EmptyRecyclerView recyclerView = (EmptyRecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setEmptyView(view.findViewById(R.id.txt_empty));

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // mListener is already set here because onAttach runs before onCreateView; the adapter
        // keeps its own copy of the reference, which onDetach does not clear.
        mAdapter = new MyContributionRecyclerViewAdapter(mContributionList, getActivity(), mListener);
        recyclerView.setAdapter(mAdapter);

        // Runs on every view creation, so coming back to the fragment fetches the list again.
        loadMyContribution();

        return view;
    }

    private void loadMyContribution() {
        RequestManager.getContributions(getActivity(), new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData data) {

                // Stops the spinner for both the first load and a swipe refresh.
                mSwipeRefreshLayout.setRefreshing(false);
                mContributionList.clear();
                // A null or empty reply leaves the list empty, so the empty view set in
                // onCreateView is shown.
                if (data.getContribution_list() != null && !data.getContribution_list().isEmpty()) {
                    mContributionList.addAll(data.getContribution_list());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(WeResponse errorResponse) {
                // On failure the previous rows stay as they were; only the spinner is stopped.
                super.onError(errorResponse);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails at attach time instead of when a row is used.
        if (context instanceof OnMyContributionFragmentInteractionListener) {
            mListener = (OnMyContributionFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMyContributionFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void refreshData() {
        loadMyContribution();
    }

    @Override
    public void onRefresh() {
        loadMyContribution();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnMyContributionFragmentInteractionListener {
        void onListFragmentInteraction(Contribution item);
    }
}
