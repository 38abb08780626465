/*
 * Lists categories fetched from the server each time the page becomes visible. Tapping a row opens
 * the category detail screen for it. onViewCreated finds the recycler and progress bar and, if the
 * page is already visible, starts the same load that setMenuVisibility starts. Each response hides
 * the progress bar and installs a new MoreCategoryListAdapter wired to clickListener.
 */
package com.obdarel.looparabia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.CategoryDetailsActivity;
import com.obdarel.looparabia.adapters.MoreCategoryListAdapter;
import com.obdarel.looparabia.model.Category;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;

public class MoreFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;

    public MoreFragment() {
    }

    /**
     * Handed to every adapter. It reads the Category stored as the clicked view's tag and passes
     * it, with "Article" under the "Tag" extra, to CategoryDetailsActivity. Views without a tag
     * are ignored.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.getTag() != null) {
                Category category = (Category) view.getTag();
                Intent intent = new Intent(getActivity(), CategoryDetailsActivity.class);
                intent.putExtra("Category", category);
                intent.putExtra("Tag", "Article");
                startActivity(intent);
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // An earlier visibility call found no view and sent no request, so it is repeated now that
        // the views are bound.
        if (isMenuVisible()) {
            setMenuVisibility(true);
        }
    }

    /**
     * The list is requested every time the page becomes visible, and each response installs a new
     * adapter. The callbacks use views found in onViewCreated, so a page made visible before its
     * view exists is loaded from onViewCreated.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Without a view, mRecyclerView and mProgressBar may not be bound yet, so the request is
        // skipped.
        if (visible && getView() != null) {
            RequestManager.getMoreCategoryList(getActivity(), new OnCompleteListener<WeData>() {
                @Override
                public void onComplete(WeData responseModel) {
                    mProgressBar.setVisibility(View.GONE);
                    mRecyclerView.setAdapter(new MoreCategoryListAdapter(responseModel.getCategory_list(), clickListener));
                }

                @Override
                public void onError(WeResponse errorModel) {
                    super.onError(errorModel);
                    // On error the list keeps whatever adapter it had before.
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }
}
