/*
 * Checks the events home in EventsListActivity: the current events with their main-events pager,
 * the past events, the user's own events after login, and the menu path to the calendar. The page
 * helper switches the ViewPager, waits until that page's fragment has a list with rows, and lays
 * it out so rows can be found by text. Logged out there are 2 pages; logged in a third, index 2,
 * lists the user's events. A failed first load is shown as an alert dialog.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdarel.looparabia.activities.events.CalendarEventsActivity;
import com.obdarel.looparabia.activities.events.EventDetailActivity;
import com.obdarel.looparabia.activities.events.EventsListActivity;
import com.obdarel.looparabia.adapters.DashboardPagerAdapter;
import com.obdarel.looparabia.util.AppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 27: events home with current (and main) events, past events, my events; the way to the calendar. */
@RunWith(RobolectricTestRunner.class)
public class EventsListActivityTest extends StubServerTest {
    static EventsListActivity open() {
        return StubServerProcess.launch(EventsListActivity.class, null).get();
    }

    /** Shows page i and returns its list once it has rows, laid out. */
    static RecyclerView page(EventsListActivity a, int i) throws Exception {
        ViewPager pager = a.findViewById(R.id.view_pager);
        // false switches without a smooth scroll, so the page is current at once.
        pager.setCurrentItem(i, false);
        StubServerProcess.await(() -> {
            // The fragment's view is null until it is created, so the poll checks for null before
            // looking up the list.
            View v = ((DashboardPagerAdapter) pager.getAdapter()).getItem(i).getView();
            RecyclerView list = v == null ? null : (RecyclerView) v.findViewById(R.id.rv_event_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = ((DashboardPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.rv_event_list);
        // The list is laid out tall so all its rows have views for the text searches.
        Reader.layout(list, 6000);
        return list;
    }

    @Test
    public void currentWithMainEventsThenPastThenTheCalendar() throws Exception {
        AppSharedPreference.getInstance().putBoolean("user_logged_in", false);
        EventsListActivity a = open();
        // Logged out only current and past pages exist: 2.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());

        RecyclerView current = page(a, 0);
        // row 0: the main events' pager; then the current events, next month's among them
        ViewPager main = current.getChildAt(0).findViewById(R.id.pager_dashboard);
        // Row 0 of the current list is a pager of main events, with at least two.
        assertTrue(main.getAdapter().getCount() >= 2);
        assertNotNull(QuizListActivityTest.find(current, "Lantern festival"));
        assertNull(QuizListActivityTest.find(current, "Spring book fair"));
        QuizListActivityTest.find(current, "Lantern festival").performClick();
        View row = (View) QuizListActivityTest.find(current, "Lantern festival").getParent().getParent();
        // The row is the title's grandparent; clicking it opens the event's detail with that
        // event's nid, 811 here.
        row.performClick();
        // getNextStartedActivity returns the intent the row click started.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("811", detail.getStringExtra("NID"));

        RecyclerView past = page(a, 1);
        assertNotNull(QuizListActivityTest.find(past, "Spring book fair"));
        assertNotNull(QuizListActivityTest.find(past, "Harbour jazz night"));
        assertNull(QuizListActivityTest.find(past, "Lantern festival"));
        // Past events hide the edit icon.
        assertEquals(View.GONE, past.getChildAt(0).findViewById(R.id.ic_edit).getVisibility());

        shadowOf(a).clickMenuItem(R.id.action_calendar);
        assertEquals(CalendarEventsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedFirstLoadIsShown() throws Exception {
        AppSharedPreference.getInstance().putBoolean("user_logged_in", false);
        // With the server stopped the first load fails; the finally block restarts it even if no
        // dialog appears.
        StubServerProcess.stop();
        try {
            open();
            StubServerProcess.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            StubServerProcess.start();
        }
    }

    @Test
    public void myEventsAfterLogin() throws Exception {
        AccountSteps.logInSession();
        String uid = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, null);
        // The uid in the title makes the event name unique to this test's user.
        CreateEventActivityTest.create("My picnic " + uid);
        EventsListActivity a = open();
        RecyclerView mine = page(a, 2);
        // A new user has exactly one own event, the one just created.
        assertEquals(1, mine.getAdapter().getItemCount());
        assertNotNull(QuizListActivityTest.find(mine, "My picnic " + uid));
        // A new event is listed with the status Pending, and its edit icon shows.
        assertNotNull(QuizListActivityTest.find(mine, "Pending"));
        assertTrue(mine.getChildAt(0).findViewById(R.id.ic_edit).getVisibility() == View.VISIBLE);

        // The row, recycled for an event without a status (a past one), hides its edit icon.
        RecyclerView.ViewHolder row = mine.findViewHolderForAdapterPosition(0);
        // Page 1 is the past events; binding its first event into the own-events row shows that a
        // row without a status hides the icon.
        page(a, 1).getAdapter().bindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.ic_edit).getVisibility());
    }
}
