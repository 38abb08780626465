/*
 * Shows a month calendar, loads the events of each month it moves to and attaches them to the day
 * cells. A single Calendar, mSelectedCalendar, tracks the chosen day: onChangeMonth moves it and
 * triggers loadCalendarEvents, and the date picker opened from the month title sets it and moves
 * the calendar there. Each accepted reply replaces mEventList, which getDateWiseEventList then
 * reads once per shown date to build the items handed to the adapter. A floating button opens
 * CreateEventActivity for logged-in users and a login dialog otherwise.
 */
package com.obdarel.looparabia.activities.events;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.fragments.events.CaldroidSampleCustomAdapter;
import com.obdarel.looparabia.fragments.events.CaldroidSampleCustomFragment;
import com.obdarel.looparabia.model.CalendarItem;
import com.obdarel.looparabia.model.Event;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.AppUtils;
import com.roomorama.caldroid.CaldroidListener;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarEventsActivity extends AppCompatActivity {

    /**
     * Created anew in each onCreate; its state is restored from the saved bundle or set from
     * arguments before initCalendar attaches it.
     */
    CaldroidSampleCustomFragment caldroidSampleCustomFragment;
    /**
     * Replaced on each accepted reply and read by getDateWiseEventList; it is null until the first
     * reply arrives.
     */
    private ArrayList<Event> mEventList;
    private Calendar mSelectedCalendar;
    /**
     * Event start and end text must have this shape, with English month names whatever the device
     * locale.
     */
    private final String DATE_FORMAT = "dd MMMM, yyyy";
    private static final String TAG = "CalendarEventsActivity";


    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_events);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enable Up Navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        FloatingActionButton btnCreateEvent = (FloatingActionButton) findViewById(R.id.btn_create_event);
        btnCreateEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read on every tap, not once when the screen is created.
                if (!AppSharedPreference.getInstance().getBoolean("user_logged_in", false)) {
                    AppUtils.showLoginDialog(CalendarEventsActivity.this);
                } else {
                    Intent intent = new Intent(CalendarEventsActivity.this, CreateEventActivity.class);
                    startActivity(intent);
                }
            }
        });


        // Setup caldroid fragment
        caldroidSampleCustomFragment = new CaldroidSampleCustomFragment();

        // Setup arguments

        // If Activity is created after rotation
        if (savedInstanceState != null) {
            // Restores from the same key that onSaveInstanceState writes to.
            caldroidSampleCustomFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        }
        // If activity is created from fresh
        else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is 0-based, so for example 0 for January becomes 1 here, the same
            // 1-based form onChangeMonth receives.
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);

            caldroidSampleCustomFragment.setArguments(args);
        }

        initCalendar();
    }

    private void initCalendar() {
        // Must be set before setCustomResourceForDates, which reads it; at this point it holds the
        // current time, so today's cell is highlighted.
        mSelectedCalendar = Calendar.getInstance();

        setCustomResourceForDates();

        // Attach to the activity
        final FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // commit() only schedules the transaction, so the listener set below is in place before
        // the fragment's view is created.
        t.replace(R.id.place_holder, caldroidSampleCustomFragment);
        t.commit();



        // Setup listener
        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
            }

            @Override
            public void onChangeMonth(int month, int year) {
                // The month arrives 1-based and is stored 0-based. This is also the only place
                // events are loaded. The day is kept, but at most the new month's last day, so
                // the 31st never rolls into the month after.
                int day = mSelectedCalendar.get(Calendar.DATE);
                mSelectedCalendar.set(Calendar.DATE, 1);
                mSelectedCalendar.set(Calendar.MONTH, month - 1);
                mSelectedCalendar.set(Calendar.YEAR, year);
                mSelectedCalendar.set(Calendar.DATE, Math.min(day, mSelectedCalendar.getActualMaximum(Calendar.DATE)));
                loadCalendarEvents(mSelectedCalendar);
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

            @Override
            public void onCaldroidViewCreated() {
                // Styling runs only when the arrow button is present.
                if (caldroidSampleCustomFragment.getLeftArrowButton() != null) {
                    caldroidSampleCustomFragment.getLeftArrowButton().setBackgroundResource(R.drawable.ic_left);
                    caldroidSampleCustomFragment.getRightArrowButton().setBackgroundResource(R.drawable.ic_right);
                    caldroidSampleCustomFragment.getMonthTitleTextView().setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    caldroidSampleCustomFragment.getMonthTitleTextView().setTextSize(14);
                    caldroidSampleCustomFragment.getMonthTitleTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // DatePickerDialog and Calendar both count months from 0, so the month
                            // is passed as is and the picker opens on the selected day.
                            DatePickerDialog datePickerDialog = new DatePickerDialog(CalendarEventsActivity.this, datePicker,
                                    mSelectedCalendar.get(Calendar.YEAR), mSelectedCalendar.get(Calendar.MONTH),
                                    mSelectedCalendar.get(Calendar.DATE));
                            datePickerDialog.show();
                        }
                    });

                    LinearLayout headerContainer = (LinearLayout) caldroidSampleCustomFragment.getView().findViewById(R.id.calendar_title_view);
                    // dpToPx turns these values into pixels, so the padding follows the screen.
                    headerContainer.setPadding(0, dpToPx(10), 0, dpToPx(20));

                    TextView txtHeaderTitle = (TextView) headerContainer.findViewById(R.id.calendar_month_year_textview);
                    txtHeaderTitle.setTextSize(dpToPx(6));
                }
            }

        };
        caldroidSampleCustomFragment.setCaldroidListener(listener);
    }

    /**
     * Callers pass the field mSelectedCalendar. The month is sent 1-based as
     * text, for example Calendar.MONTH 0 becomes "1".
     */
    private void loadCalendarEvents(Calendar calendar) {
        // Month and year are captured now because mSelectedCalendar can change before the reply;
        // the reply is checked against these values, not the field's later ones.
        final int month = calendar.get(Calendar.MONTH) + 1, year = calendar.get(Calendar.YEAR);
        RequestManager.getCalendarEventList(CalendarEventsActivity.this, (calendar.get(Calendar.MONTH) + 1) + "",
                calendar.get(Calendar.YEAR) + "", new OnCompleteListener<WeData>() {


                    @Override
                    public void onComplete(WeData data) {

                        // A reply for a month no longer on screen is dropped; one with no list
                        // means the month has no events.
                        CaldroidSampleCustomAdapter adapter = (CaldroidSampleCustomAdapter) caldroidSampleCustomFragment.getAdapter();
                        if (adapter.shows(month, year)) {
                            mEventList = data.getEvent() != null ? data.getEvent() : new ArrayList<Event>();
                            // Attach the events of each shown date to its calendar cell
                            List<DateTime> dateTimeList = adapter.getDatetimeList();
                            List<CalendarItem> calendarItemList = new ArrayList<>();
                            // Every date in the adapter's list gets an item, with an empty event
                            // list on days that have no events.
                            for (int i=0; i<dateTimeList.size(); i++) {
                                DateTime dateTime = dateTimeList.get(i);
                                // This text is only passed on for logging in getDateWiseEventList.
                                String dateTimeStr = dateTime.format("DD MMMM, YYYY", Locale.ENGLISH);
                                CalendarItem calendarItem = new CalendarItem(dateTime, null);
                                List<Event> dateWiseEventList = getDateWiseEventList(dateTime, dateTimeStr);
                                calendarItem.setEventList(dateWiseEventList);
                                calendarItemList.add(calendarItem);
                            }
                            adapter.setCalendarItemList(calendarItemList);
                        }
                    }


                });
    }

    /**
     * Picks the events in mEventList whose inclusive range from start to end covers the given
     * date. Both sides are compared as milliseconds in the device time zone, and the start and end
     * dates parsed from DATE_FORMAT fall at the start of their day. For example, when the cell
     * date is at midnight, an event from the 3rd to the 5th matches the 3rd, 4th and 5th, and an
     * event whose start and end are the same day matches only that day.
     */
    private List<Event> getDateWiseEventList(DateTime dateTime, String dateTimeString) {
        List<Event> dateWiseEventList = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(dateTime.getMilliseconds(calendar.getTimeZone()));

        for (int i =0; i< mEventList.size(); i++) {
            Event event = mEventList.get(i);

            Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            Log.d(TAG, "EVENT at "+i + " = "+event.getTitle());

            Calendar startCalendar = Calendar.getInstance();
            Calendar endCalendar = Calendar.getInstance();

            // Both start at 0, so an event without a date, or whose end date fails to parse, keeps
            // an end at the epoch and matches no date after it.
            startCalendar.setTimeInMillis(0);
            endCalendar.setTimeInMillis(0);
            try {

                if (event.getDate()!= null) {
                    String startDate = event.getDate().getValue();
                    String endDate = event.getDate().getValue2();
                    Log.d(TAG, " EVENT start date = " + startDate);
                    Log.d(TAG, " EVENT end date = " + endDate);
                    Date sDate = simpleDateFormat.parse(startDate);
                    Date eDate = simpleDateFormat.parse(endDate);
                    startCalendar.setTime(sDate);
                    endCalendar.setTime(eDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            long cTimeInMillis = calendar.getTimeInMillis();
            long startTimeInMillis = startCalendar.getTimeInMillis();
            long endTimeInMillis = endCalendar.getTimeInMillis();
            Log.d(TAG, "EVENT cTimeInMillis DATE = "+dateTimeString);
            Log.d(TAG, "EVENT cTimeInMillis = "+cTimeInMillis);
            Log.d(TAG, "EVENT startTimeInMillis = "+startTimeInMillis);
            Log.d(TAG, "EVENT endTimeInMillis = "+endTimeInMillis);

            // The contains check, which uses Event's equals, keeps an event listed once even if
            // mEventList holds it twice.
            if (cTimeInMillis >= startTimeInMillis  && cTimeInMillis <= endTimeInMillis  && !dateWiseEventList.contains(event)) {
                Log.d(TAG, "adding event");

                dateWiseEventList.add(event);
            }
            Log.d(TAG, "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
        }

        return dateWiseEventList;
    }


    private void setCustomResourceForDates() {
        // At this point mSelectedCalendar still holds the moment initCalendar created it, so today
        // is marked.
        Date todayDate = mSelectedCalendar.getTime();

        if (caldroidSampleCustomFragment != null) {
            ColorDrawable green = new ColorDrawable(getResources().getColor(R.color.holo_green_lightest));
            caldroidSampleCustomFragment.setBackgroundDrawableForDate(green, todayDate);
            caldroidSampleCustomFragment.setTextColorForDate(android.R.color.white, todayDate);
        }
    }

    public void onCreateEventClicked(View view) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (caldroidSampleCustomFragment != null) {
            caldroidSampleCustomFragment.saveStatesToKey(outState,
                    "CALDROID_SAVED_STATE");
        }
    }


    /**
     * Sets year, month and day from the picker, whose month is 0-based like Calendar's, and then
     * moves the calendar to that date.
     */
    DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mSelectedCalendar.set(Calendar.YEAR, year);
            mSelectedCalendar.set(Calendar.MONTH, monthOfYear);
            mSelectedCalendar.set(Calendar.DATE, dayOfMonth);
            caldroidSampleCustomFragment.moveToDate(mSelectedCalendar.getTime());
        }
    };


    /**
     * Scales by the horizontal dpi over the 160 dpi baseline and rounds; for example, at 320 xdpi
     * the density is 2 and dpToPx(10) returns 20.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        int px = Math.round(dp * density);
        return px;
    }
}
