/*
 * Shows exactly two rows: row 0 is a WebView that loads the event detail page for nid, and row 1
 * holds a horizontal nested list of upcoming events. Binding the details row opens a progress
 * dialog, kept in mProgressDialog. The WebViewClient dismisses it when the page finishes or fails,
 * and a later bind dismisses the older dialog first. The upcoming row gets a new
 * UpComingEventsListAdapter built from the list given at construction. The page callbacks cast the
 * context to Activity, so the adapter must be created with an Activity.
 */
package com.obdarel.looparabia.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.Event;

import java.util.ArrayList;

public class EventsDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = EventsDetailsAdapter.class.getSimpleName();
    /**
     * Set once in the constructor and never replaced; when it is null, the upcoming row is left
     * unbound.
     */
    private ArrayList<Event> upComingEventsList;
    private Event currentEvent;
    private int currentPos;
    private Context mContext;
    private final String nid;
    /**
     * The details row's loading dialog, dismissed when the row is bound again.
     */
    private ProgressDialog mProgressDialog;

    public EventsDetailsAdapter(Context context, String nid, ArrayList<Event> upComingEventsList) {
        this.mContext = context;
        this.nid = nid;
        this.upComingEventsList = upComingEventsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 inflates artical_content, whose root EventDetailViewHolder casts to WebView. Type
        // 1 inflates the upcoming-events row.
        switch (viewType) {
            case 0:
                View eventDetailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.artical_content, parent, false);
                return new EventDetailViewHolder(eventDetailView);
            case 1:
                View upComingEventView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_detail_upcoming_events, parent, false);
                return new UpComingEventsViewHolder(upComingEventView);
        }

        return new UpComingEventsViewHolder(null);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Switches on the holder's own type, which getItemViewType set from the position.
        switch (holder.getItemViewType()) {
            case 0:
                bindEventDetails((EventDetailViewHolder) holder);
                break;

            case 1:
                bindUpComingEventsData((UpComingEventsViewHolder) holder, upComingEventsList, position);
                break;

            default:
                break;
        }
    }


    private void bindEventDetails(EventDetailViewHolder holder) {

        // A new progress dialog is shown on every bind of the details row. It closes when the page
        // finishes or fails, or when the row is bound again (the new client no longer reaches it).
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Each WebViewClient keeps this local reference, so it dismisses the dialog made in its
        // own bind and not whichever one mProgressDialog holds later.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        mProgressDialog = progressDialog;
        progressDialog.setMessage("Loading...");
        progressDialog.show();


        holder.mView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The isFinishing check skips dismissing the dialog once the Activity is closing.
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    // Shows the WebView's error description in a short toast, then closes the
                    // dialog so it does not stay on screen.
                    Toast.makeText(mContext, "Error:" + description, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        });

        Log.d(TAG, "Html url for event details = https://www.events-portal.example/event_detail_mobile.html?nid=" + nid + "#");

        // The event id is appended as the nid query parameter of the detail page.
        holder.mView.loadUrl("https://www.events-portal.example/event_detail_mobile.html?nid=" + nid + "#");
        // JavaScript and DOM storage are switched on for the loaded page.
        holder.mView.getSettings().setJavaScriptEnabled(true);
        holder.mView.getSettings().setDomStorageEnabled(true);
        // Swallow move events so the page does not scroll inside the list
        holder.mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true only for ACTION_MOVE consumes drags, while down and up events
                // still reach the WebView, so taps on the page keep working.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
    }


    private void bindUpComingEventsData(UpComingEventsViewHolder holder, ArrayList<Event> listUpcomingEvents, int position) {

        if (listUpcomingEvents != null) {
            // An empty list hides the heading, but the nested list still gets an adapter, which
            // then has nothing to show.
            if (listUpcomingEvents.isEmpty()) {
                holder.txtUpcomingEvents.setVisibility(View.GONE);
            } else {
                holder.txtUpcomingEvents.setVisibility(View.VISIBLE);
            }

            UpComingEventsListAdapter eventsListAdapter = new UpComingEventsListAdapter(mContext, listUpcomingEvents);
            // The nested list scrolls horizontally, in normal (not reversed) order.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.rvUpComingEvents.getContext(), LinearLayoutManager.HORIZONTAL, false);
            holder.rvUpComingEvents.setLayoutManager(linearLayoutManager);
            holder.rvUpComingEvents.setAdapter(eventsListAdapter);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at two whatever the upcoming list holds; an empty list only hides
        // the heading.
        return 2;

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the web details row; every other position uses the upcoming-events type.
        return (position == 0) ? 0 : 1;
    }

    public class EventDetailViewHolder extends RecyclerView.ViewHolder {
        public final WebView mView;

        public EventDetailViewHolder(View itemView) {
            super(itemView);
            // The inflated root itself is the WebView, so the layout's top element must be a
            // WebView for this cast to succeed.
            mView = (WebView) itemView;
        }
    }

    public class UpComingEventsViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final RecyclerView rvUpComingEvents;
        public final TextView txtUpcomingEvents;


        public UpComingEventsViewHolder(View view) {
            super(view);
            mView = view;
            rvUpComingEvents = (RecyclerView) view.findViewById(R.id.rv_upcoming_events);
            txtUpcomingEvents = (TextView) view.findViewById(R.id.tv_up_coming_event);

        }

        @Override
        public String toString() {
            return "";
        }
    }
}
