/*
 * Lists the articles of one sub-category. newInstance serializes the SubCategory into the
 * arguments under "sub_category", onCreate reads it back, and onCreateView sends its tid to
 * RequestManager to fetch the articles. An animated loading image shows until the reply. On
 * success the image is hidden and a SubCategoryRecyclerViewAdapter is set, over an empty list if
 * the reply has none; on error only the image is hidden. The fragment lifecycle runs onCreate
 * before onCreateView, and the request depends on that order because it reads subCategory.
 */
package com.obdarel.looparabia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.SubCategoryRecyclerViewAdapter;
import com.obdarel.looparabia.model.Article_News;
import com.obdarel.looparabia.model.SubCategory;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.views.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of articles of a sub category.
 */
public class SubCatArticleListFragment extends Fragment {

	/**
	 * Filled from the arguments in onCreate; its tid selects which articles are requested.
	 */
	private SubCategory subCategory;

	private SubCategoryRecyclerViewAdapter adapter;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public SubCatArticleListFragment() {
	}

	/**
	 * The sub-category whose articles this instance lists travels in the arguments bundle.
	 */
	public static SubCatArticleListFragment newInstance(SubCategory subCategory) {

		SubCatArticleListFragment subCatArticleListFragment = new SubCatArticleListFragment();
		Bundle args = new Bundle();
		args.putSerializable("sub_category", subCategory);
		subCatArticleListFragment.setArguments(args);
		return subCatArticleListFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key must match the one newInstance writes. newInstance always sets a bundle, so
		// instances built through it have arguments here.
		subCategory = (SubCategory) getArguments().getSerializable("sub_category");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sub_cat_article_list, container, false);

		// Set the adapter
		Context context = view.getContext();
		final EmptyRecyclerView recyclerView = (EmptyRecyclerView) view.findViewById(R.id.list);
		// The loading image is hidden by both callbacks, so it never outlives the request.
		final ImageView imageView = (ImageView) view.findViewById(R.id.img_loading);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));

		recyclerView.setEmptyView(view.findViewById(R.id.txt_empty));


		Glide.with(this)
				.asGif()
				.load(R.raw.ic_loading_anim)
				.into(imageView);

		// The articles are keyed by the sub-category tid, and the request is sent again each time
		// the view is created.
		RequestManager.getArticleListBySubCategory(getActivity(), subCategory.getSub_category_tid(), new OnCompleteListener<WeData>() {
			@Override
			public void onComplete(WeData weData) {
				List<Article_News> articleList = weData.getArticle_list();
				imageView.setVisibility(View.GONE);
				if (articleList != null) {
					recyclerView.setAdapter(new SubCategoryRecyclerViewAdapter(getActivity(), articleList));
				} else {
					// An empty adapter is still installed, so a reply without articles leaves the
					// list with zero items rather than no adapter.
					recyclerView.setAdapter(new SubCategoryRecyclerViewAdapter(getActivity(), new ArrayList<Article_News>()));
				}
			}

			@Override
			public void onError(WeResponse error) {
				super.onError(error);
				// On error no adapter is set; only the loading image is removed.
				imageView.setVisibility(View.GONE);
			}
		});
		return view;
	}
}
