/*
 * Shows the details of one group through data binding and offers a button that opens the
 * participants screen. The group travels as a Serializable in the arguments, is read back in
 * onCreate and bound in onCreateView. The button is hidden when the group has no participants, and
 * otherwise starts GroupParticipantsActivity with the group as an extra.
 */
package com.obdarel.looparabia.fragments;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.loopclub.GroupParticipantsActivity;
import com.obdarel.looparabia.databinding.FragmentGroupDetailsBinding;
import com.obdarel.looparabia.model.LoopGroupData;

public class GroupDetailsFragment extends Fragment {

    /**
     * The key text is "param1" although it holds the group; newInstance and onCreate only need to
     * use the same constant.
     */
    private static final String ARG_GROUP_DATA = "param1";
    private static final String ARG_PARAM2 = "param2";

    private LoopGroupData groupData;
    private String mParam2;
    private FragmentGroupDetailsBinding binding;

    public GroupDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * putSerializable takes a Serializable, so LoopGroupData must implement it.
     */
    public static GroupDetailsFragment newInstance(LoopGroupData groupData, String param2) {
        GroupDetailsFragment fragment = new GroupDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_GROUP_DATA, groupData);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, for example when the public constructor is used directly, groupData
        // stays null.
        if (getArguments() != null) {
            groupData = (LoopGroupData) getArguments().getSerializable(ARG_GROUP_DATA);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_group_details, container, false);
        // For a null group the layout is shown without bound data and the participants button
        // stays visible.
        if (groupData != null) {
            binding.setData(groupData);

            // The null check comes first so size() is never called on null; size() <= 0 means an
            // empty list.
            if (groupData.participants == null || groupData.participants.size() <= 0) {
                binding.btnViewParticipants.setVisibility(View.GONE);
            }
        }

        // The listener is set even when the button is gone; a gone view receives no clicks.
        binding.btnViewParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent starGroupParticipantsActivity = new Intent(v.getContext(), GroupParticipantsActivity.class);
                // The extra keys "GROUP_DATA" and "DataTag" must match the keys the participants
                // activity reads.
                starGroupParticipantsActivity.putExtra("GROUP_DATA", groupData);
                starGroupParticipantsActivity.putExtra("DataTag", 8);
                v.getContext().startActivity(starGroupParticipantsActivity);
            }
        });

        return binding.getRoot();
    }

}
