/*
 * Shows one discussion, whose id comes through the arguments bundle, in a RecyclerView. The
 * adapter is created in onViewCreated with no data, and a request is fired at once. On success,
 * the JSON response is parsed with Gson and the discussion data is handed to the adapter. A
 * progress dialog covers the request and is dismissed on success and on error.
 */
package com.obdarel.looparabia.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.DiscussionRecyclerViewAdapter;
import com.obdarel.looparabia.model.LoopGroupData;
import com.obdarel.looparabia.network.interfaces.Callback;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.NetworkRequest;

import org.json.JSONObject;

/**
 * A fragment representing a list of Items.
 * <p/>
 */
public class DiscussionDetailsFragment extends Fragment {

    /**
     * Key shared by newInstance and onCreate for the discussion id.
     */
    private static final String ARG_DIS_ID = "arg-dis-id";

    private String mDiscussionId;
    /**
     * Fixed at 1, so the linear layout branch is the one taken; a larger value would give a grid
     * with that many columns.
     */
    private int mColumnCount = 1;

    private RecyclerView recyclerView;
    private DiscussionRecyclerViewAdapter mAdapter;
    private LoopGroupData.Discussions mDiscussionData;

    public DiscussionDetailsFragment() {
    }

    public static DiscussionDetailsFragment newInstance(String disId) {
        DiscussionDetailsFragment fragment = new DiscussionDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DIS_ID, disId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mDiscussionId = getArguments().getString(ARG_DIS_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discussion_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            // The recyclerView field is set only when the layout root is a RecyclerView, and
            // onViewCreated relies on it being set.
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mDiscussionData is still null on first creation, so the adapter starts empty until the
        // response arrives.
        recyclerView.setAdapter(mAdapter =
                new DiscussionRecyclerViewAdapter(mDiscussionData, mDiscussionId, this));
        fetchDiscussionDetails(mDiscussionId);
    }

    private void fetchDiscussionDetails(String discussionId) {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading....");
        progressDialog.show();

        String baseUrl = "https://www.newsportal.example/loop/api/fetch_topics/";
        // The id is appended to the base path with a ".json?mobile=1" suffix; for example, id "15"
        // ends the URL with "15.json?mobile=1".
        String url = baseUrl+discussionId+".json?mobile=1";
        NetworkRequest.getInstance().getJsonRequest(url, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String json = response.toString();
                // The dialog is dismissed before parsing, so it closes even if parsing fails.
                progressDialog.dismiss();
                LoopGroupData.Discussions discussions = new Gson().fromJson(json, LoopGroupData.Discussions.class);
                // A response whose isSuccess is false leaves the adapter's data unchanged.
                if (discussions.isSuccess){
                    mDiscussionData = discussions.data;
                    // Passes the new data into the adapter through its own notifyDataSetChanged
                    // overload, which takes the discussion data.
                    mAdapter.notifyDataSetChanged(mDiscussionData);
                }
            }

            @Override
            public void onErrorResponse(WeResponse weResponse) {
                progressDialog.dismiss();
            }
        });

    }


    public void onListFragmentInteraction(LoopGroupData.Discussions item) {

    }
}
