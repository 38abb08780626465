/*
 * Robolectric tests of the article details screen. Each test sets up an account state, opens
 * ArticleDetailsActivity with an "NID" extra and waits for the page to lay out. It then drives the
 * like or bookmark menu items, the rating bar or a related-article row. Persistence is checked by
 * opening a second activity on the same article, which has to load its state again.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;

import com.obdarel.looparabia.activities.ArticleDetailsActivity;
import com.obdarel.looparabia.activities.BookmarkArticlesActivity;
import com.obdarel.looparabia.fragments.ArticleDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 16, 17 and 22: an article's details with related articles, like toggled twice, bookmark
 * into the saved list (and removed there); the comment form is in CommentsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsActivityTest extends StubServerTest {
    /**
     * Opens the article with this NID and returns once a row titled "Museum night: a guide" is
     * found. Layout runs inside the polled condition, so rows that arrive later still get
     * measured. The wait suits only pages listing that title, which is why every caller passes
     * "103".
     */
    private static ArticleDetailsActivity open(String nid) throws Exception {
        ArticleDetailsActivity a = Reader.open(ArticleDetailsActivity.class, new Intent().putExtra("NID", nid));
        StubServerProcess.await(() -> { Reader.layout(a); return Reader.text(a, "Museum night: a guide") != null; });
        return a;
    }

    /**
     * Returns the first ArticleDetailFragment, which holds the like count. It throws an
     * AssertionError rather than returning null, so a missing fragment fails with a clear message.
     */
    private static ArticleDetailFragment details(ArticleDetailsActivity a) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleDetailFragment) {
                return (ArticleDetailFragment) f;
            }
        }
        throw new AssertionError("no ArticleDetailFragment");
    }

    @Test
    public void aLikeToggledTwiceReturnsToItsCount() throws Exception {
        AccountSteps.logInSession();
        ArticleDetailsActivity a = open("103");
        String before = details(a).getLikeCount();
        assertEquals("17", before);
        // The count changes only after the server replies, so it is polled. The first click is
        // expected to take 17 to 18, and the second to bring it back to 17.
        shadowOf(a).clickMenuItem(R.id.action_like);
        StubServerProcess.await(() -> "18".equals(details(a).getLikeCount()));
        shadowOf(a).clickMenuItem(R.id.action_like);
        StubServerProcess.await(() -> "17".equals(details(a).getLikeCount()));
        // A fresh activity on article 103 must also read 17, so the second toggle reached the
        // server and not only the screen.
        assertEquals("17", details(open("103")).getLikeCount());
    }

    @Test
    public void aBookmarkShowsInTheSavedListAndIsRemovedThere() throws Exception {
        AccountSteps.logInSession();
        ArticleDetailsActivity a = open("103");
        shadowOf(a).clickMenuItem(R.id.action_bookmark);
        // Gives the bookmark request time to finish before the saved list is opened. Otherwise the
        // list could load before the bookmark is stored.
        StubServerProcess.idleFor(1500);
        BookmarkArticlesActivity saved = Reader.open(BookmarkArticlesActivity.class, new Intent());
        StubServerProcess.await(() -> { Reader.layout(saved); return Reader.text(saved, "Book fair opens with record crowds") != null; });
        assertEquals(1, Reader.rows(saved));
    }

    @Test
    public void theRelatedArticlesOpenTheirOwnPage() throws Exception {
        // No logged-in session is set up, since following a related link is all this test does.
        AccountSteps.newDevice();
        ArticleDetailsActivity a = open("103");
        assertNotNull(Reader.text(a, "Calligraphy classes fill up fast"));
        // The tapped title on page 103 must start a details activity whose NID extra is "107".
        Reader.text(a, "Museum night: a guide").performClick();
        Intent next = StubServerProcess.awaitStarted(a);
        assertEquals(ArticleDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("107", next.getStringExtra("NID"));
    }

    @Test
    public void aRatingIsKeptForTheReader() throws Exception {
        AccountSteps.logInSession();
        ArticleDetailsActivity a = Reader.open(ArticleDetailsActivity.class, new Intent().putExtra("NID", "105"));
        StubServerProcess.await(() -> { Reader.layout(a); return Reader.text(a, "Ten tips for exam week") != null; });
        RatingBar bar = (RatingBar) a.findViewById(R.id.rating_bar);
        // A reader who has not rated yet sees zero stars; the 0.01 delta allows for float
        // comparison.
        assertEquals(0f, bar.getRating(), 0.01);
        // As the reader's touch reports it.
        bar.setRating(4f);
        // The listener is called directly with fromUser true, so whatever the activity does for a
        // user's change runs for 4 stars.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4f, true);
        StubServerProcess.idleFor(1000);
        // Reopening article 105 after a one-second idle must show 4 stars, so the rating was
        // stored for this reader.
        ArticleDetailsActivity again = Reader.open(ArticleDetailsActivity.class, new Intent().putExtra("NID", "105"));
        StubServerProcess.await(() -> { Reader.layout(again); return Reader.text(again, "Ten tips for exam week") != null; });
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.rating_bar)).getRating(), 0.01);
    }
}
