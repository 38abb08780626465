/*
 * ListView adapter that shows one participant email per row, each with a close icon. Tapping the
 * icon passes the row position to CreateGroupActivity.onItemClick. Rows are recycled through a
 * ViewHolder stored in the view's tag, and the list is held by reference.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.loopclub.CreateGroupActivity;
import com.obdarel.looparabia.model.LoopGroupData;

import java.util.ArrayList;

public class GroupParticipantsAdapter extends BaseAdapter {

    private final ArrayList<LoopGroupData.Participants> participantsEmails;
    private Context mContext;
    private final CreateGroupActivity createGroupActivity;

    public GroupParticipantsAdapter(CreateGroupActivity activity, ArrayList<LoopGroupData.Participants> participantsEmails) {
        this.participantsEmails = participantsEmails;
        createGroupActivity = activity;
    }

    @Override
    public int getCount() {
        // Reads the list passed in, so additions or removals show once the caller notifies the
        // adapter.
        return participantsEmails.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the participant's email string rather than the participant object, and getView
        // uses it as the row text.
        return participantsEmails.get(position).email;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The context is taken from the parent on each call and used to inflate new rows.
        mContext = parent.getContext();
        ViewHolder holder;

        // A row is inflated and its views are looked up only when there is no recycled view;
        // otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_group_participant, parent, false);
            holder = new ViewHolder();
            holder.closeBtn = (ImageView) convertView.findViewById(R.id.iv_close);
            holder.participantEmail = (TextView) convertView.findViewById(R.id.tv_participant);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.participantEmail.setText(getItem(position));
        // The position goes into the icon's tag because the click handler reads it when it fires,
        // so a recycled row reports its current position.
        holder.closeBtn.setTag(position);

        holder.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Integer tag set during binding and hands the position to the
                // activity.
                createGroupActivity.onItemClick((Integer)v.getTag());
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView closeBtn;
        TextView participantEmail;
    }
}
