/*
 * Draws each day cell of a Caldroid month grid with up to three coloured event markers and a "+N"
 * overflow count, and opens a dialog listing a day's events when its cell is tapped. getView
 * styles the cell's date and background through updateCellItem, then shows markers according to
 * the CalendarItem at the same grid position. Those items arrive later through setCalendarItemList
 * and are dropped by setAdapterDateTime when the page moves to another month. Until they arrive,
 * cells show plain dates from the base class's datetimeList. The dialog lists the day's events
 * with the nested DialogEventListAdapter, and each of its rows opens EventDetailActivity.
 */
package com.obdarel.looparabia.fragments.events;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.events.EventDetailActivity;
import com.obdarel.looparabia.model.CalendarItem;
import com.obdarel.looparabia.model.Event;
import com.obdarel.looparabia.views.EmptyRecyclerView;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.squareup.picasso.Picasso;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CaldroidSampleCustomAdapter extends CaldroidGridAdapter {

    /**
     * Items for this page's cells, indexed by the same grid position as datetimeList; null while
     * the current month's data has not been supplied.
     */
    private List<CalendarItem> calendarItemList;

    public CaldroidSampleCustomAdapter(Context context, int month, int year,
                                       Map<String, Object> caldroidData,
                                       Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    /**
     * Builds or reuses a cell, resets it and styles it for its date; markers and a click handler
     * are set only when calendarItemList is present.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // For reuse
        View cellView = convertView;

        // Inflate the view if null
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            cellView = inflater.inflate(R.layout.element_custom_cell, null);
        }

        TextView textItem1 = (TextView) cellView.findViewById(R.id.txt_item_1);
        TextView textItem2 = (TextView) cellView.findViewById(R.id.txt_item_2);
        TextView textItem3 = (TextView) cellView.findViewById(R.id.txt_item_3);
        TextView textItemMore = (TextView) cellView.findViewById(R.id.txt_item_more);

        // Hidden first because a recycled cell may still show the markers of the date it held
        // before.
        textItem1.setVisibility(View.INVISIBLE);
        textItem2.setVisibility(View.INVISIBLE);
        textItem3.setVisibility(View.INVISIBLE);
        textItemMore.setVisibility(View.INVISIBLE);

        TextView textDate = (TextView) cellView.findViewById(R.id.txt_date);
        // Black is the default; updateCellItem then greys out-of-month dates or applies the
        // disabled or selected colour.
        textDate.setTextColor(Color.BLACK);
        if (getCalendarItemList() == null) {
            // Without items the cell is styled from the base class's own date for this position,
            // and it gets no markers or click handler here.
            updateCellItem(cellView, datetimeList.get(position), textItem1, textItem2, textItem3, textItemMore, textDate);
            return cellView;
        }
        // get(position) assumes the list covers every grid cell; a shorter list throws
        // IndexOutOfBoundsException.
        CalendarItem calendarItem = getCalendarItemList().get(position);

        updateCellItem(cellView, calendarItem.getDateTime(), textItem1, textItem2, textItem3, textItemMore, textDate);
        if (calendarItem != null) {
            List<Event> eventList = calendarItem.getEventList();

            if (eventList != null) {
                // Zero events matches no branch, so all markers stay hidden from the reset above.
                // Example: 5 events shows all three markers and "+2" (5 - 3). Only visibility and
                // the overflow text change here; textItem1 to textItem3 get no text.
                int eventCount = eventList.size();
                if (eventCount == 1) { //TYPE_1
                    textItem1.setVisibility(View.VISIBLE);
                    textItem2.setVisibility(View.INVISIBLE);
                    textItem3.setVisibility(View.INVISIBLE);
                    textItemMore.setVisibility(View.INVISIBLE);

                } else if (eventCount == 2) { //TYPE 2
                    textItem1.setVisibility(View.VISIBLE);
                    textItem2.setVisibility(View.VISIBLE);
                    textItem3.setVisibility(View.INVISIBLE);
                    textItemMore.setVisibility(View.INVISIBLE);

                } else if (eventCount == 3) { //TYPE 3

                    textItem1.setVisibility(View.VISIBLE);
                    textItem2.setVisibility(View.VISIBLE);
                    textItem3.setVisibility(View.VISIBLE);
                    textItemMore.setVisibility(View.INVISIBLE);
                } else if (eventCount > 3) {
                    textItem1.setVisibility(View.VISIBLE);
                    textItem2.setVisibility(View.VISIBLE);
                    textItem3.setVisibility(View.VISIBLE);
                    textItemMore.setVisibility(View.VISIBLE);
                    textItemMore.setText("+" + (eventCount - 3));
                }
            }
        }

        // The list is read again when the cell is tapped, so the dialog shows the items set for
        // this position at that moment.
        cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTime date = getCalendarItemList().get(position).getDateTime();
                List<Event> eventList = getCalendarItemList().get(position).getEventList();
                showDialogWithEventList(eventList, date);
            }
        });


        return cellView;
    }

    /**
     * A null or empty list gets a short toast instead of a dialog, so the dialog's adapter always
     * receives at least one event.
     */
    private void showDialogWithEventList(List<Event> eventList, DateTime dateTime) {
        if (eventList == null || eventList.isEmpty()) {
            Toast.makeText(context, "No events on the date", Toast.LENGTH_SHORT).show();
            return;
        }

        // The title is a two-digit day, the short month name and the year. The DateTime is turned
        // into milliseconds in the default time zone, the same zone Calendar and SimpleDateFormat
        // use, so the formatted day matches the cell.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime.getMilliseconds(TimeZone.getDefault()));

        View dialogView = LayoutInflater.from(context).inflate(R.layout.fragment_cal_event_list, null);
        // The translucent, title-less theme leaves the header to the layout's own title text and
        // close icon.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(dialogView);
        dialog.show();
        ((TextView) dialogView.findViewById(R.id.txt_title)).setText(formatter.format(calendar.getTime()));
        ImageView imgClose = ((ImageView) dialogView.findViewById(R.id.img_close));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        EmptyRecyclerView recyclerView = (EmptyRecyclerView) dialogView.findViewById(R.id.rv_event_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setEmptyView(dialogView.findViewById(R.id.txt_empty));
        recyclerView.setAdapter(new DialogEventListAdapter(context, eventList));

    }


    /**
     * Styles one cell in layers. Month membership sets the marker colours. Disabled dates (before
     * minDateTime, after maxDateTime or listed in disableDates) then get the disabled look, and
     * selected dates override the background with sky blue. Only dates that are neither disabled
     * nor selected get today's red border or the plain cell background. setCustomResources runs
     * last, so its per-date settings win.
     */
    private void updateCellItem(View convertView, DateTime dateTime, TextView textItem1, TextView textItem2,
                                TextView textItem3, TextView textItemMore, TextView textDate) {
        Resources resources = context.getResources();

        // Saved because setBackgroundResource can replace the view's padding with the new
        // drawable's padding; it is restored near the end.
        int paddingTop = convertView.getPaddingTop();
        int paddingLeft = convertView.getPaddingLeft();
        int paddingBottom = convertView.getPaddingBottom();
        int paddingRight = convertView.getPaddingRight();

        // month is the page's 1-based month, as in shows(); days from neighbouring months that
        // fill the grid get grey markers and a darker grey date.
        if (dateTime.getMonth() != month) {
            textDate.setTextColor(resources.getColor(R.color.caldroid_darker_gray));
            textItem1.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_circle));
            textItem2.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_circle));
            textItem3.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_circle));
            textItemMore.setTextColor(Color.parseColor("#AEAEAE"));

        } else {
            textItem1.setBackground(context.getResources().getDrawable(R.drawable.bg_voilet_circle));
            textItem2.setBackground(context.getResources().getDrawable(R.drawable.bg_pink_circle));
            textItem3.setBackground(context.getResources().getDrawable(R.drawable.bg_green_circle));
            textItemMore.setTextColor(Color.BLACK);
        }

        boolean shouldResetDiabledView = false;
        boolean shouldResetSelectedView = false;

        // Customize for disabled dates and date outside min/max dates
        if ((minDateTime != null && dateTime.lt(minDateTime))
                || (maxDateTime != null && dateTime.gt(maxDateTime))
                || (disableDates != null && disableDates.indexOf(dateTime) != -1)) {

            textDate.setTextColor(CaldroidFragment.disabledTextColor);
            // -1 means no disabled background drawable has been configured on CaldroidFragment, so
            // the local disable_cell drawable is used.
            if (CaldroidFragment.disabledBackgroundDrawable == -1) {
                convertView.setBackgroundResource(R.drawable.disable_cell);
            } else {
                convertView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
            }

            // Today keeps a red border even when disabled, drawn on a grey background.
            if (dateTime.equals(getToday())) {
                convertView
                        .setBackgroundResource(R.drawable.red_border_gray_bg);
            }

        } else {
            shouldResetDiabledView = true;
        }

        // Customize for selected dates
        if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
            convertView.setBackgroundColor(resources
                    .getColor(R.color.caldroid_sky_blue));

            textDate.setTextColor(Color.BLACK);

        } else {
            shouldResetSelectedView = true;
        }

        // Only a date that is neither disabled nor selected gets here. Both branches set a
        // background, which also clears a recycled cell's previous look.
        if (shouldResetDiabledView && shouldResetSelectedView) {
            // Customize for today
            if (dateTime.equals(getToday())) {
                convertView.setBackgroundResource(R.drawable.red_border);
            } else {
                convertView.setBackgroundResource(R.drawable.cell_bg);
            }
        }

        // Day of the month only, for example "7".
        textDate.setText("" + dateTime.getDay());

        // Restore the padding saved before the background was changed
        convertView.setPadding(paddingLeft, paddingTop, paddingRight,
                paddingBottom);

        // Set custom color if required
        setCustomResources(dateTime, convertView, textDate);
    }

    /**
     * Caldroid re-points a page's adapter at another month on swipes and jumps; the old month's
     * items go, and the new month's come with its own reply.
     */
    @Override
    public void setAdapterDateTime(DateTime dateTime) {
        // Cleared before the base call so that no redraw for the new month can index the previous
        // month's items.
        calendarItemList = null;
        super.setAdapterDateTime(dateTime);
    }

    /**
     * Whether this page shows the given month (1-based) of the given year.
     */
    public boolean shows(int month, int year) {
        return this.month == month && this.year == year;
    }

    public List<CalendarItem> getCalendarItemList() {
        return calendarItemList;
    }

    /**
     * The items must be for the month this page shows, in grid order; notifyDataSetChanged redraws
     * every cell with the new markers.
     */
    public void setCalendarItemList(List<CalendarItem> calendarItemList) {
        this.calendarItemList = calendarItemList;
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so rows can start EventDetailActivity through the outer
     * adapter's context.
     */
    public class DialogEventListAdapter extends RecyclerView.Adapter<DialogEventListAdapter.EventsViewHolder> {

        private Context mContext;

        private List<Event> eventArrayList;

        /**
         * The list is kept by reference, and getItemCount reads it on every layout.
         */
        public DialogEventListAdapter(Context mContext, List<Event> eventArrayList) {
            this.mContext = mContext;
            this.eventArrayList = eventArrayList;
        }

        @Override
        public EventsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_event_list, parent, false);

            return new EventsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final EventsViewHolder viewHolder, int position) {
            // The holder keeps its bound event so the click listener opens whichever event the row
            // shows at click time.
            viewHolder.event = eventArrayList.get(position);
            viewHolder.txtEventTitle.setText(viewHolder.event.getTitle());
            viewHolder.txtEventAddress.setText(viewHolder.event.getAddress());
            viewHolder.txtEventDate.setText(viewHolder.event.getDate().getValue());

            // Picasso shows the small placeholder while the thumbnail loads.
            if (viewHolder.event.getThumbnailSmall() != null)
                Picasso.with(mContext).load(viewHolder.event.getThumbnailSmall()).placeholder(R.drawable.placeholder_small).into(viewHolder.imgView);
            else {
                // A recycled row shows no earlier event's picture.
                Picasso.with(mContext).cancelRequest(viewHolder.imgView);
                viewHolder.imgView.setImageResource(R.drawable.placeholder_small);
            }

            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EventDetailActivity.class);
                    // The detail screen is told which event to show by its nid, under the "NID"
                    // key.
                    intent.putExtra("NID", viewHolder.event.getNid());
                    context.startActivity(intent);

                }
            });

        }

        @Override
        public int getItemCount() {
            return eventArrayList.size();
        }

        /**
         * Looks up the row's views once per inflated row, so binding needs no further findViewById
         * calls.
         */
        public class EventsViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            private final ImageView imgView;
            private final TextView txtEventTitle;
            private final TextView txtEventAddress;
            private final TextView txtEventDate;

            public Event event;

            public EventsViewHolder(View view) {
                super(view);
                mView = view;
                imgView = (ImageView) view.findViewById(R.id.img_view);
                txtEventTitle = (TextView) view.findViewById(R.id.tv_event_title);
                txtEventAddress = (TextView) view.findViewById(R.id.tv_event_address);
                txtEventDate = (TextView) view.findViewById(R.id.tv_event_date);
            }

        }
    }

}
