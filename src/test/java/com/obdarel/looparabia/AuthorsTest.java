/*
 * Tests of the author screens. A JavaScriptInterface built on an article page receives author JSON
 * the way the page's script would send it, and must start AuthorDetailsActivity; that screen's
 * button starts AuthorArticlesActivity. That list loads Sara's six articles in pages. The paging
 * tests check that it settles at exactly six rows after the last page, after a pause and resume
 * during loading, and after a failed page is asked for again.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obdarel.looparabia.activities.ArticleDetailsActivity;
import com.obdarel.looparabia.activities.AuthorArticlesActivity;
import com.obdarel.looparabia.activities.AuthorDetailsActivity;
import com.obdarel.looparabia.network.service.NetworkRequest;
import com.obdarel.looparabia.util.JavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 21: the article page's bridge opens an author's details; their articles load page by page,
 * and paging stops at the last page.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorsTest extends StubServerTest {
    @Test
    public void theBridgeOpensTheAuthorAndTheirArticlesArePaged() throws Exception {
        AccountSteps.newDevice();
        ArticleDetailsActivity page = Reader.open(ArticleDetailsActivity.class, new Intent().putExtra("NID", "101"));
        // The JSON carries the id, name, type, designation and bio; the name and designation must
        // then show on the details screen.
        new JavaScriptInterface(page).openAuthorDetails("{\"source_user_id\":\"501\",\"source_name\":\"Sara Haddad\","
                + "\"source\":\"expert\",\"source_designation\":\"Science editor\",\"source_bio\":\"Writes about energy.\"}");
        Intent details = StubServerProcess.awaitStarted(page);
        assertEquals(AuthorDetailsActivity.class.getName(), details.getComponent().getClassName());

        // The intent the bridge started is reused to open the details screen, so its extras pass
        // along as sent.
        AuthorDetailsActivity author = Reader.open(AuthorDetailsActivity.class, details);
        Reader.layout(author);
        assertNotNull(Reader.text(author, "Sara Haddad"));
        assertNotNull(Reader.text(author, "Science editor"));
        author.findViewById(R.id.btn_view_articles).performClick();
        Intent articles = StubServerProcess.awaitStarted(author);
        assertEquals(AuthorArticlesActivity.class.getName(), articles.getComponent().getClassName());

        // Six articles by Sara: a page of five, then the last page of one, then no more requests.
        AuthorArticlesActivity list = Reader.open(AuthorArticlesActivity.class, articles);
        // Six rows can also mean five articles plus a loading row. So the test idles, lays out
        // again and needs both the first page's and the last page's titles.
        StubServerProcess.await(() -> { Reader.layout(list); return Reader.rows(list) == 6; });
        StubServerProcess.idleFor(1500);
        Reader.layout(list);
        assertEquals(6, Reader.rows(list));
        assertNotNull(Reader.text(list, "Desert solar farm now powers 100,000 homes"));
        assertNotNull(Reader.text(list, "Calligraphy classes fill up fast"));
    }

    /**
     * Extras for Sara's list without going through the details screen. Tests copy it with new
     * Intent(SARA), so setClass never changes the shared constant.
     */
    private static final Intent SARA = new Intent().putExtra("AUTHOR_ID", "501").putExtra("AUTHOR_TYPE", "expert");

    @Test
    public void comingBackWhileTheNextPageLoadsShowsEachArticleOnce() throws Exception {
        // The controller is kept so the activity can be taken through its lifecycle by hand.
        ActivityController<AuthorArticlesActivity> c = StubServerProcess.launch(AuthorArticlesActivity.class,
                new Intent(SARA).setClass(RuntimeEnvironment.getApplication(), AuthorArticlesActivity.class));
        AuthorArticlesActivity list = c.get();
        // The first page of five, and the loading row of the next; then the user leaves and comes back.
        StubServerProcess.await(() -> { Reader.layout(list); return Reader.rows(list) == 6; });
        // Leaves and returns while the second page is in flight. The list must still settle at six
        // rows, so no article is added twice.
        c.pause().stop().restart().resume();
        StubServerProcess.idleFor(1500);
        Reader.layout(list);
        assertEquals(6, Reader.rows(list));
        assertNotNull(Reader.text(list, "How phones count your steps"));
        assertNotNull(Reader.text(list, "Calligraphy classes fill up fast"));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        AuthorArticlesActivity list = Reader.open(AuthorArticlesActivity.class, new Intent(SARA));
        StubServerProcess.await(() -> { Reader.layout(list); return Reader.rows(list) == 6; });
        // Stopping the server makes the pending page request fail, which should bring up the
        // no-connection dialog. The finally restarts the server even if that wait fails, so later
        // tests still have one.
        StubServerProcess.stop();
        try {
            AccountSteps.awaitDialog(NetworkRequest.MESSAGE_NO_INTERNET_CONNECTION);
        } finally {
            StubServerProcess.start();
        }
        // The user scrolls to the end of the list again.
        Reader.layout(Reader.root(list), 300);
        ((RecyclerView) list.findViewById(R.id.list_search_result)).scrollBy(0, 5000);
        // The last page's title plus six rows means the failed page was fetched again and its
        // article added once.
        StubServerProcess.await(() -> { Reader.layout(list); return Reader.text(list, "Calligraphy classes fill up fast") != null; });
        assertEquals(6, Reader.rows(list));
    }
}
