/*
 * Base fragment with a helper that makes the toolbar's back button pop the host activity's
 * fragment back stack; the toolbar must contain a view with id action_back.
 */
package com.obdarel.looparabia.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obdarel.looparabia.R;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /***
     * pop current fragment from stack
     * @param toolbar: current toolbar
     */
    protected void backNavigation(Toolbar toolbar){
        //back navigation
        toolbar.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops only the top back-stack entry; with an empty back stack nothing is popped
                // and the current screen stays.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }
}
