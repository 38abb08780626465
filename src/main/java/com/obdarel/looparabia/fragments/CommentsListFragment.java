/*
 * Sets up a vertical RecyclerView of comments backed by a list that is created fresh each time the
 * view is built. The adapter is attached only when the inflated layout's root is itself a
 * RecyclerView. No data is loaded in this class.
 */
package com.obdarel.looparabia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.CommentListRecyclerViewAdapter;
import com.obdarel.looparabia.model.Comments;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p/>
 */
public class CommentsListFragment extends Fragment {


    /**
     * Both fields are set only in onCreateView, and only when the root view is a RecyclerView;
     * otherwise they stay null.
     */
    private ArrayList<Comments> commentList;
    private CommentListRecyclerViewAdapter adapter;

    public CommentsListFragment() {
    }

    public static CommentsListFragment newInstance() {
        CommentsListFragment fragment = new CommentsListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            // A new list per view creation means a recreated view starts with an empty comment
            // list.
            commentList = new ArrayList<>();
            adapter = new CommentListRecyclerViewAdapter(getActivity(), commentList);
            recyclerView.setAdapter(adapter);

        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
