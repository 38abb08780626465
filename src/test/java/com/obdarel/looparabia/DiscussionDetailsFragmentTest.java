/*
 * Walks through group discussions with GroupSteps and AccountSteps: a creation refused in a group
 * the user has not joined, a created discussion listed in its group's second tab, and a comment
 * that appears once the discussion is reopened. The open helper wraps a discussion nid in a
 * LoopGroupData.Discussions and launches GroupParticipantsActivity with DataTag 7, which shows
 * that discussion, then waits for an exact row count. With no comments that count is 2; with one
 * comment it is 3, where position 2 is the comment form.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.obdarel.looparabia.activities.loopclub.CreateDiscussionActivity;
import com.obdarel.looparabia.activities.loopclub.GroupParticipantsActivity;
import com.obdarel.looparabia.activities.loopclub.LoopGroupDetailsActivity;
import com.obdarel.looparabia.model.LoopGroupData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 33: discussions: start one, list them, read one with its comments, comment on it. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionDetailsFragmentTest extends StubServerTest {
    /** The discussion screen as a group's discussion list opens it; waits for its rows. */
    private static RecyclerView open(LoopGroupData group, String discussionNid, int rows) throws Exception {
        // Discussions is an inner class, so it needs an enclosing LoopGroupData; only nid is
        // filled, which is all the screen is given to load.
        LoopGroupData.Discussions d = group.new Discussions();
        d.nid = discussionNid;
        GroupParticipantsActivity a = StubServerProcess.launch(GroupParticipantsActivity.class,
                new Intent().putExtra("GROUP_DATA", d).putExtra("DataTag", 7)).get();
        RecyclerView list = a.findViewById(R.id.list);
        // An exact count is awaited so the test continues only once every expected row, comments
        // included, has arrived.
        StubServerProcess.await(() -> GroupSteps.rows(list) == rows);
        // The list is laid out tall so all its rows have views for the text searches that follow.
        Reader.layout(list, 6000);
        return list;
    }

    @Test
    public void aDiscussionIsStartedAndListedInItsGroup() throws Exception {
        GroupSteps.loggedIn();
        // not a member of group 301: refused, and told so
        CreateDiscussionActivity refused = StubServerProcess.launch(CreateDiscussionActivity.class,
                new Intent().putExtra("GROUP_DATA", GroupSteps.group("301"))).get();
        ((EditText) refused.findViewById(R.id.et_title)).setText("Mine?");
        ((EditText) refused.findViewById(R.id.et_description)).setText("Not yours.");
        refused.findViewById(R.id.btn_create_discussion).performClick();
        // The refusal shows an error dialog, which is confirmed so it does not stay in front of
        // the next screen.
        AccountSteps.pressOk(AccountSteps.awaitDialog("Error occured while creating discussion"));
        // newGroup creates a group the user is a member of, so a discussion there is accepted.
        String nid = GroupSteps.newGroup("Origami", "pal@example.com");
        CreateDiscussionActivity c = StubServerProcess.launch(CreateDiscussionActivity.class,
                new Intent().putExtra("GROUP_DATA", GroupSteps.group(nid))).get();
        ((EditText) c.findViewById(R.id.et_title)).setText("Cranes or frogs?");
        ((EditText) c.findViewById(R.id.et_description)).setText("Pick the first fold.");
        c.findViewById(R.id.btn_create_discussion).performClick();
        // On success the create screen finishes with RESULT_OK.
        StubServerProcess.await(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

        LoopGroupData group = new LoopGroupData();
        group.nid = nid;
        LoopGroupDetailsActivity details = StubServerProcess.launch(LoopGroupDetailsActivity.class,
                new Intent().putExtra("GROUP_DATA", group)).get();
        // Waiting for no dialog text and two tabs means the group details have loaded without an
        // error.
        StubServerProcess.await(() -> AccountSteps.dialogText().isEmpty()
                && ((android.support.design.widget.TabLayout) details.findViewById(R.id.tab_layout)).getTabCount() == 2);
        Reader.layout(details.findViewById(R.id.view_pager), 6000);
        ((android.support.v4.view.ViewPager) details.findViewById(R.id.view_pager)).setCurrentItem(1);
        Reader.layout(details.findViewById(R.id.view_pager), 6000);
        assertNotNull(QuizListActivityTest.find(details.findViewById(R.id.view_pager), "Cranes or frogs?"));
        // The new discussion shows a relative time of "a moment ago".
        assertNotNull(QuizListActivityTest.find(details.findViewById(R.id.view_pager), "a moment ago"));

        // 2 rows: the new discussion and its comment form, since it has no comments yet.
        RecyclerView list = open(GroupSteps.group(nid), GroupSteps.group(nid).discussions.get(0).nid, 2);
        assertNotNull(QuizListActivityTest.find(list, "Pick the first fold."));
    }

    @Test
    public void aNewCommentShowsAfterRefresh() throws Exception {
        GroupSteps.loggedIn();
        LoopGroupData group = GroupSteps.group("300");
        RecyclerView list = open(group, "400", 3);
        assertNotNull(QuizListActivityTest.find(list, "Which sensor kit should we buy?"));
        assertNotNull(QuizListActivityTest.find(list, "The light sensor kit is the cheapest."));

        // In the 3-row list the discussion is first, the existing comment second and the comment
        // form at position 2.
        RecyclerView.ViewHolder form = list.findViewHolderForAdapterPosition(2);
        ((EditText) form.itemView.findViewById(R.id.edt_comments)).setText("I vote for the wheel kit.");
        form.itemView.findViewById(R.id.btn_submit).performClick();
        // If no dialog is showing, the expected text is compared with an empty string so the
        // failure names the missing message.
        assertEquals("Your comment has been posted.", AccountSteps.awaitDialog("posted").isShowing()
                ? AccountSteps.dialogText() : "");
        // The launched screens are closed before reopening, so the next open reads the discussion
        // afresh.
        StubServerProcess.closeLaunched();

        // 4 rows now: the discussion, the earlier comment, the new comment and the form.
        RecyclerView again = open(group, "400", 4);
        assertNotNull(QuizListActivityTest.find(again, "I vote for the wheel kit."));
        assertTrue(QuizListActivityTest.find(again, "2 Comments") != null);
    }
}
