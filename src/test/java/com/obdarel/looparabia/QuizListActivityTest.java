/*
 * Tests QuizListActivity, which lists quizzes, aptitude tests or competitions by its DATA_TAG
 * extra, and the pastime tab buttons that open it. collect walks a view tree depth-first gathering
 * every TextView, and find returns the first one whose text matches, so rows are checked by what
 * they show rather than by position. open builds the list, waits until the adapter has rows, and
 * lays them out in 4000 pixels so their views exist. The tests cover each type's rows, the login
 * gate before the detail, rebinding a row to a quiz without a picture, and the three pastime
 * buttons.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.activities.LoginActivity;
import com.obdarel.looparabia.activities.quiz.QuizDetailActivity;
import com.obdarel.looparabia.activities.quiz.QuizListActivity;
import com.obdarel.looparabia.activities.quiz.QuizListAdapter;
import com.obdarel.looparabia.model.Quiz;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 25: quizzes, aptitude tests and competitions listed by type; opening one needs login. */
@RunWith(RobolectricTestRunner.class)
public class QuizListActivityTest extends StubServerTest {
    /**
     * Pre-order walk: a view comes before its children, and children follow in index order.
     */
    static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first exact, case-sensitive match in tree order, or null if none matches, which
     * the assertNotNull checks rely on.
     */
    static TextView find(View root, String text) {
        List<TextView> all = new ArrayList<>();
        collect(root, all);
        for (TextView t : all) {
            if (t.getText().toString().equals(text)) {
                return t;
            }
        }
        return null;
    }

    private static QuizListActivity open(int tag) throws Exception {
        Intent intent = new Intent().putExtra("DATA_TAG", tag).putExtra("TITLE", "LIST");
        QuizListActivity a = Robolectric.buildActivity(QuizListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.list);
        // The rows arrive from the server after setup, so the test waits for a non-empty adapter
        // before layout.
        StubServerProcess.await(() -> list.getAdapter().getItemCount() > 0);
        // A 4000-pixel layout creates the row views that find searches.
        Reader.layout(list, 4000);
        return a;
    }

    @Test
    public void eachTypeListsItsOwnAndACompetitionShowsItsVenue() throws Exception {
        QuizListActivity quiz = open(Constants.TYPE_QUIZ);
        // The quiz type gets exactly one row.
        assertEquals(1, ((RecyclerView) quiz.findViewById(R.id.list)).getAdapter().getItemCount());
        assertNotNull(find(quiz.findViewById(R.id.list), "Science & nature quiz"));
        assertNotNull(find(quiz.findViewById(R.id.list), "Open"));

        QuizListActivity aptitude = open(Constants.TYPE_APTITUDE);
        assertNotNull(find(aptitude.findViewById(R.id.list), "Logic aptitude test"));
        assertNotNull(find(aptitude.findViewById(R.id.list), "Ends on 17th Mar 2030"));

        // Competition rows also show a venue, a date and an ENROLL NOW button.
        QuizListActivity competition = open(Constants.TYPE_COMPETITION);
        View list = competition.findViewById(R.id.list);
        assertNotNull(find(list, "Win tickets to the robotics fair"));
        assertNotNull(find(list, "Exhibition Hall, Sample City"));
        assertNotNull(find(list, "Date: 1st March, 2030"));
        assertNotNull(find(list, "ENROLL NOW"));
    }

    @Test
    public void openingNeedsLoginThenOpensTheDetail() throws Exception {
        // While logged out, tapping ENROLL NOW shows a dialog, and OK on it starts LoginActivity
        // tagged with this screen's name.
        AppSharedPreference.getInstance().putBoolean("user_logged_in", false);
        QuizListActivity a = open(Constants.TYPE_QUIZ);
        find(a.findViewById(R.id.list), "ENROLL NOW").performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        AccountSteps.pressOk(login);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("QuizListActivity", next.getStringExtra("Tag"));

        // Once logged in, the same tap opens the detail directly, and the listing also lands in
        // the application's transient slot.
        AccountSteps.logInSession();
        find(a.findViewById(R.id.list), "ENROLL NOW").performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(QuizDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.TYPE_QUIZ, next.getIntExtra("DATA_TAG", 0));
        // handed on through the running application
        assertEquals("501", ((LAApplication) a.getApplication()).getTransientQuiz().getNid());
    }

    @Test
    public void aRowBoundAgainToAQuizWithoutAPictureShowsThePlaceholder() throws Exception {
        QuizListActivity a = open(Constants.TYPE_QUIZ);
        RecyclerView list = a.findViewById(R.id.list);
        // Waits until the first row's picture is no longer the placeholder, meaning its image has
        // loaded.
        QuizListAdapter.ViewHolder row = (QuizListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        ImageView picture = row.itemView.findViewById(R.id.img_view);
        Drawable.ConstantState placeholder = a.getResources().getDrawable(R.drawable.placeholder_small).getConstantState();
        StubServerProcess.await(() -> picture.getDrawable().getConstantState() != placeholder);

        Quiz.QuizListing plain = new Quiz.QuizListing();
        plain.setTitle("Logic aptitude test");
        plain.setQuiz_always(1);
        // A new adapter rebinds the same holder to a listing without a picture; 300 ms later the
        // placeholder must be back in place of the loaded image.
        new QuizListAdapter(a, Collections.singletonList(plain), Constants.TYPE_QUIZ).onBindViewHolder(row, 0);
        StubServerProcess.idleFor(300);
        assertEquals(placeholder, picture.getDrawable().getConstantState());
    }

    @Test
    public void thePastimeTabOpensEachList() throws Exception {
        android.support.v4.app.FragmentActivity host = Reader.pastimeTab();
        // labels[i] and tags[i] go together: each button must open the list with its matching
        // type.
        String[] labels = {"TAKE A QUIZ", "TEST YOUR APTITUDE", "COMPETITION"};
        int[] tags = {Constants.TYPE_QUIZ, Constants.TYPE_APTITUDE, Constants.TYPE_COMPETITION};
        for (int i = 0; i < labels.length; i++) {
            // The root is looked up and laid out again on each pass before the next button is
            // searched.
            View root = host.findViewById(android.R.id.content);
            Reader.layout(root, 4000);
            Reader.clickRow(find(root, labels[i]));
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(QuizListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(tags[i], next.getIntExtra("DATA_TAG", 0));
        }
    }
}
