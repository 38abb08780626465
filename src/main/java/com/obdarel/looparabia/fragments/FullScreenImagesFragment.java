/*
 * Shows a list of image URLs in a swipeable pager under a toolbar whose back navigation is set up
 * through BaseFragment's backNavigation. The list reaches the fragment only through setData, which
 * must be called before the view is created, because onViewCreated builds the pager adapter from
 * the field straight away. The list is held only in a field and is not put into the arguments.
 */
package com.obdarel.looparabia.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.ImagePagerAdapter;

import java.util.ArrayList;

/**
 * {@link BaseFragment} subclass.
 */
public class FullScreenImagesFragment extends BaseFragment {

    private ViewPager viewPager;
    private ArrayList<String> imageList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fullscreen_images, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        backNavigation(toolbar);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        setAdapter();
    }

    /**
     * Stores the caller's list reference; later changes to that list are seen by an adapter built
     * afterwards.
     */
    public void setData(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Relies on viewPager having been looked up in onViewCreated, so it must run after that
     * lookup.
     */
    private void setAdapter(){
        viewPager.setAdapter(new ImagePagerAdapter(getActivity(), imageList, false));
    }
}
