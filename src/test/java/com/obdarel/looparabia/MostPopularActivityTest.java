package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdarel.looparabia.activities.MostPopularActivity;
import com.obdarel.looparabia.fragments.LoopingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 19: the liked, commented and viewed tabs each list the articles sorted by their own key. */
@RunWith(RobolectricTestRunner.class)
public class MostPopularActivityTest extends StubServerTest {
    /** The tab's list, once it shows this title. */
    private static View tab(MostPopularActivity a, int i, String shown) throws Exception {
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(i);
        Fragment f = a.getSupportFragmentManager().getFragments().get(i);
        StubServerProcess.await(() -> { Reader.layout(a); return has(f.getView(), shown); });
        return f.getView();
    }

    static boolean has(View root, String text) {
        return Reader.text(root, text) != null;
    }

    @Test
    public void eachTabSortsByItsOwnKey() throws Exception {
        AccountSteps.newDevice();
        MostPopularActivity a = Reader.open(MostPopularActivity.class, new Intent());
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());

        // Page one of five: by likes the satellite (30) is in, by views the solar farm (340).
        View liked = tab(a, 0, "Ten tips for exam week");
        assertEquals(true, has(liked, "Students build a weather satellite"));
        assertEquals(false, has(liked, "Desert solar farm now powers 100,000 homes"));

        View viewed = tab(a, 2, "Ten tips for exam week");
        assertEquals(true, has(viewed, "Desert solar farm now powers 100,000 homes"));
        assertEquals(false, has(viewed, "Students build a weather satellite"));

        // The only article with comments leads the commented tab.
        View commented = tab(a, 1, "Desert solar farm now powers 100,000 homes");
        assertNotNull(commented);
    }

    @Test
    public void failedLoadsAreShownAndAskedForAgain() throws Exception {
        AccountSteps.newDevice();
        MostPopularActivity a;
        StubServerProcess.stop();
        try {
            // the shown tab's first page can't be had, and the screen says so
            a = Reader.open(MostPopularActivity.class, new Intent());
            StubServerProcess.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            StubServerProcess.start();
        }
        LoopingFragment liked = (LoopingFragment) a.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = liked.getView().findViewById(R.id.list_looping);
        SwipeRefreshLayout pull = liked.getView().findViewById(R.id.sr_swipe_layout);
        pull.setRefreshing(true);
        liked.onRefresh();
        StubServerProcess.await(() -> list.getAdapter().getItemCount() == 5);

        StubServerProcess.stop();
        try {
            // the next page can't be had: its loading row goes
            list.scrollBy(0, 10000);
            assertEquals(6, list.getAdapter().getItemCount());
            StubServerProcess.idleFor(600);
            StubServerProcess.await(() -> list.getAdapter().getItemCount() == 5);
        } finally {
            StubServerProcess.start();
        }
        // back online, scrolling to the end again brings that page
        list.scrollBy(0, -10000);
        list.scrollBy(0, 10000);
        StubServerProcess.idleFor(600);
        StubServerProcess.await(() -> list.getAdapter().getItemCount() == 10 && list.getAdapter().getItemViewType(9) == 4);

        StubServerProcess.pullWhileStopped(pull, liked);
    }
}
