/*
 * Tests of the Ask the Expert screen. One test checks that the Pastime tab's row starts the
 * screen. The others log in a freshly signed-up account, launch the activity and check its two
 * pages, own questions and others' questions, which share one recycler id. The ask helper fills
 * and submits the dialog as a user would, so each question goes through the app's own checks and
 * request. Results are confirmed both on screen and by reading the stub server's stored questions
 * for the logged-in user id.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarel.looparabia.activities.AskTheExpertActivity;
import com.obdarel.looparabia.activities.AskTheExpertQuestionsFragment;
import com.obdarel.looparabia.activities.OtherQuestionsFragment;
import com.obdarel.looparabia.util.AppSharedPreference;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 35: Ask the expert from the Pastime tab; my questions, the others' answered ones, asking. */
@RunWith(RobolectricTestRunner.class)
public class AskTheExpertActivityTest extends StubServerTest {
    /**
     * Signs up with a password and logs in with the same one, so each test starts from an account
     * with no questions. The activity is launched through a controller and returned.
     */
    private static AskTheExpertActivity loggedInScreen() throws Exception {
        AccountSteps.logIn(AccountSteps.signedUp("secret123"), "secret123");
        return StubServerProcess.launch(AskTheExpertActivity.class, null).get();
    }

    /** The list of the page whose fragment is of this type. */
    private static RecyclerView list(FragmentActivity a, Class<? extends Fragment> page) {
        // Both pages use the same recycler id, so the page is chosen by fragment class first. The
        // fragment's view must already exist.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler_view_my_questions);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /**
     * Opens the dialog from the screen's button, fills in the question and the private checkbox,
     * and presses ask. It returns the dialog so callers can check whether it closed.
     */
    private static Dialog ask(AskTheExpertActivity a, String question, boolean privately) {
        a.findViewById(R.id.btn_ask_expert).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_question)).setText(question);
        ((android.widget.CheckBox) d.findViewById(R.id.chk_ask_privately)).setChecked(privately);
        d.findViewById(R.id.btn_ask_question).performClick();
        return d;
    }

    @Test
    public void thePastimeTabOpensIt() {
        FragmentActivity host = Reader.pastimeTab();
        Reader.layout(host);
        // The row is found by its caption, and the started activity is read from the shadow rather
        // than actually run.
        Reader.clickRow(Reader.text(host, "ASK THE EXPERT"));
        assertEquals(AskTheExpertActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void askedQuestionsShowInMineAndTheOthersAnsweredPublicOnesInOthers() throws Exception {
        AskTheExpertActivity a = loggedInScreen();
        // The list loads from the server, so its count is polled. Exactly one question from others
        // is expected: the answered public one shows and "Which languages are best to learn?" does
        // not.
        StubServerProcess.await(() -> list(a, OtherQuestionsFragment.class).getAdapter().getItemCount() == 1);
        Reader.layout(a);
        assertNotNull(Reader.text(a, "How do I prepare for university entrance exams?"));
        assertNull(Reader.text(a, "Which languages are best to learn?"));
        // A new account has no questions of its own yet.
        assertEquals(0, list(a, AskTheExpertQuestionsFragment.class).getAdapter().getItemCount());

        Dialog d = ask(a, "What should I read this summer?", true);
        // A successful ask shows the success message and closes the ask dialog.
        assertEquals(a.getString(R.string.success_ask_quesion_to_expert), AccountSteps.dialogMessage());
        assertTrue(!d.isShowing());
        ask(a, "Is a gap year a good idea?", false);
        // Both questions appear under mine whether private or not. An unanswered one shows the
        // placeholder text in its answer field.
        StubServerProcess.await(() -> list(a, AskTheExpertQuestionsFragment.class).getAdapter().getItemCount() == 2);
        Reader.layout(a);
        TextView mine = Reader.text(a, "Is a gap year a good idea?");
        // The answer view is found in the same row as the question, by going up to the title's
        // parent.
        TextView answer = (TextView) ((View) mine.getParent()).findViewById(R.id.txt_answer);
        assertEquals(a.getString(R.string.yet_to_be_answered_by_expert), answer.getText().toString());

        // Reads the stored questions straight from the server. The private question was asked
        // first, yet index 0 has ask_privately 0 and index 1 has 1, so the server lists the newer
        // question first.
        String uid = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, "");
        JSONArray stored = AccountSteps.call("GET", AccountSteps.API + "my-questions-mobile-api.json?uid=" + uid, null)
                .getJSONObject("data").getJSONArray("my_questions");
        assertEquals(0, stored.getJSONObject(0).getInt("ask_privately"));
        assertEquals(1, stored.getJSONObject(1).getInt("ask_privately"));
    }

    @Test
    public void anEmptyQuestionIsRefusedWithItsMessage() throws Exception {
        AskTheExpertActivity a = loggedInScreen();
        // An empty question gets a toast and the dialog stays open.
        Dialog d = ask(a, "", false);
        assertEquals(a.getString(R.string.enter_question_to_ask), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // Waits half a second so any request sent would have arrived. The server must then still
        // hold zero questions for this user.
        StubServerProcess.idleFor(500);
        String uid = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, "");
        assertEquals(0, AccountSteps.call("GET", AccountSteps.API + "my-questions-mobile-api.json?uid=" + uid, null)
                .getJSONObject("data").getJSONArray("my_questions").length());
    }
}
