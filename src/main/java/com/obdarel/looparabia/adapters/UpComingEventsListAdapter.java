/*
 * Recycler adapter that lists events as rows showing a title and an image, reusing a list-item
 * layout whose category label it hides. onBindViewHolder passes the event at each position to
 * bindEventData. That method fills the row and sets a tap that opens EventDetailActivity with the
 * event's NID and then finishes the current activity. A null event leaves the row as it was last
 * bound or, for a new holder, with the placeholder set in the holder's constructor. getItemCount
 * treats a null list as empty.
 */
package com.obdarel.looparabia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.events.EventDetailActivity;
import com.obdarel.looparabia.model.Event;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UpComingEventsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private ArrayList<Event> eventArrayList;
    private Context mContext;

    public UpComingEventsListAdapter(Context mContext, ArrayList<Event> eventArrayList)
    {
        this.mContext = mContext;
        this.eventArrayList = eventArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // There is only one view type, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_most_popular_list_item, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        Event event = eventArrayList.get(position);
        bindEventData((EventViewHolder) holder, event, position);
    }


    private void bindEventData(EventViewHolder holder, final Event event, final int pos)
    {
        // Null entries are skipped entirely, so a recycled holder keeps the previous event's
        // title, image and click listener.
        if (event != null)
        {
            holder.tvTitle.setText(event.getTitle());

            // Without a thumbnail, the row shows the placeholder, also when this holder was
            // recycled from an event that had one.
            if (event.getThumbnail() != null)
            {
                Picasso.with(mContext)
                        .load(event.getThumbnail())
                        .into(holder.ivEventImage);
            }
            else
            {
                Picasso.with(mContext).cancelRequest(holder.ivEventImage);
                holder.ivEventImage.setImageResource(R.drawable.placeholder_small);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // mContext must be an Activity, or the cast throws ClassCastException after
                    // the detail screen has already been started. Finishing here replaces this
                    // screen with the event detail instead of stacking the detail on top of it.
                    mContext.startActivity(new Intent(mContext, EventDetailActivity.class).putExtra("NID", event.getNid()));
                    ((Activity) mContext).finish();
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        return eventArrayList == null ? 0 : eventArrayList.size();
    }


    private class EventViewHolder extends RecyclerView.ViewHolder
    {
        public final View mView;
        public final ImageView ivEventImage;
        public final TextView tvTitle, txtCategory;

        public EventViewHolder(View view)
        {
            super(view);
            mView = view;
            tvTitle = (TextView) view.findViewById(R.id.txt_title);
            txtCategory = (TextView) view.findViewById(R.id.txt_category_name);
            // Hidden once at creation, and nothing in the bind code shows it again.
            txtCategory.setVisibility(View.GONE);
            ivEventImage = (ImageView) view.findViewById(R.id.img_view);
            // Initial image until a bind loads a thumbnail; CENTER_CROP fills the view without
            // distorting the picture.
            ivEventImage.setImageResource(R.drawable.placeholder_small);
            ivEventImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        }

        @Override
        public String toString()
        {
            return "";
        }

    }


}
