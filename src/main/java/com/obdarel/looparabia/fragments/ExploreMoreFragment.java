/*
 * Fetches the category list from the network and shows it as a two-column grid, with an animated
 * loading image while the request runs. onCreateView inflates the layout, starts the GIF and calls
 * RequestManager.getCategoryList. Its listener hides the loading image and installs an adapter,
 * using an empty list when the response carries none, so the list always ends up with an adapter
 * after a successful response.
 */
package com.obdarel.looparabia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.ExploreCategoryRecyclerViewAdapter;
import com.obdarel.looparabia.model.Category;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.views.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ExploreMoreFragment extends Fragment {
    public ExploreMoreFragment() {
    }

    @SuppressWarnings("unused")
    public static ExploreMoreFragment newInstance() {
        ExploreMoreFragment fragment = new ExploreMoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_category_list, container, false);
        Context context = view.getContext();
        final EmptyRecyclerView recyclerView = (EmptyRecyclerView) view.findViewById(R.id.list);
        final ImageView imageView = (ImageView) view.findViewById(R.id.img_loading);

        // The second argument is the column count, so categories are laid out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // The txt_empty view is registered with the list here, before any adapter exists, so it is
        // in place when the request's adapter arrives.
        recyclerView.setEmptyView(view.findViewById(R.id.txt_empty));

        //loading gif
        Glide.with(this).asGif().load(R.raw.ic_loading_anim).into(imageView);

        RequestManager.getCategoryList(getActivity(), new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData result) {
                // The category list may be null in the response; the branch below handles that
                // case.
                List<Category> categoryList = result.getCategory_list();
                imageView.setVisibility(View.GONE);
                // A null list is replaced by a new empty ArrayList rather than leaving the list
                // without an adapter.
                if(categoryList != null)
                    recyclerView.setAdapter(new ExploreCategoryRecyclerViewAdapter(categoryList, getActivity()));
                else
                    recyclerView.setAdapter(new ExploreCategoryRecyclerViewAdapter(new ArrayList<Category>(), getActivity()));
            }

            @Override
            public void onError(WeResponse result) {
                // On error only the loading image is hidden; no adapter is set, so the list gets
                // no items.
                super.onError(result);
                imageView.setVisibility(View.GONE);
            }
        });

        return view;
    }


    /**
     * Builds a new, empty list on each call.
     */
    public List<Category> getDummyCategories() {
        return new ArrayList<>();
    }
}
