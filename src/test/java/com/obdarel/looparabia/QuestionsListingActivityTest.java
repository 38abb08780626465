/*
 * Runs QuestionsListingActivity on quizzes fetched through QuizDetailActivityTest.start, which
 * logs in and returns the intent the detail screen launched. The helpers share the activity field.
 * open builds it, page finds the QuestionsFragment whose header matches the pager's current item,
 * and choice looks up an answer by its text on that page. next, previous and submit press the
 * arrows or the submit button, idling the main looper after each move. answer plays through quiz
 * 501 and waits for the score dialog; the tests cover a pass after paging back, a partial fail, a
 * recreated activity, the countdown, leaving early and compulsory competition answers.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarel.looparabia.activities.quiz.QuestionsFragment;
import com.obdarel.looparabia.activities.quiz.QuestionsListingActivity;
import com.obdarel.looparabia.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Job 26: the questions of each kind, moved through by the arrows, submitted, graded by the
 * stand-in and shown per question; the countdown; a competition's compulsory answers.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsListingActivityTest extends StubServerTest {
    /**
     * Set by open or directly by a test before any helper runs; page, choice and the arrow helpers
     * all read it.
     */
    private QuestionsListingActivity activity;

    /**
     * tag picks quiz, aptitude test or competition and is passed on as the questions intent's
     * DATA_TAG.
     */
    private void open(String nid, int tag) throws Exception {
        activity = Robolectric.buildActivity(QuestionsListingActivity.class, QuizDetailActivityTest.start(nid, tag))
                .setup().get();
    }

    /** The view of the page on show. */
    private View page() {
        // Fragments other than the one on show can be attached, so pages are matched by their
        // QUESTION n label; current item 0 matches QUESTION 1.
        int current = ((ViewPager) activity.findViewById(R.id.vp_questions)).getCurrentItem();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            if (f instanceof QuestionsFragment && v != null && ((TextView) v.findViewById(R.id.txt_question_no))
                    .getText().toString().equals("QUESTION " + (current + 1))) {
                return v;
            }
        }
        // Reached when no attached page shows the current number.
        throw new AssertionError("no page " + current);
    }

    private CompoundButton choice(String text) {
        // Searches only the page on show, so the same text on another question's page cannot be
        // picked.
        return (CompoundButton) QuizListActivityTest.find(page(), text);
    }

    private void next() {
        // Idling lets the page change and its fragment work finish before the next lookup through
        // page().
        activity.findViewById(R.id.iv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit() {
        page().findViewById(R.id.btn_submit_quiz).performClick();
    }

    /**
     * Only a plain ColorDrawable of exactly Color.GREEN counts; any other background reads as not
     * green.
     */
    private static boolean green(View v) {
        return v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() == Color.GREEN;
    }

    private void previous() {
        activity.findViewById(R.id.iv_previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the four questions of quiz 501 with the arrows, optionally goes back to the first page
     * and forward again (the pager rebuilds the pages), and submits from the last page.
     */
    private Dialog answer(String trueFalse, String single, String longAnswer, boolean goBack) throws Exception {
        // Quiz 501 has four questions in this order: true/false, single choice, multiple choice
        // (Whale and Bat both checked) and a written answer.
        open("501", Constants.TYPE_QUIZ);
        choice(trueFalse).setChecked(true);
        next();
        choice(single).setChecked(true);
        next();
        choice("Whale").setChecked(true);
        choice("Bat").setChecked(true);
        next();
        ((EditText) page().findViewById(R.id.edt_answer)).setText(longAnswer);
        // Three steps back from the fourth page reach the first, and three forward return to it,
        // so submit always runs on the last page.
        for (int i = 0; goBack && i < 3; i++) {
            previous();
        }
        for (int i = 0; goBack && i < 3; i++) {
            next();
        }
        submit();
        // Waits for the dialog matched by the % fragment, which is the score dialog here.
        return AccountSteps.awaitDialog("%");
    }

    @Test
    public void aFullyCorrectSubmissionAfterGoingBackPassesAndShowsTheRightAnswers() throws Exception {
        Dialog result = answer("False", "Jupiter", "carbon dioxide", true);
        // All four answers correct gives 100% and the pass message.
        assertEquals("Quiz submitted successfully.\n\nYour final score is : 100%\n\nWell done, you passed!",
                AccountSteps.dialogText());
        // After OK the activity stays open to review: the timer label reads ANSWERS and submit is
        // hidden.
        AccountSteps.pressOk(result);
        assertEquals("ANSWERS", ((TextView) activity.findViewById(R.id.txt_timer)).getText().toString());
        assertEquals(View.GONE, page().findViewById(R.id.btn_submit_quiz).getVisibility());
        assertTrue(!activity.isFinishing());
        // The graded pages show from the first one, each with its right answers in green.
        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_current_page)).getText().toString());
        // Review starts again on page 1, and each page colours only the correct choices green.
        assertTrue(green(choice("False")) && !green(choice("True")));
        next();
        assertTrue(green(choice("Jupiter")) && !green(choice("Mars")));
        next();
        assertTrue(green(choice("Whale")) && green(choice("Bat")) && !green(choice("Shark")));
        next();
        assertEquals(View.GONE, page().findViewById(R.id.btn_submit_quiz).getVisibility());
        assertEquals("carbon dioxide", ((EditText) page().findViewById(R.id.edt_answer)).getText().toString());
    }

    @Test
    public void aPartlyWrongSubmissionFailsAndStillShowsTheRightAnswers() throws Exception {
        // Only the multiple-choice answer is right, one of four questions, which gives 25%.
        answer("True", "Mars", "oxygen", false);
        assertEquals("Quiz submitted successfully.\n\nYour final score is : 25%\n\nNot this time, try again.",
                AccountSteps.dialogText());
        // The wrong picks stay checked beside the green correct choices.
        assertTrue(green(choice("False")) && !green(choice("True")));
        assertTrue(choice("True").isChecked());
        next();
        assertTrue(green(choice("Jupiter")) && !green(choice("Mars")));
        assertTrue(choice("Mars").isChecked());
    }

    @Test
    public void aQuizTurnedBeforeAnsweringGoesOnFromItsRestoredPages() throws Exception {
        ActivityController<QuestionsListingActivity> c = Robolectric.buildActivity(QuestionsListingActivity.class,
                QuizDetailActivityTest.start("501", Constants.TYPE_QUIZ)).setup();
        // recreate rebuilds the activity from saved state before anything is answered; the
        // restored pages must still take answers and submit.
        activity = c.recreate().get();
        choice("False").setChecked(true);
        next();
        choice("Jupiter").setChecked(true);
        next();
        choice("Whale").setChecked(true);
        choice("Bat").setChecked(true);
        next();
        ((EditText) page().findViewById(R.id.edt_answer)).setText("carbon dioxide");
        submit();
        AccountSteps.awaitDialog("%");
        assertEquals("Quiz submitted successfully.\n\nYour final score is : 100%\n\nWell done, you passed!",
                AccountSteps.dialogText());
    }

    @Test
    public void theCountdownsEndSubmits() throws Exception {
        // Quiz 502 is an aptitude test with a countdown; after 30 idle seconds the timer reads
        // 00:00:29 or 00:00:30, which allows for where the tick falls.
        open("502", Constants.TYPE_APTITUDE);
        choice("True").setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(((TextView) activity.findViewById(R.id.txt_timer)).getText().toString().matches("00:00:(29|30)"));
        // Another 31 seconds passes the end, and the activity submits by itself; the single True
        // answer scores 50%.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        AccountSteps.awaitDialog("%");
        assertEquals("Quiz submitted successfully.\n\nYour final score is : 50%\n\nYou have a sharp mind.",
                AccountSteps.dialogText());
    }

    @Test
    public void leavingBeforeTheTimeIsUpSubmitsNothing() throws Exception {
        ActivityController<QuestionsListingActivity> c = Robolectric.buildActivity(QuestionsListingActivity.class,
                QuizDetailActivityTest.start("502", Constants.TYPE_APTITUDE)).setup();
        activity = c.get();
        choice("True").setChecked(true);
        // The back press and full teardown come before the time is up; idling 61 seconds
        // afterwards shows that no timer submits after destroy.
        activity.onBackPressed();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        StubServerProcess.idleFor(1000);
        // Expects no dialog text at all.
        assertEquals("", AccountSteps.dialogText());
    }

    @Test
    public void aCompetitionWithAnUnansweredQuestionSaysAllAreCompulsory() throws Exception {
        // A competition has no countdown, so the timer text stays empty.
        open("503", Constants.TYPE_COMPETITION);
        assertEquals("", ((TextView) activity.findViewById(R.id.txt_timer)).getText().toString());
        choice("True").setChecked(true);
        next();
        // The second question is still unanswered, so submit brings the compulsory alert instead
        // of sending.
        submit();
        Dialog alert = AccountSteps.awaitDialog("compulsory");
        assertEquals(activity.getString(R.string.all_questions_compulsory), AccountSteps.dialogText());
        AccountSteps.pressOk(alert);

        // Once that question is answered, a second submit is accepted; the received dialog is a
        // new one, and OK on it finishes the activity.
        choice("Light sensor").setChecked(true);
        submit();
        Dialog thanks = AccountSteps.awaitDialog("received");
        assertNotEquals(alert, thanks);
        AccountSteps.pressOk(thanks);
        assertTrue(activity.isFinishing());
    }
}
