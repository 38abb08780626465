/*
 * Shows events in a RecyclerView. The first row is a swipeable carousel of the main events with a
 * page indicator, and each later row is one current event. Position 0 has view type 0 and every
 * other position has type 1; current-event rows read the index position minus one. Tapping an
 * event row starts EventDetailActivity with the event's nid as the "NID" extra. setEventData
 * replaces the data, and the caller must then notify the adapter for the rows to change.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.events.EventDetailActivity;
import com.obdarel.looparabia.model.Event;
import com.obdarel.looparabia.model.EventsData;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class CurrentEventsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; onBindViewHolder then binds nothing and getItemCount returns 0.
     */
    private EventsData mEventsData;
    private Context mContext;
    private int currentPos;

    public CurrentEventsListAdapter(Context context, EventsData eventsData) {
        this.mContext = context;
        this.mEventsData = eventsData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View mainEventView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_di_headlines, parent, false);
                return new MainEventsViewHolder(mainEventView);
            case 1:
                View subEventView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_event_list, parent, false);

                return new EventsViewHolder(subEventView);
            default:
                return new MainEventsViewHolder(null);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (mEventsData != null) {
            switch (holder.getItemViewType()) {
                case 0:

                    ArrayList<Event> mainEventsList = mEventsData.getMain_events();
                    bindMainEventData((MainEventsViewHolder) holder, mainEventsList, position);

                    break;
                case 1:
                    // The index is shifted by one to skip the carousel row: position 3 reads
                    // current_events index 2.
                    int pos = position - 1;
                    final Event event = mEventsData.getCurrent_events().get(pos);

                    bindSubEventsData((EventsViewHolder) holder, event, pos);
                    break;
            }
        }
    }

    private void bindMainEventData(MainEventsViewHolder holder, ArrayList<Event> eventsList, final int position) {
        if (eventsList != null) {

            // A new pager adapter and indicator binding are made every time the carousel row is
            // bound, so the pager shows the latest main events list.
            MainEventsListAdapter mainEventsAdapter = new MainEventsListAdapter(mContext, eventsList);
            holder.mViewPager.setAdapter(mainEventsAdapter);
            holder.pageIndicator.setViewPager(holder.mViewPager);


        }
    }

    private void bindSubEventsData(EventsViewHolder holder, final Event event, final int position) {
        if (event != null) {
            holder.tvEventTitle.setText(StringEscapeUtils.unescapeHtml4(event.getTitle()));
            if (event.getThumbnailSmall() != null)
                Picasso.with(mContext)
                        .load(event.getThumbnailSmall())
                        .into(holder.ivEventThumb);
            else {
                // With no thumbnail, any pending load into this recycled ImageView is cancelled
                // before the placeholder is set, so a late result for the previous event cannot
                // replace it.
                Picasso.with(mContext).cancelRequest(holder.ivEventThumb);
                holder.ivEventThumb.setImageResource(R.drawable.placeholder_small);
            }

            // TextUtils.isEmpty treats null and "" alike; in that case the address is cleared
            // rather than left over on a recycled row.
            if (!TextUtils.isEmpty(event.getAddress())) {
                holder.ivLocation.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(event.getAddress());
            } else {
                holder.ivLocation.setVisibility(View.GONE);
                holder.tvAddress.setText("");
            }
            // The date row is shown only when a date object is present, and its getValue text is
            // shown as is.
            if (event.getDate() != null) {
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setText(event.getDate().getValue());
            } else {
                holder.tvDate.setVisibility(View.GONE);
            }
            // The listener captures this event and is replaced on every bind, so a recycled row
            // opens the event it currently shows.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent eventDetailsIntent = new Intent(mContext, EventDetailActivity.class);
                    eventDetailsIntent.putExtra("NID", event.getNid());
                    mContext.startActivity(eventDetailsIntent);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is 1 for the carousel plus the number of current events, but only when
        // current_events is non-null. For example, 4 current events give 5 rows, while a null list
        // gives 0 rows even if main events exist.
        int size = 0;
        if (mEventsData != null && mEventsData.getCurrent_events() != null) {
            size = 1;
            ArrayList<Event> eventsList = mEventsData.getCurrent_events();
            if (eventsList != null) {
                size = size + eventsList.size();
            }
        }
        return size;
    }

    public class EventsViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView ivEventThumb;
        public final TextView tvEventTitle;
        public final ImageView ivLocation;
        public final TextView tvAddress;
        public final TextView tvDate;

        public EventsViewHolder(View view) {
            super(view);
            mView = view;
            ivEventThumb = (ImageView) view.findViewById(R.id.img_view);
            tvEventTitle = (TextView) view.findViewById(R.id.tv_event_title);
            ivLocation = (ImageView) view.findViewById(R.id.iv_location);
            tvAddress = (TextView) view.findViewById(R.id.tv_event_address);
            tvDate = (TextView) view.findViewById(R.id.tv_event_date);
        }

        @Override
        public String toString() {
            return "";
        }
    }

    public class MainEventsViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ViewPager mViewPager;
        public final CirclePageIndicator pageIndicator;

        public MainEventsViewHolder(View view) {
            super(view);
            mView = view;
            mViewPager = (ViewPager) view.findViewById(R.id.pager_dashboard);
            pageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);

        }

        @Override
        public String toString() {
            return "";
        }
    }

    /**
     * Only replaces the reference; the RecyclerView redraws after the caller calls a notify
     * method.
     */
    public void setEventData(EventsData eventsData) {
        this.mEventsData = eventsData;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the carousel.
        return position == 0 ? 0 : 1;
    }


}
