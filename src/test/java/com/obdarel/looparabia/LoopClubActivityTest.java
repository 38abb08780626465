/*
 * Tests the two-page group club screen against the stub server. list switches the ViewPager to a
 * page and returns that page fragment's RecyclerView. loadMore triggers the fragment's next-page
 * load, then advances the main looper past its delay. The tests count adapter rows to follow
 * paging: a first page holds 10 groups, and a loading row makes 11. Failures are forced by
 * stopping the server inside try/finally blocks, and each finally restarts it.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdarel.looparabia.activities.loopclub.CreateGroupActivity;
import com.obdarel.looparabia.activities.loopclub.LoopClubActivity;
import com.obdarel.looparabia.activities.loopclub.LoopGroupDetailsActivity;
import com.obdarel.looparabia.fragments.LoopClubFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Job 31: the public and my groups, paged, from the Pastime tab; a group opens its details. */
@RunWith(RobolectricTestRunner.class)
public class LoopClubActivityTest extends StubServerTest {
    private static RecyclerView list(LoopClubActivity club, int page) {
        ViewPager pager = club.findViewById(R.id.view_pager);
        // Switching the page and then idling lets the pager create and attach the fragment before
        // its view is read.
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        View v = ((LoopClubFragment) pager.getAdapter().instantiateItem(pager, page)).getView();
        return v.findViewById(R.id.list);
    }

    /** Loads the next page as scrolling to the end does (after its half-second delay). */
    private static void loadMore(LoopClubActivity club, int page) {
        ViewPager pager = club.findViewById(R.id.view_pager);
        ((LoopClubFragment) pager.getAdapter().instantiateItem(pager, page)).loadMore();
        // Advancing 600 ms covers the half-second delay before the page request goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void thePastimeTabOpensTheClub() {
        FragmentActivity host = Reader.pastimeTab();
        View root = host.findViewById(android.R.id.content);
        Reader.layout(root, 6000);
        Reader.clickRow(QuizListActivityTest.find(root, "LOOP CLUB"));
        assertEquals(LoopClubActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publicGroupsComePagedAndRefreshStartsAgainFromTheFirstPage() throws Exception {
        LoopClubActivity club = StubServerProcess.launch(LoopClubActivity.class, null).get();
        RecyclerView groups = list(club, 0);
        // The count is 10 after the first page and at least 12 once the second page arrives, so
        // the server holds more than 10 public groups.
        StubServerProcess.await(() -> GroupSteps.rows(groups) == 10);
        loadMore(club, 0);
        StubServerProcess.await(() -> GroupSteps.rows(groups) >= 12);

        LoopClubFragment page = (LoopClubFragment) ((ViewPager) club.findViewById(R.id.view_pager)).getAdapter()
                .instantiateItem((ViewPager) club.findViewById(R.id.view_pager), 0);
        // Refresh starts again from page one. The scroll made during that load must not add a
        // second page, so the count settles at exactly 10.
        page.onRefresh();
        // scrolled while the refresh loads
        groups.scrollBy(0, 3000);
        StubServerProcess.await(() -> GroupSteps.rows(groups) == 10);
        // pulled down just as the end was reached: the next page is not added to the new list
        page.loadMore();
        page.onRefresh();
        StubServerProcess.await(() -> GroupSteps.rows(groups) == 10);
        // The extra second of idling gives any late next-page reply time to arrive; the assertion
        // shows none was appended to the refreshed list.
        StubServerProcess.idleFor(1000);
        assertEquals(10, GroupSteps.rows(groups));
        loadMore(club, 0);
        StubServerProcess.await(() -> GroupSteps.rows(groups) >= 12);

        Reader.layout(groups, 6000);
        View gardening = QuizListActivityTest.find(groups, "Gardening club");
        assertNotNull(gardening);
        ((View) gardening.getParent()).performClick();
        Intent details = shadowOf(club).getNextStartedActivity();
        assertEquals(LoopGroupDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void aFailedFirstPageIsShown() throws Exception {
        StubServerProcess.stop();
        try {
            StubServerProcess.launch(LoopClubActivity.class, null);
            // The test passes as soon as any alert dialog appears, which is how the failed first
            // page shows itself.
            StubServerProcess.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            StubServerProcess.start();
        }
    }

    @Test
    public void aFailedPageOfMyGroupsIsAskedForAgain() throws Exception {
        GroupSteps.loggedIn();
        // Eleven groups make my-groups a page of 10 plus one more, so a second page exists for the
        // test to fail.
        for (int i = 0; i < 11; i++) {
            GroupSteps.newGroup("Walkers " + i, "friend@example.com");
        }
        LoopClubActivity club = StubServerProcess.launch(LoopClubActivity.class, null).get();
        RecyclerView mine = list(club, 1);
        StubServerProcess.await(() -> GroupSteps.rows(mine) == 10);
        StubServerProcess.stop();
        try {
            mine.scrollBy(0, 10000);
            // Right after the scroll the loading row is appended, so 10 + 1 = 11. Once the failed
            // request is handled the row is removed and the count returns to 10.
            assertEquals(11, GroupSteps.rows(mine));
            StubServerProcess.idleFor(600);
            StubServerProcess.await(() -> GroupSteps.rows(mine) == 10);
            // the next scroll to the end asks again: its loading row is back
            mine.scrollBy(0, -10000);
            mine.scrollBy(0, 10000);
            assertEquals(11, GroupSteps.rows(mine));
        } finally {
            StubServerProcess.start();
        }
    }

    @Test
    public void myGroupsListsMineAndOffersToCreateOne() throws Exception {
        GroupSteps.loggedIn();
        GroupSteps.newGroup("Kite flyers", "friend@example.com");
        LoopClubActivity club = StubServerProcess.launch(LoopClubActivity.class, null).get();
        RecyclerView mine = list(club, 1);
        // Only the one group this user created appears, so the count is exactly 1.
        StubServerProcess.await(() -> GroupSteps.rows(mine) == 1);
        Reader.layout(mine, 6000);
        assertNotNull(QuizListActivityTest.find(mine, "Kite flyers"));

        View create = club.findViewById(R.id.fab_create_group);
        // The create button is visible on the my-groups page for a logged-in user.
        assertEquals(View.VISIBLE, create.getVisibility());
        create.performClick();
        assertEquals(CreateGroupActivity.class.getName(), shadowOf(club).getNextStartedActivity().getComponent().getClassName());
    }
}
