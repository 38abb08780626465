/*
 * Checks the group details screen's permissions. open launches the screen with a LoopGroupData
 * holding only the nid, then waits for both tabs, so the rest of the group is loaded from the
 * server. menu idles the looper before reading the toolbar menu. The creator sees edit and delete
 * and can delete the group. Another user sees neither for group 301, and the server refuses that
 * user's delete or overwrite.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.Menu;

import com.obdarel.looparabia.activities.loopclub.LoopGroupDetailsActivity;
import com.obdarel.looparabia.model.LoopGroupData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 31: a group's details and discussions; its creator and admins may delete it, others not. */
@RunWith(RobolectricTestRunner.class)
public class LoopGroupDetailsActivityTest extends StubServerTest {
    private static LoopGroupDetailsActivity open(String nid) throws Exception {
        LoopGroupData group = new LoopGroupData();
        group.nid = nid;
        LoopGroupDetailsActivity a = StubServerProcess.launch(LoopGroupDetailsActivity.class,
                new Intent().putExtra("GROUP_DATA", group)).get();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // Two tabs are taken as the sign that the group has loaded, and the test does not go on
        // before then.
        StubServerProcess.await(() -> tabs.getTabCount() == 2);
        return a;
    }

    /** The toolbar's menu, as the app bar shows it. */
    private static Menu menu(LoopGroupDetailsActivity a) {
        // Drains pending main-looper work before the menu is read, so the visibility checks see
        // its settled state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((android.support.v7.widget.Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void theCreatorSeesTheGroupAndDeletesIt() throws Exception {
        GroupSteps.loggedIn();
        String nid = GroupSteps.newGroup("Bird watchers", "friend@example.com");
        LoopGroupDetailsActivity a = open(nid);
        Reader.layout(a.findViewById(R.id.view_pager), 6000);
        assertTrue(QuizListActivityTest.find(a.findViewById(R.id.view_pager), "Bird watchers") != null);
        // A new group starts with no discussions, shown as the text "0 Discussions".
        assertTrue(QuizListActivityTest.find(a.findViewById(R.id.view_pager), "0 Discussions") != null);

        Menu menu = menu(a);
        assertTrue(menu.findItem(R.id.action_edit).isVisible());
        assertTrue(menu.findItem(R.id.action_delete).isVisible());
        a.onOptionsItemSelected(menu.findItem(R.id.action_delete));
        // Waits for the confirmation dialog whose message contains this phrase, then accepts it.
        AccountSteps.pressOk(AccountSteps.awaitDialog("delete this group"));
        StubServerProcess.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // group returns null once fetch_group has no data, which shows that the server removed the
        // group.
        assertNull(GroupSteps.group(nid));
    }

    @Test
    public void aNonAdminCanNotDeleteOrEdit() throws Exception {
        GroupSteps.loggedIn();
        // Group 301 already exists on the server, and the freshly signed-up user is neither its
        // creator nor an admin.
        LoopGroupDetailsActivity a = open("301");
        Reader.layout(a.findViewById(R.id.view_pager), 6000);
        assertTrue(QuizListActivityTest.find(a.findViewById(R.id.view_pager), "Debate club") != null);
        Menu menu = menu(a);
        assertFalse(menu.findItem(R.id.action_edit).isVisible());
        assertFalse(menu.findItem(R.id.action_delete).isVisible());

        // Nor does the server let them, whatever the screen shows.
        assertTrue(AccountSteps.postWithSessionToken("delete_group.json", new JSONObject().put("nid", 301)).has("error"));
        // Posting create_group with nid 301 by this user is refused with an error, and the title
        // check below shows that the group is unchanged.
        assertTrue(AccountSteps.postWithSessionToken("create_group.json", new JSONObject().put("nid", "301").put("title", "Mine")
                .put("group_description", "x").put("group_image", 0)).has("error"));
        assertEquals("Debate club", GroupSteps.group("301").title);
    }
}
