/*
 * Tests of the saved-articles screen. A helper bookmarks articles from their details pages, then
 * the saved list must show their titles and a count label. A ReadLaterRecyclerViewAdapter built in
 * the test must open the tapped article. Removing a row through its confirm dialog must lower the
 * count both on screen and after reopening.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdarel.looparabia.activities.ArticleDetailsActivity;
import com.obdarel.looparabia.activities.BookmarkArticlesActivity;
import com.obdarel.looparabia.adapters.ReadLaterRecyclerViewAdapter;
import com.obdarel.looparabia.model.Article_News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Job 22: the saved articles' list and count, and removing one. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkArticlesActivityTest extends StubServerTest {
    /**
     * Opens the article and waits until the given related title is laid out, as a sign the page
     * has loaded. It then taps the bookmark item and idles a second for the request.
     */
    private static void save(String nid, String related) throws Exception {
        ArticleDetailsActivity a = Reader.open(ArticleDetailsActivity.class, new Intent().putExtra("NID", nid));
        StubServerProcess.await(() -> { Reader.layout(a); return Reader.text(a, related) != null; });
        shadowOf(a).clickMenuItem(R.id.action_bookmark);
        StubServerProcess.idleFor(1000);
    }

    @Test
    public void theSavedListCountsItsArticlesAndRemovesOne() throws Exception {
        AccountSteps.logInSession();
        save("104", "How phones count your steps");
        save("107", "Book fair opens with record crowds");

        BookmarkArticlesActivity saved = Reader.open(BookmarkArticlesActivity.class, new Intent());
        StubServerProcess.await(() -> { Reader.layout(saved); return Reader.rows(saved) == 2; });
        // The label is plural for two, "2 Articles", and singular for one, "1 Article".
        assertEquals("2 Articles", ((TextView) saved.findViewById(R.id.tv_number)).getText().toString());
        assertNotNull(Reader.text(saved, "Students build a weather satellite"));
        assertNotNull(Reader.text(saved, "Museum night: a guide"));

        // A read-later list of them opens the article whose picture is tapped, heading or row.
        Article_News museum = new Gson().fromJson("{\"nid\":\"107\",\"title\":\"Museum night: a guide\","
                + "\"category\":\"Culture\",\"category_color\":\"#2E7D32\"}", Article_News.class);
        RecyclerView later = new RecyclerView(saved);
        later.setLayoutManager(new LinearLayoutManager(saved));
        // The same article twice gives two rows, and each position's picture must open NID 107.
        later.setAdapter(new ReadLaterRecyclerViewAdapter(saved, Arrays.asList(museum, museum)));
        Reader.layout(later, 4000);
        // getNextStartedActivity removes the intent it returns, so each pass sees the one its own
        // click started.
        for (int i = 0; i < 2; i++) {
            later.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_view).performClick();
            assertEquals("107", shadowOf(saved).getNextStartedActivity().getStringExtra("NID"));
        }

        // Takes the first remove icon and walks up its parents until one holds a title view. That
        // records which article is being removed.
        android.view.View remove = Reader.all(Reader.root(saved), v -> v.getId() == R.id.iv_remove).get(0);
        android.view.View row = remove;
        while (row.findViewById(R.id.txt_title) == null) {
            row = (android.view.View) row.getParent();
        }
        String removed = ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
        remove.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms removal. The label is checked after a short idle, while the
        // row count is polled.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServerProcess.idleFor(200);
        assertEquals("1 Article", ((TextView) saved.findViewById(R.id.tv_number)).getText().toString());
        StubServerProcess.await(() -> { Reader.layout(saved); return Reader.rows(saved) == 1; });

        // A fresh screen must list only the remaining article and not the removed title, so the
        // removal reached the server.
        BookmarkArticlesActivity again = Reader.open(BookmarkArticlesActivity.class, new Intent());
        StubServerProcess.await(() -> { Reader.layout(again); return Reader.rows(again) == 1; });
        assertEquals("1 Article", ((TextView) again.findViewById(R.id.tv_number)).getText().toString());
        assertNull(Reader.text(again, removed));
    }
}
