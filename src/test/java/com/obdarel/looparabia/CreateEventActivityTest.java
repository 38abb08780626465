/*
 * Tests creating and editing events against the stub server, always as a logged-in user. The first
 * test fills the form with a looked-up venue, two picked dates and a gallery picture, and then
 * finds the event in the user's events list. The second seeds an event with `create`, opens it for
 * editing from that list and changes only the title. The third checks that submitting while logged
 * out asks for login. `nextMonth` supplies the dates, `pick` drives the date dialog, and `myEvent`
 * reads the stored record back.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarel.looparabia.activities.events.CreateEventActivity;
import com.obdarel.looparabia.activities.events.EventsListActivity;
import com.obdarel.looparabia.model.Event;
import com.obdarel.looparabia.util.AppSharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Job 30: create an event (venue look-up, dates) and edit my own; both need login. */
@RunWith(RobolectricTestRunner.class)
public class CreateEventActivityTest extends StubServerTest {
    /**
     * Returns the given day of the month after the current one, keeping the current time of day.
     * Called in March with 9, for instance, it gives the 9th of April.
     */
    private static Calendar nextMonth(int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DATE, 1);
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DATE, day);
        return c;
    }

    /** Creates an event of the logged-in user as the create call does, on the 9th of next month. */
    static void create(String title) throws Exception {
        // Uses the pattern the form shows dates in, two-digit day, full English month name, comma
        // and year, with the same day for start and end.
        String date = new SimpleDateFormat("dd MMMM, yyyy", Locale.ENGLISH).format(nextMonth(9).getTime());
        JSONObject event = new JSONObject().put("uid", AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, null))
                .put("title", title).put("body", "About " + title).put("address", "Somewhere").put("start_date", date).put("end_date", date);
        // Posts straight to the API with the session token, so the event exists without going
        // through the form.
        assertTrue(AccountSteps.postWithSessionToken("event.json", event).getBoolean("success"));
    }

    /** The logged-in user's first event as the server has it. */
    private static JSONObject myEvent() throws Exception {
        return AccountSteps.call("GET", AccountSteps.API + "my-events-mobile-api.json?uid=" + AppSharedPreference.getInstance()
                .getString(AppSharedPreference.KEY_USER_ID, null), null).getJSONObject("data").getJSONArray("my_events").getJSONObject(0);
    }

    private static void pick(CreateEventActivity a, int field, Calendar day) {
        a.findViewById(field).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, matching what DatePickerDialog.updateDate expects, so
        // the values pass through unchanged.
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date-set callback, so the field shows the date before
        // the caller reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static RecyclerView myEvents() throws Exception {
        // Index 2 selects the page of EventsListActivity that lists the user's own events.
        return EventsListActivityTest.page(StubServerProcess.launch(EventsListActivity.class, null).get(), 2);
    }

    @Test
    public void createWithVenueAndDatesThenItIsMine() throws Exception {
        AccountSteps.logInSession();
        CreateEventActivity a = StubServerProcess.launch(CreateEventActivity.class, null).get();
        ((EditText) a.findViewById(R.id.et_event_title)).setText("Rooftop concert");
        ((EditText) a.findViewById(R.id.et_event_venue)).setText("venue-opera");
        a.findViewById(R.id.btn_find_venue).performClick();
        TextView address = a.findViewById(R.id.tv_event_address);
        // The address is filled in from the server's venue look-up, which can finish after the
        // click returns.
        StubServerProcess.await(() -> address.getText().toString().equals("Opera House, 1 Opera Way, Sample City"));
        pick(a, R.id.tv_start_date, nextMonth(2));
        pick(a, R.id.tv_end_date, nextMonth(3));
        GroupSteps.pickFromGallery(a, R.id.iv_event_picture, GroupSteps.PHOTO);
        // The end-date field must show the picked day in the same format that `create` uses.
        assertEquals(new SimpleDateFormat("dd MMMM, yyyy", Locale.ENGLISH).format(nextMonth(3).getTime()),
                ((TextView) a.findViewById(R.id.tv_end_date)).getText().toString());
        a.findViewById(R.id.btn_submit).performClick();
        StubServerProcess.await(a::isFinishing);

        RecyclerView mine = myEvents();
        assertNotNull(QuizListActivityTest.find(mine, "Rooftop concert"));
        assertNotNull(QuizListActivityTest.find(mine, "Opera House, 1 Opera Way, Sample City"));
        // The thumbnail path points into the uploads folder, which shows the picked picture was
        // uploaded.
        assertTrue(myEvent().getString("thumbnail").contains("/files/uploads/"));
    }

    @Test
    public void anEditedEventShowsItsNewTitleInMyEvents() throws Exception {
        AccountSteps.logInSession();
        create("Old title");
        EventsListActivity list = StubServerProcess.launch(EventsListActivity.class, null).get();
        // The first row's edit icon must start the form with the event as a serializable "EVENT"
        // extra.
        EventsListActivityTest.page(list, 2).getChildAt(0).findViewById(R.id.ic_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateEventActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Old title", ((Event) edit.getSerializableExtra("EVENT")).getTitle());

        CreateEventActivity a = StubServerProcess.launch(CreateEventActivity.class, edit).get();
        EditText title = a.findViewById(R.id.et_event_title);
        assertEquals("Old title", title.getText().toString());
        // The description comes from `create`, which sets the body to "About " plus the title.
        assertEquals("About Old title", ((EditText) a.findViewById(R.id.et_event_description)).getText().toString());
        title.setText("New title");
        a.findViewById(R.id.btn_submit).performClick();
        StubServerProcess.await(a::isFinishing);

        RecyclerView mine = myEvents();
        assertNotNull(QuizListActivityTest.find(mine, "New title"));
        assertNull(QuizListActivityTest.find(mine, "Old title"));
        // Only the title was changed, so the stored body must keep its old value.
        assertEquals("About Old title", myEvent().getString("body"));
    }

    @Test
    public void sendingWithoutLoginAsksForLogin() throws Exception {
        // Clearing the logged-in flag is enough for the form to ask for login before sending.
        AppSharedPreference.getInstance().putBoolean("user_logged_in", false);
        CreateEventActivity a = StubServerProcess.launch(CreateEventActivity.class, null).get();
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getString(R.string.util_login_required_message), AccountSteps.dialogText());
    }
}
