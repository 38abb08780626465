/*
 * Shows a fixed widget layout with no data or behaviour of its own. newInstance creates it without
 * arguments, and the other overrides only call through to Fragment.
 */
package com.obdarel.looparabia.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarel.looparabia.R;

public final class WidgetFragment extends Fragment {
	public static WidgetFragment newInstance() {
		return new WidgetFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the container plays no part in the root's
		// layout parameters.
		return inflater.inflate(R.layout.fragment_di_widget, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}



	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
}
