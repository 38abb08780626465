/*
 * Exercises a group's participant screen against the stub server. A signed-in creator's group is
 * made through the API, and the screen is launched with that group. Each change made from the
 * screen or its fragment is then checked by fetching the group again and flattening its membership
 * with roles. Every assertion on membership reads the server's copy, not the rows on screen.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.obdarel.looparabia.activities.loopclub.GroupParticipantsActivity;
import com.obdarel.looparabia.fragments.LoopClubFragment;
import com.obdarel.looparabia.model.LoopGroupData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 34: a group's participants: listed, added by e-mail, made admin, removed. */
@RunWith(RobolectricTestRunner.class)
public class GroupParticipantsActivityTest extends StubServerTest {
    private static String roles(String nid) throws Exception {
        StringBuilder s = new StringBuilder();
        for (LoopGroupData.Participants p : GroupSteps.group(nid).participants) {
            s.append(p.email).append('=').append(p.role).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void theCreatorAddsPromotesAndRemovesParticipants() throws Exception {
        String me = GroupSteps.loggedIn();
        String nid = GroupSteps.newGroup("Puzzle makers", "pal@example.com");
        LoopGroupData group = GroupSteps.group(nid);
        // The flag is set on the fetched copy before it goes into the intent, so the screen
        // receives it already on.
        group.showMoreOption = true;
        GroupParticipantsActivity a = StubServerProcess.launch(GroupParticipantsActivity.class,
                new Intent().putExtra("GROUP_DATA", group).putExtra("DataTag", 8)).get();
        RecyclerView list = a.findViewById(R.id.list);
        Reader.layout(list, 6000);
        assertEquals(2, GroupSteps.rows(list));
        assertNotNull(QuizListActivityTest.find(list, "pal@example.com"));

        // Add by e-mail through the add button's dialog
        a.findViewById(R.id.fab_add_participant).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edt_participant)).setText("new@example.com");
        add.findViewById(R.id.btn_submit).performClick();
        // The add completes asynchronously, so the test waits until the new address is last before
        // comparing the whole string.
        StubServerProcess.await(() -> roles(nid).endsWith("new@example.com=participant"));
        assertEquals(me + "=creator pal@example.com=participant new@example.com=participant", roles(nid));

        // The participant menu's "Mark as admin", then "Remove", send the whole membership
        LoopClubFragment fragment = (LoopClubFragment) a.getSupportFragmentManager().findFragmentById(R.id.container_layout);
        Reader.layout(list, 6000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_more).performClick();
        group = GroupSteps.group(nid);
        group.participants.get(1).role = "admin";
        fragment.addDeleteParticipant(group.participants);
        StubServerProcess.await(() -> roles(nid).contains("pal@example.com=admin"));
        group.participants.remove(2);
        fragment.addDeleteParticipant(group.participants);
        StubServerProcess.await(() -> !roles(nid).contains("new@example.com"));
        // Drains main-looper work queued by the replies before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(me + "=creator pal@example.com=admin", roles(nid));
    }
}
