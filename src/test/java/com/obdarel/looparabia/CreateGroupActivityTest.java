/*
 * Tests group creation and editing through CreateGroupActivity against the stub server, signed in
 * through `GroupSteps.loggedIn`. `fill` opens the form with the given intent, null for a new group
 * or one carrying "GROUP_DATA" to edit. It enters the title and a description, and adds one member
 * by e-mail with the keyboard's done action. Results are read back with `myGroups` and
 * `GroupSteps.group`.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obdarel.looparabia.activities.loopclub.CreateGroupActivity;
import com.obdarel.looparabia.model.LoopGroupData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 32: create a group (members by e-mail, picture) or edit one. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest extends StubServerTest {
    private static CreateGroupActivity fill(Intent intent, String title, String member) {
        CreateGroupActivity a = StubServerProcess.launch(CreateGroupActivity.class, intent).get();
        ((EditText) a.findViewById(R.id.et_group_title)).setText(title);
        ((EditText) a.findViewById(R.id.et_group_description)).setText("All about " + title);
        EditText participant = a.findViewById(R.id.et_participant);
        participant.setText(member);
        // The done action is what adds the typed address to the member list. Setting the text
        // alone adds nothing.
        participant.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return a;
    }

    private static JSONArray myGroups(String mail) throws Exception {
        return AccountSteps.postWithSessionToken("fetch_my_group.json", new JSONObject().put("mail", mail)).getJSONObject("data").getJSONArray("groups");
    }

    @Test
    public void aGroupWithMembersAndPictureIsCreatedThenEdited() throws Exception {
        String me = GroupSteps.loggedIn();
        CreateGroupActivity a = fill(null, "Stamp collectors", "pal@example.com");
        GroupSteps.pickFromGallery(a, R.id.iv_group_photo, GroupSteps.PHOTO);
        a.findViewById(R.id.btn_create_group).performClick();
        AccountSteps.pressOk(AccountSteps.awaitDialog("Group created Successfully"));
        assertTrue(a.isFinishing());
        // The form finishes with RESULT_OK so the screen that opened it can refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        JSONObject group = myGroups(me).getJSONObject(0);
        assertEquals("Stamp collectors", group.getString("title"));
        assertTrue(group.getString("group_image").contains("/files/uploads/"));
        // The participants are compared as exact JSON text, so the order matters: the creator
        // comes first with role "creator", followed by each added member as "participant".
        assertEquals("[{\"email\":\"" + me + "\",\"role\":\"creator\"},{\"email\":\"pal@example.com\",\"role\":\"participant\"}]",
                group.getJSONArray("participants").toString());

        LoopGroupData data = GroupSteps.group(group.getString("nid"));
        CreateGroupActivity edit = fill(new Intent().putExtra("GROUP_DATA", data), "Stamp and coin collectors", "bud@example.com");
        edit.findViewById(R.id.btn_create_group).performClick();
        AccountSteps.pressOk(AccountSteps.awaitDialog("Group updated Successfully"));
        LoopGroupData after = GroupSteps.group(data.nid);
        assertEquals("Stamp and coin collectors", after.title);
        // Three participants: the creator, the member added at creation and the one added while
        // editing.
        assertEquals(3, after.participants.size());
        // No new picture was picked while editing, so the stored image must stay the same.
        assertEquals(data.groupImage, after.groupImage);
    }

    @Test
    public void aNewGroupWithoutAPictureIsRefusedByTheForm() throws Exception {
        String me = GroupSteps.loggedIn();
        CreateGroupActivity a = fill(null, "Pictureless", "pal@example.com");
        a.findViewById(R.id.btn_create_group).performClick();
        assertEquals("Please add Group photo", AccountSteps.dialogText());
        // The idle gives any request the form might have sent time to reach the server before the
        // server is checked for groups.
        StubServerProcess.idleFor(300);
        assertEquals(0, myGroups(me).length());
        // Nothing is started, so the refused form stays open.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
