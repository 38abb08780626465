/*
 * Opens an event page for nid 812 and checks its two parts: a WebView loading the event's web page
 * and a strip of upcoming events without the opened one. The upcoming list is requested half a
 * second after opening, so the main looper is advanced past that before the list is read. A card
 * is finally rebound by a new adapter with an event that has no picture.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.obdarel.looparabia.activities.events.EventDetailActivity;
import com.obdarel.looparabia.adapters.UpComingEventsListAdapter;
import com.obdarel.looparabia.model.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** Job 28: an event's page with the upcoming events, the opened one left out. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest extends StubServerTest {
    @Test
    public void theEventPageAndTheOtherUpcomingEvents() throws Exception {
        Intent intent = new Intent().putExtra("NID", "812");
        EventDetailActivity a = StubServerProcess.launch(EventDetailActivity.class, intent).get();
        // The nid field holds the NID extra the activity was started with.
        assertEquals("812", a.nid);
        // the upcoming events are asked for half a second after the page opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        StubServerProcess.await(() -> list.getAdapter() != null);
        Reader.layout(list, 6000);

        // Child 0 of the list is the WebView; child 1 holds the upcoming strip.
        WebView page = (WebView) list.getChildAt(0);
        // The page URL carries the event's nid and ends with a bare "#".
        assertEquals("https://www.events-portal.example/event_detail_mobile.html?nid=812#",
                shadowOf(page).getLastLoadedUrl());
        RecyclerView upcoming = list.getChildAt(1).findViewById(R.id.rv_upcoming_events);
        // wide enough for every card of the strip
        upcoming.measure(android.view.View.MeasureSpec.makeMeasureSpec(40000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY));
        upcoming.layout(0, 0, 40000, 600);
        assertNotNull(QuizListActivityTest.find(upcoming, "Lantern festival"));
        assertNotNull(QuizListActivityTest.find(upcoming, "Charity run"));
        // Titles absent from the strip show what the list leaves out, the opened event among them.
        assertNull(QuizListActivityTest.find(upcoming, "Photography workshop"));
        assertNull(QuizListActivityTest.find(upcoming, "Spring book fair"));

        // A card recycled for an event without a picture shows the placeholder.
        RecyclerView.ViewHolder card = upcoming.findViewHolderForAdapterPosition(0);
        Event noPicture = new Gson().fromJson("{\"nid\":\"813\",\"title\":\"Charity run\"}", Event.class);
        // Binding an event with only nid and title into an existing card must replace its picture
        // with the placeholder.
        new UpComingEventsListAdapter(a, new ArrayList<>(Collections.singletonList(noPicture))).bindViewHolder(card, 0);
        assertEquals(R.drawable.placeholder_small, Reader.image((ImageView) card.itemView.findViewById(R.id.img_view)));
    }
}
