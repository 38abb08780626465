package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.obdarel.looparabia.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 15: the News feed builds its rows from the stand-in's feed, and today's poll takes a vote. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest extends StubServerTest {
    @Test
    public void feedShowsItsRowsAndThePollCountsAVote() throws Exception {
        AccountSteps.newDevice();
        DashboardActivity a = Reader.open(DashboardActivity.class, new Intent());
        StubServerProcess.await(() -> Reader.rows(a) > 3);
        Reader.layout(a);
        assertNotNull(Reader.text(a, "Desert solar farm now powers 100,000 homes"));
        assertNotNull(Reader.text(a, "Which school subject do you enjoy most?"));

        List<View> options = Reader.all(Reader.root(a), v -> v instanceof RadioButton);
        assertEquals(4, options.size());
        options.get(1).performClick();
        Reader.layout(a);
        Button vote = (Button) a.findViewById(R.id.btn_take_poll);
        vote.performClick();
        StubServerProcess.await(() -> { Reader.layout(a); return Reader.text(a, "36 %") != null; });
        assertEquals(View.GONE, vote.getVisibility());
    }
}
