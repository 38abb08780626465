/*
 * Shows events in a RecyclerView, one row per Event, filling title, address, status, date and
 * thumbnail in onBindViewHolder. Each holder keeps the Event it was last bound to, and both click
 * paths read it. Tapping the row opens the detail screen or, for a status other than Approved, a
 * notice dialog. Tapping the edit icon goes through this adapter's own onClick, which takes the
 * Event from the icon's tag and opens the create screen with it. The list is kept by reference, as
 * passed in.
 */
package com.obdarel.looparabia.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.events.CreateEventActivity;
import com.obdarel.looparabia.activities.events.EventDetailActivity;
import com.obdarel.looparabia.model.Event;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Implements View.OnClickListener so one adapter instance can serve as the edit icon listener for
 * every row; the icon's tag says which event was tapped.
 */
public class PastEventsListAdapter extends RecyclerView.Adapter<PastEventsListAdapter.EventsViewHolder> implements View.OnClickListener{

    private Context mContext;
    /**
     * May be null, in which case getItemCount reports no rows; onBindViewHolder indexes it by
     * adapter position.
     */
    private List<Event> eventArrayList;

    public PastEventsListAdapter(Context context, List<Event> eventArrayList) {
        super();
        this.mContext = context;
        this.eventArrayList = eventArrayList;
    }

    @Override
    public EventsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_list, parent, false);
        return new EventsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EventsViewHolder viewHolder, final int position) {

        // Rewritten on each bind, so a recycled holder refers to the event it now shows, and the
        // row click listener reads it at click time.
        viewHolder.event = eventArrayList.get(position);

        // Titles may carry HTML entities; unescapeHtml4 turns, for example, &amp; into & before
        // display.
        viewHolder.txtEventTitle.setText(StringEscapeUtils.unescapeHtml4(viewHolder.event.getTitle()));

        String address = viewHolder.event.getAddress();

        // Each branch sets every affected view, because a recycled row would otherwise keep the
        // previous event's icon and text.
        if(!TextUtils.isEmpty(address)){

            viewHolder.ivLocation.setVisibility(View.VISIBLE);
            viewHolder.txtEventAddress.setText(address);
        }else{
            viewHolder.ivLocation.setVisibility(View.GONE);
            viewHolder.txtEventAddress.setText("");
        }

        // A non-empty status shows the status label and the edit icon. A null or empty status
        // hides both.
        if(viewHolder.event.getStatus()!=null && viewHolder.event.getStatus().length()>0){

            viewHolder.txtEventStatus.setVisibility(View.VISIBLE);

            viewHolder.imgEdit.setVisibility(View.VISIBLE);
            viewHolder.imgEdit.setTag(viewHolder.event);
            viewHolder.imgEdit.setOnClickListener(this);

            // Compared ignoring case, so approved or APPROVED also get the green background; any
            // other non-empty status gets light blue.
            if(viewHolder.event.getStatus().equalsIgnoreCase("Approved")){
                viewHolder.txtEventStatus.setBackgroundColor(mContext.getResources().getColor(R.color.green_800));
            }else{
                viewHolder.txtEventStatus.setBackgroundColor(mContext.getResources().getColor(R.color.light_blue_A200));
            }

            viewHolder.txtEventStatus.setText(viewHolder.event.getStatus());
        }else{
            viewHolder.txtEventStatus.setVisibility(View.GONE);
            viewHolder.imgEdit.setVisibility(View.GONE);
        }

        if(viewHolder.event.getDate()!=null){
            viewHolder.txtEventDate.setVisibility(View.VISIBLE);
            viewHolder.txtEventDate.setText(viewHolder.event.getDate().getValue());
        }else{
            viewHolder.txtEventDate.setVisibility(View.GONE);
        }

        // Picasso loads the thumbnail in the background and shows the small placeholder until it
        // arrives.
        Picasso.with(mContext).load(viewHolder.event.getThumbnailSmall())
                .placeholder(R.drawable.placeholder_small)
                .into(viewHolder.imgView);

        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-null status other than Approved, empty included, shows the approval
                // notice; a null status or Approved opens the details.
                if(viewHolder.event.getStatus()!=null && (!viewHolder.event.getStatus().equalsIgnoreCase("Approved"))){

                    displayPendingEventDialog();

                }else {

                    Intent intent = new Intent(mContext, EventDetailActivity.class);
                    // The detail screen gets the event's nid under the key NID.
                    intent.putExtra("NID", viewHolder.event.getNid());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * The Ok button has no listener, so it only dismisses the dialog.
     */
    private void displayPendingEventDialog() {

        new AlertDialog.Builder(mContext)
                .setTitle("Alert")
                .setMessage("Event is sent for approval, you can review it after moderation")
                .setPositiveButton("Ok", null)
                .create()
                .show();

    }

    @Override
    public int getItemCount() {
        return ((eventArrayList == null) ? 0 : eventArrayList.size());
    }

    @Override
    public void onClick(View v) {

        // Only the edit icon registers this adapter as its listener; the id check keeps other
        // views from starting the edit screen.
        if(v.getId() == R.id.ic_edit){

            // The Event from the tag set during binding is passed as the EVENT extra to the create
            // screen.
            mContext.startActivity(new Intent(mContext, CreateEventActivity.class).putExtra("EVENT",(Event) v.getTag()));
        }
    }

    /**
     * Looks up each child view once per inflated row so binding can set them directly.
     */
    public class EventsViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imgView;
        private final TextView txtEventTitle;
        private final TextView txtEventAddress;
        private final TextView txtEventDate;
        private final TextView txtEventStatus;
        public final View mView;
        public Event event;
        private final ImageView imgEdit;
        private final ImageView ivLocation;


        public EventsViewHolder(View view) {
            super(view);
            mView = view;

            imgView = (ImageView) view.findViewById(R.id.img_view);
            imgEdit = (ImageView) view.findViewById(R.id.ic_edit);
            txtEventTitle = (TextView) view.findViewById(R.id.tv_event_title);
            txtEventAddress = (TextView) view.findViewById(R.id.tv_event_address);
            txtEventDate = (TextView) view.findViewById(R.id.tv_event_date);
            txtEventStatus = (TextView) view.findViewById(R.id.tv_event_status);
            ivLocation = (ImageView) view.findViewById(R.id.iv_location);

        }
    }
}
