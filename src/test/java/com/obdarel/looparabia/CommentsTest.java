/*
 * Runs the comment features of article 101's page against the stub server. Tests open the page
 * through `page`, which waits until the related articles have shown, and open the full comment
 * list through `allComments`, which expands every thread so that replies have rows. Each new
 * comment or reply ends in a thank-you dialog that `awaitThanks` waits for and closes. To see what
 * was stored, a test opens the page again and reads the new list. One test reuses the reply row
 * the list built to check how the adapter recycles a view for a reply without a picture.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.obdarel.looparabia.activities.ArticleDetailsActivity;
import com.obdarel.looparabia.activities.LoginActivity;
import com.obdarel.looparabia.adapters.CommentsExpandableListAdapter;
import com.obdarel.looparabia.model.Comments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Job 17: AllCommentsFragment lists an article's comments with their replies, a logged-in reader
 * posts a comment from the article page and replies to one from the list (CommentsExpandableListAdapter),
 * and a logged-out reader logs in from the page's login panel and comments there.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends StubServerTest {
    /** Article 101's page, its related articles (News) shown. */
    private static ActivityController<ArticleDetailsActivity> page() throws Exception {
        // The controller is returned rather than the activity so that one test can pause, stop and
        // later restart this same page around a login.
        ActivityController<ArticleDetailsActivity> page = Robolectric.buildActivity(ArticleDetailsActivity.class,
                new Intent().putExtra("NID", "101")).setup();
        ArticleDetailsActivity a = page.get();
        // The related article's title marks that the page has finished loading, and later clicks
        // rely on that.
        StubServerProcess.await(() -> { Reader.layout(a); return Reader.text(a, "New metro line opens next month") != null; });
        return page;
    }

    private static ArticleDetailsActivity open() throws Exception {
        return page().get();
    }

    /** "View all comments" on the page opens AllCommentsFragment; its groups expanded. */
    private static ExpandableListView allComments(ArticleDetailsActivity a, String shown) throws Exception {
        // The list view only exists once the fragment is shown, so the wait checks for both the
        // list and the expected text.
        a.findViewById(R.id.tv_view_all_comments).performClick();
        StubServerProcess.await(() -> {
            Reader.layout(a);
            ExpandableListView list = (ExpandableListView) a.findViewById(R.id.elv_all_comments);
            return list != null && Reader.text(a, shown) != null;
        });
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.elv_all_comments);
        // Every group is expanded so that reply rows are created and their text can be found by
        // the callers.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            list.expandGroup(i);
        }
        // A second layout gives the newly expanded children their views before the list is
        // returned.
        Reader.layout(a);
        return list;
    }

    private static void awaitThanks() throws Exception {
        // Dismissing the dialog keeps it from being taken as the latest dialog in later steps.
        AccountSteps.awaitDialog("Thank you for your comment. It will be reviewed by an admin.").dismiss();
    }

    @Test
    public void allCommentsListsTheCommentsWithTheirReplies() throws Exception {
        AccountSteps.newDevice();
        ArticleDetailsActivity a = open();
        ExpandableListView list = allComments(a, "Good news for the whole city.");
        // Two levels up from the reply's text is the reply's row, which is later handed back to
        // the adapter as a recycled view.
        View reply = (View) Reader.text(a, "And more panels are coming next year.").getParent().getParent();
        assertNotNull(Reader.text(a, "Omar Khalil"));

        // The reply's row, recycled for a reply without a picture, shows the placeholder and not
        // the avatar it showed.
        ArrayList<Comments> thread = new Gson().fromJson("[{\"cid\":\"1\",\"comment\":\"Good news for the whole city.\","
                + "\"replies\":[{\"cid\":\"7\",\"author\":\"Reader\",\"comment\":\"No picture here.\"}]}]",
                new TypeToken<ArrayList<Comments>>() { }.getType());
        // The one-comment thread has a single reply with no picture field, unlike the reply row
        // that is reused here.
        CommentsExpandableListAdapter replies = new CommentsExpandableListAdapter(thread);
        replies.getGroupView(0, true, null, list);
        // The reply row that showed an avatar is passed as the convert view. The image must switch
        // to the placeholder, or a stale avatar would stay on a recycled row.
        replies.getChildView(0, 0, true, reply, list);
        assertEquals(R.drawable.placeholder_small, Reader.image((ImageView) reply.findViewById(R.id.civ_user_profile)));
    }

    @Test
    public void aPostedCommentAndAReplyAreListed() throws Exception {
        AccountSteps.logInSession();
        ArticleDetailsActivity a = open();
        ((EditText) a.findViewById(R.id.edt_comments)).setText("Cheaper power at last.");
        a.findViewById(R.id.btn_submit).performClick();
        awaitThanks();

        ArticleDetailsActivity again = open();
        // A fresh page is opened because the list is fetched when the page opens, so the new
        // comment shows only there.
        allComments(again, "Cheaper power at last.");
        // Reply to the first comment from the list.
        Reader.all(Reader.root(again), v -> v.getId() == R.id.iv_reply).get(0).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.edt_comments)).setText("Panels on every school too.");
        reply.findViewById(R.id.btn_submit).performClick();
        awaitThanks();
        // The reply dialog must close once the reply is accepted.
        assertEquals(false, reply.isShowing());

        ArticleDetailsActivity third = open();
        allComments(third, "Cheaper power at last.");
        assertNotNull(Reader.text(third, "Panels on every school too."));
        // The reply that was already stored must still be listed beside the new one.
        assertNotNull(Reader.text(third, "And more panels are coming next year."));
    }

    @Test
    public void loggingInFromTheLoginPanelShowsTheFormOnTheSamePage() throws Exception {
        String mail = AccountSteps.signedUp("secret123");
        ActivityController<ArticleDetailsActivity> page = page();
        ArticleDetailsActivity a = page.get();
        // A logged-out reader sees no comment form, only the login panel.
        assertEquals(View.GONE, a.findViewById(R.id.comment_layout).getVisibility());
        a.findViewById(R.id.btn_login).performClick();
        Intent asked = StubServerProcess.awaitStarted(a);
        assertEquals("com.obdarel.looparabia.activities.LoginActivity", asked.getComponent().getClassName());
        // The page is moved to the stopped state while the login screen runs, as it would be
        // behind another activity.
        page.pause().stop();
        LoginActivity login = AccountSteps.loginScreen(asked, mail, "secret123");
        login.findViewById(R.id.btn_login).performClick();
        StubServerProcess.await(login::isFinishing);

        // The same page instance resumes. The comment form must appear without reopening the page,
        // so the page has to check the login state again on resume.
        page.restart().start().resume();
        Reader.layout(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.comment_layout).getVisibility());
        ((EditText) a.findViewById(R.id.edt_comments)).setText("Logged in just now.");
        a.findViewById(R.id.btn_submit).performClick();
        awaitThanks();
        allComments(open(), "Logged in just now.");
    }
}
