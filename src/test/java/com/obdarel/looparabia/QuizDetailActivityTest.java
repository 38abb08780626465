/*
 * Covers QuizDetailActivity, the screen between a quiz row and its questions, and provides start,
 * which the questions tests reuse. start logs in, stores the listing in the application's
 * transient slot as well as the QUIZ_DATA extra, opens the detail, presses start and waits for the
 * activity it launches. The test checks the title, page URL and button label that come from the
 * listing and tag. It then checks that the launched questions intent carries the fetched quiz with
 * its listing and the same DATA_TAG.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.obdarel.looparabia.activities.quiz.QuestionsListingActivity;
import com.obdarel.looparabia.activities.quiz.QuizDetailActivity;
import com.obdarel.looparabia.model.Quiz;
import com.obdarel.looparabia.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 26, its first step: the quiz's page, then its start button loads the questions. */
@RunWith(RobolectricTestRunner.class)
public class QuizDetailActivityTest extends StubServerTest {
    /** Opens the detail of a quiz as the list does, presses start, and returns the questions' intent. */
    static Intent start(String nid, int tag) throws Exception {
        // The session is logged in before the detail opens.
        AccountSteps.logInSession();
        Quiz.QuizListing listing = new Quiz.QuizListing();
        listing.setNid(nid);
        listing.setTitle("Quiz " + nid);
        // Filled before the activity is built, so the detail can read the listing from the
        // application as well as from the extra.
        LAApplication.getInstance().setTransientQuiz(listing);
        QuizDetailActivity a = Robolectric.buildActivity(QuizDetailActivity.class,
                new Intent().putExtra("QUIZ_DATA", listing).putExtra("DATA_TAG", tag)).setup().get();
        a.findViewById(R.id.btn_start_quiz).performClick();
        // Waits until the detail's start has launched the questions activity, and returns that
        // intent.
        return StubServerProcess.awaitStarted(a);
    }

    @Test
    public void startLoadsTheQuestionsAndOpensThem() throws Exception {
        Quiz.QuizListing listing = new Quiz.QuizListing();
        listing.setNid("502");
        listing.setTitle("Logic aptitude test");
        // The transient slot is empty, as when the process was recreated; the list's extra stays.
        LAApplication.getInstance().setTransientQuiz(null);
        QuizDetailActivity a = Robolectric.buildActivity(QuizDetailActivity.class,
                new Intent().putExtra("QUIZ_DATA", listing).putExtra("DATA_TAG", Constants.TYPE_APTITUDE)).setup().get();
        assertEquals("Logic aptitude test", a.getSupportActionBar().getTitle().toString());
        // The page URL carries the listing's nid as its query parameter.
        assertEquals("https://www.quiz-portal.example/quiz-detail-mobile.html?nid=502",
                shadowOf((android.webkit.WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The label follows DATA_TAG, here the aptitude type.
        assertEquals("START APTITUDE TEST", ((Button) a.findViewById(R.id.btn_start_quiz)).getText().toString());

        // start replaces the transient slot with quiz 501 before it opens a second detail.
        Intent next = start("501", Constants.TYPE_QUIZ);
        assertEquals(QuestionsListingActivity.class.getName(), next.getComponent().getClassName());
        // The quiz arrives as a Serializable extra: four fetched questions, a time limit of "120"
        // as text, and the listing title that start set.
        Quiz quiz = (Quiz) next.getSerializableExtra("QUIZ_DATA");
        assertEquals("501", quiz.getNid());
        assertEquals(4, quiz.getQuizQuestion().size());
        assertEquals("Quiz 501", quiz.getQuizListing().getTitle());
        assertEquals("120", quiz.getQuizDetails().getTimeLimit());
        assertEquals(Constants.TYPE_QUIZ, next.getIntExtra("DATA_TAG", 0));
    }
}
