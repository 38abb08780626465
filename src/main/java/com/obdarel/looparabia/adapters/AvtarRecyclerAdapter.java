/*
 * Shows avatar thumbnails in a RecyclerView and hands the tapped avatar back through
 * setUserProfilePic on the EditProfileActivity given at construction. Each image view carries its
 * AvtarData as a tag, and the click handler reads that tag instead of a position, so it reports
 * the item the row was last bound to.
 */
package com.obdarel.looparabia.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.EditProfileActivity;
import com.obdarel.looparabia.model.AvtarData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AvtarRecyclerAdapter extends RecyclerView.Adapter {

    private final ArrayList<AvtarData> avtarList;
    private final EditProfileActivity context;

    public AvtarRecyclerAdapter(EditProfileActivity context, ArrayList<AvtarData> avtarList) {
        this.context = context;
        this.avtarList = avtarList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_avtar_layout, parent, false);
        return new AvtarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Picasso.with(context)
                .load(avtarList.get(position).getThumbnail())
                .into(((AvtarViewHolder) holder).avtarImage);
        ((AvtarViewHolder) holder).avtarImage.setTag(avtarList.get(position));
        ((AvtarViewHolder) holder).avtarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AvtarData avtarData = (AvtarData) view.getTag();
                context.setUserProfilePic(avtarData);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving no rows.
        return avtarList != null ? avtarList.size() : 0;
    }

    class AvtarViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avtarImage;

        public AvtarViewHolder(View itemView) {
            super(itemView);
            avtarImage = (ImageView) itemView.findViewById(R.id.iv_avtar);
        }
    }
}
