/*
 * Feeds a RecyclerView from a list of LoopGroupData in one of three modes, chosen once at
 * construction by dataTag: one row per group, one row per discussion of the first group, or one
 * row per participant of the first group. getItemCount picks the row source from dataTag.
 * getItemViewType returns dataTag as the view type unless the list holds null at that position.
 * onCreateViewHolder inflates the matching data-binding layout and onBindViewHolder fills it.
 * Every bound row gets the same click listener, with a tag on the clicked view so the listener can
 * tell which item was tapped.
 */
package com.obdarel.looparabia.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.databinding.ListItemDiscussionsBinding;
import com.obdarel.looparabia.databinding.ListItemLoopClubGroupBinding;
import com.obdarel.looparabia.databinding.ListItemParticipantBinding;
import com.obdarel.looparabia.model.LoopGroupData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LoopGroupRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String API_GET_SINGLE_LOOP_GROUP = "fetch_group/1305.json";
    private final List<LoopGroupData> mValues;
    private final int dataTag;
    private final View.OnClickListener listener;
    /**
     * View type for null list entries, which show a progress bar row; its value 12 differs from
     * the mode values 7 and 8, so onCreateViewHolder can tell the three cases apart.
     */
    private int VIEW_TYPE_LOADING = 12;

    // dataTag 7 lists the discussions of the first group, 8 its participants, anything else the groups
    public LoopGroupRecyclerViewAdapter(List<LoopGroupData> items,int dataTag, View.OnClickListener listener) {
        mValues = items;
        this.dataTag = dataTag;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in mValues at this position makes a loading row; otherwise the row takes
        // the adapter's mode as its type. The size check guards the get call, because in modes 7
        // and 8 the positions run over the first group's discussions or participants and can
        // exceed mValues.size(). Example: groups mode with mValues = [g, null] gives types
        // [dataTag, 12], so the trailing null shows a spinner.
        return mValues.size()>position&&mValues.get(position)==null?VIEW_TYPE_LOADING:dataTag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types other than 7, 8 and the loading type fall through to the group layout at the end.
        if (viewType==7){
            ListItemDiscussionsBinding binding = ListItemDiscussionsBinding.inflate(inflater,parent,false);
            return new DiscussionViewHolder(binding);
        }else if(viewType==8){
            ListItemParticipantBinding binding = ListItemParticipantBinding.inflate(inflater,parent,false);
            return new ParticipantsViewHolder(binding);
        }else if(viewType==VIEW_TYPE_LOADING) {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_bar, parent, false);
            return new LoadingViewHolder(itemview);
        }
        ListItemLoopClubGroupBinding binding = ListItemLoopClubGroupBinding.inflate(inflater,parent,false);
        return new GroupViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position)==7){
            DiscussionViewHolder dvh = ((DiscussionViewHolder)holder);
            // Discussion rows always read from the first group, and the discussion object also
            // becomes the row's tag for the shared listener.
            dvh.bind(mValues.get(0).discussions.get(position));
            dvh.itemView.setTag(mValues.get(0).discussions.get(position));
            dvh.itemView.setOnClickListener(listener);
        }else if (getItemViewType(position)==8){
            ParticipantsViewHolder participantsHolder = (ParticipantsViewHolder)holder;
            participantsHolder.bind(mValues.get(0).participants.get(position),mValues.get(0).showMoreOption);
            // The more button stores the participant's position, not the participant, so the
            // listener has to look it up in the first group's participants list.
            participantsHolder.moreBtn.setTag(Integer.valueOf(position));
            participantsHolder.moreBtn.setOnClickListener(listener);
        }else if (getItemViewType(position)!=VIEW_TYPE_LOADING) {
            GroupViewHolder groupHolder = (GroupViewHolder) holder;
            groupHolder.mItem = mValues.get(position);
            groupHolder.bind(groupHolder.mItem);
            groupHolder.rootView.setTag(groupHolder.mItem);
            groupHolder.rootView.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        // Modes 7 and 8 return 0 for an empty list, so get(0) is never reached. In groups mode the
        // count includes the null loading entries.
        if (dataTag==7){
            return mValues.size()>0?mValues.get(0).discussions.size():0;
        }
        else if (dataTag==8)
            return mValues.size()>0?mValues.get(0).participants.size():0;
        else return mValues.size();
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public final ListItemLoopClubGroupBinding binding;
        public View rootView;
        public LoopGroupData mItem;
        public GroupViewHolder(ListItemLoopClubGroupBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            rootView = binding.getRoot();
        }

        public void bind(LoopGroupData data) {
            binding.setItem(data);
            // Picasso shows the small placeholder until the group image has loaded.
            Picasso.with(binding.getRoot().getContext()).load(data.groupImage).placeholder(R.drawable.placeholder_small).into(binding.imgView);
            // Applies the binding now instead of on the next frame, so a recycled row does not
            // briefly show the previous item's data.
            binding.executePendingBindings();
        }
    }
    public class DiscussionViewHolder extends RecyclerView.ViewHolder {
        public final ListItemDiscussionsBinding discussionsBinding;
        public DiscussionViewHolder(ListItemDiscussionsBinding binding) {
            super(binding.getRoot());
            this.discussionsBinding = binding;
        }

        public void bind(LoopGroupData.Discussions data) {
            discussionsBinding.setData(data);
            discussionsBinding.executePendingBindings();
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progrssbar;

        public LoadingViewHolder(View view) {
            super(view);
            progrssbar = (ProgressBar) view.findViewById(R.id.progress_bar);
        }
    }
    public class ParticipantsViewHolder extends RecyclerView.ViewHolder {
        public final ListItemParticipantBinding participantBinding;
        private final ImageView moreBtn;

        public ParticipantsViewHolder(ListItemParticipantBinding binding) {
            super(binding.getRoot());
            this.participantBinding = binding;
            // Kept as a field so onBindViewHolder can tag the button and attach the listener.
            moreBtn = this.participantBinding.ivMore;
        }

        public void bind(LoopGroupData.Participants data, boolean moreoption) {
            participantBinding.setData(data);
            // The more icon shows only when the group allows it and the participant's role is not
            // creator, compared ignoring case. INVISIBLE rather than GONE keeps the row layout the
            // same either way.
            participantBinding.ivMore.setVisibility(moreoption&&!data.role.equalsIgnoreCase("creator")?View.VISIBLE:View.INVISIBLE);
            participantBinding.executePendingBindings();
        }
    }
}
