/*
 * Shows the comments of one article in an expandable list, loaded from the server once the view
 * exists. newInstance stores the article id in the arguments bundle, and onCreate reads it back
 * into mArticleId. onViewCreated then binds the adapter over mAllCommentList and starts the
 * request. The request callback refills that same list and notifies the adapter. The id has to be
 * read in onCreate, because the request in onViewCreated uses it.
 */
package com.obdarel.looparabia.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.CommentsExpandableListAdapter;
import com.obdarel.looparabia.model.Comments;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.service.RequestManager;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AllCommentsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AllCommentsFragment extends Fragment {

    /**
     * Key under which the article id travels in the arguments bundle; newInstance and onCreate
     * must use the same key or the id arrives as null.
     */
    private static final String ARG_ARTICLE_ID = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mArticleId;
    private String mParam2;

    /**
     * Filled in place by the server callback and never reassigned, so the instance handed to the
     * adapter in onViewCreated stays the one that gets updated.
     */
    private ArrayList<Comments> mAllCommentList = new ArrayList<>();
    private ExpandableListView mAllComments;
    private CommentsExpandableListAdapter mAdapter;

    public AllCommentsFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with both values in its arguments, so they survive the fragment being
     * recreated by the framework.
     */
    public static AllCommentsFragment newInstance(String articleId, String param2) {
        AllCommentsFragment fragment = new AllCommentsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ARTICLE_ID, articleId);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mArticleId = getArguments().getString(ARG_ARTICLE_ID);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_all_comments, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAllComments = view.findViewById(R.id.elv_all_comments);
        // The adapter starts with the list as it stands, which is empty on first creation, and
        // fills in when the request returns.
        mAdapter = new CommentsExpandableListAdapter(mAllCommentList);
        mAllComments.setAdapter(mAdapter);

        loadCommentListFromServer();
    }

    private void loadCommentListFromServer() {
        RequestManager.getCommentList(getActivity(), mArticleId, new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData responseData) {
                // A null response leaves the current list and display untouched.
                if (responseData!=null){
                    // Clearing first makes a repeated load replace the comments rather than append
                    // duplicates.
                    mAllCommentList.clear();
                    mAllCommentList.addAll(responseData.getComment_list());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

}
