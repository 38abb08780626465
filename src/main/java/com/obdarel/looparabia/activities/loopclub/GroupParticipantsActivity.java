/*
 * Hosts one fragment in container_layout, chosen by the DataTag extra. A value of 7 shows
 * discussion details for the Discussions object in GROUP_DATA. Any other value, including the
 * default 8, shows a LoopClubFragment for the LoopGroupData in GROUP_DATA. The add-participant
 * button starts hidden, is shown only for a group whose showMoreOption is set, and forwards its
 * clicks to the hosted fragment.
 */
package com.obdarel.looparabia.activities.loopclub;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.databinding.ActivityGroupParticipantsBinding;
import com.obdarel.looparabia.fragments.DiscussionDetailsFragment;
import com.obdarel.looparabia.fragments.LoopClubFragment;
import com.obdarel.looparabia.model.LoopGroupData;
import com.obdarel.looparabia.util.AppUtils;

public class GroupParticipantsActivity extends AppCompatActivity {

    ActivityGroupParticipantsBinding binding;
    /**
     * Defaults to 8 when the extra is absent, which selects the participants view.
     */
    private int mDataTag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_group_participants);

        setSupportActionBar(binding.appBarLayout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mDataTag = getIntent().getIntExtra("DataTag", 8);
        binding.fabAddParticipant.setVisibility(View.GONE);

        if(mDataTag == 7){
            // Discussion details
            getSupportActionBar().setTitle("Discussion Details");
            // In this branch the GROUP_DATA extra must hold a Discussions object; only its nid
            // reaches the details fragment.
            LoopGroupData.Discussions discussion = (LoopGroupData.Discussions) getIntent().getSerializableExtra("GROUP_DATA");
            AppUtils.replaceFragment(getSupportFragmentManager(), R.id.container_layout,
                    DiscussionDetailsFragment.newInstance(discussion.nid), "LoopClubFragment", false);
        } else {
            // Participants
            getSupportActionBar().setTitle("Group Participants");
            LoopGroupData data = (LoopGroupData) getIntent().getSerializableExtra("GROUP_DATA");
            // The add button stays hidden in the discussion branch and for groups without
            // showMoreOption.
            if(data.showMoreOption){
                binding.fabAddParticipant.setVisibility(View.VISIBLE);
            }
            AppUtils.replaceFragment(getSupportFragmentManager(), R.id.container_layout,
                    LoopClubFragment.newInstance(data, 8), "LoopClubFragment", false);
        }
        binding.fabAddParticipant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the current fragment at click time and calls it only when it is a
                // LoopClubFragment, so a click with any other fragment does nothing.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_layout);
                if(fragment != null && fragment instanceof LoopClubFragment)
                ((LoopClubFragment) fragment).displayAddParticipantDialog();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
