package com.obdarel.looparabia.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.SubCategory;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SubCategoryListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SubCategoryListFragment extends Fragment {
	private static final String ARG_SUB_CATEGORY = "param1";

	private SubCategory mSubCategory;

	public SubCategoryListFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param subCategory Parameter 1.
	 * @return A new instance of fragment SubCategoryListFragment.
	 */
	public static SubCategoryListFragment newInstance(SubCategory subCategory) {
		SubCategoryListFragment fragment = new SubCategoryListFragment();
		Bundle args = new Bundle();
		// The sub-category travels in the arguments, so it survives recreation by the fragment
		// manager. SubCategory must be Serializable for this call and the cast in onCreate.
		args.putSerializable(ARG_SUB_CATEGORY, subCategory);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// mSubCategory stays null when the fragment was built without arguments.
			mSubCategory = (SubCategory) getArguments().getSerializable(ARG_SUB_CATEGORY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_sub_category_list, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}
}
