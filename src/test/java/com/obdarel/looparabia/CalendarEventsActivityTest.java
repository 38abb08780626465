/*
 * Tests of the events calendar. Its grid is a CaldroidSampleCustomFragment in the place_holder
 * container, whose adapter exposes the shown month's dates and events. Helpers compute months
 * relative to today, wait until the adapter shows a month with its reply, build a day's cell and
 * count its visible dots. Tests move between months through the title's date picker or the pager
 * and compare dot counts with the server's events. The last test checks that creating an event
 * while logged out leads to login.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdarel.looparabia.activities.LoginActivity;
import com.obdarel.looparabia.activities.events.CalendarEventsActivity;
import com.obdarel.looparabia.fragments.events.CaldroidSampleCustomAdapter;
import com.obdarel.looparabia.fragments.events.CaldroidSampleCustomFragment;
import com.obdarel.looparabia.util.AppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

import hirondelle.date4j.DateTime;

/** Job 29: the month grid with event dots, moving between months, a day's events; creating needs login. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventsActivityTest extends StubServerTest {
    /**
     * Looks up the fragment in its container on every call; the cast fails if another fragment
     * sits there.
     */
    private static CaldroidSampleCustomFragment calendar(CalendarEventsActivity a) {
        return (CaldroidSampleCustomFragment) a.getSupportFragmentManager().findFragmentById(R.id.place_holder);
    }

    /** Month (0-based, as Calendar) months from now. */
    private static Calendar month(int fromNow) {
        // Pinning the day to 1 gives every result the first of a month. For example, on 31 March,
        // month(1) is 1 April.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DATE, 1);
        c.add(Calendar.MONTH, fromNow);
        return c;
    }

    /** Waits until the page on screen shows that month with its reply's events, and returns it. */
    private static CaldroidSampleCustomAdapter shown(CalendarEventsActivity a, Calendar m) throws Exception {
        StubServerProcess.await(() -> {
            CaldroidSampleCustomAdapter ad = (CaldroidSampleCustomAdapter) calendar(a).getAdapter();
            // The adapter's month is 1-based and Calendar's is 0-based, hence the +1. A null item
            // list means that month's reply has not arrived, so both conditions must hold.
            return ad.shows(m.get(Calendar.MONTH) + 1, m.get(Calendar.YEAR)) && ad.getCalendarItemList() != null;
        });
        return (CaldroidSampleCustomAdapter) calendar(a).getAdapter();
    }

    /** The cell of that day of the shown month, drawn. */
    private static View cell(CaldroidSampleCustomAdapter ad, Calendar m, int day) {
        // Matching year and month as well as day skips any cell with the same day number from
        // another month. getView with no recycled view builds a fresh cell.
        for (int i = 0; i < ad.getDatetimeList().size(); i++) {
            DateTime d = ad.getDatetimeList().get(i);
            if (d.getYear() == m.get(Calendar.YEAR) && d.getMonth() == m.get(Calendar.MONTH) + 1 && d.getDay() == day) {
                return ad.getView(i, null, null);
            }
        }
        throw new AssertionError("no cell for day " + day);
    }

    /** The number of dots a cell shows. */
    private static int dots(View cell) {
        int n = 0;
        // At most three dots show. Day 15 has four events, so it shows three dots and "+1", and
        // its day dialog lists four.
        for (int id : new int[]{R.id.txt_item_1, R.id.txt_item_2, R.id.txt_item_3}) {
            n += cell.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    private static void swipe(CalendarEventsActivity a, int by) {
        // Moves the pager by this many pages from the current one, like a swipe; a negative number
        // goes back.
        calendar(a).getDateViewPager().setCurrentItem(calendar(a).getDateViewPager().getCurrentItem() + by);
    }

    @Test
    public void dotsOfTheMonthAndADaysEvents() throws Exception {
        CalendarEventsActivity a = StubServerProcess.launch(CalendarEventsActivity.class, null).get();
        Calendar now = month(0);
        CaldroidSampleCustomAdapter ad = shown(a, now);
        View busy = cell(ad, now, 15);
        assertEquals(3, dots(busy));
        TextView more = busy.findViewById(R.id.txt_item_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("+1", more.getText().toString());
        assertEquals(1, dots(cell(ad, now, 16)));
        assertEquals(0, dots(cell(ad, now, 14)));

        // Tapping the busy day's cell opens a dialog listing that day's events.
        busy.performClick();
        Dialog day = ShadowDialog.getLatestDialog();
        assertTrue(day.isShowing());
        assertEquals(4, ((RecyclerView) day.findViewById(R.id.rv_event_list)).getAdapter().getItemCount());

        // the month title opens a picker that moves the grid to the month picked
        calendar(a).getMonthTitleTextView().performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar next = month(1);
        // Sets the picker to the first of next month; the positive button then moves the grid
        // there.
        picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, dots(cell(shown(a, next), next, 12)));
    }

    @Test
    public void afterAMonthSwipeTheGridShowsThatMonthsDots() throws Exception {
        CalendarEventsActivity a = StubServerProcess.launch(CalendarEventsActivity.class, null).get();
        Calendar now = month(0);
        Calendar next = month(1);
        shown(a, now);

        swipe(a, 1);
        CaldroidSampleCustomAdapter ad = shown(a, next);
        // Next month has two events on the 12th, one on the 6th and none on the 15th, unlike this
        // month.
        assertEquals(2, dots(cell(ad, next, 12)));
        assertEquals(0, dots(cell(ad, next, 15)));
        assertEquals(1, dots(cell(ad, next, 6)));

        swipe(a, 1);
        Calendar later = month(2);
        ad = shown(a, later);
        // Days 1 to 28 exist in every month, so the check fits any month. The month two ahead must
        // show no dots on any of them.
        for (int day = 1; day <= 28; day++) {
            assertEquals("day " + day, 0, dots(cell(ad, later, day)));
        }

        // Swiping back two pages must again show this month's three dots on the 15th.
        swipe(a, -2);
        assertEquals(3, dots(cell(shown(a, now), now, 15)));
    }

    @Test
    public void fromThe31stASwipeShowsTheNextMonth() throws Exception {
        CalendarEventsActivity a = StubServerProcess.launch(CalendarEventsActivity.class, null).get();
        shown(a, month(0));
        // Starting from 31 January, one month forward must land in February. A plain day carry
        // would turn 31 February into early March.
        int year = month(0).get(Calendar.YEAR) + 1;
        calendar(a).getMonthTitleTextView().performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, Calendar.JANUARY, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown(a, new GregorianCalendar(year, Calendar.JANUARY, 1));

        swipe(a, 1);
        shown(a, new GregorianCalendar(year, Calendar.FEBRUARY, 1));
    }

    @Test
    public void creatingWithoutLoginAsksForLogin() throws Exception {
        // The logged-out state is written to preferences before launch.
        AppSharedPreference.getInstance().putBoolean("user_logged_in", false);
        CalendarEventsActivity a = StubServerProcess.launch(CalendarEventsActivity.class, null).get();
        a.findViewById(R.id.btn_create_event).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        // Confirming the login dialog must start LoginActivity.
        AccountSteps.pressOk(login);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
