/*
 * Runs a timed quiz as a swipeable pager of questions, collects one answer per question, posts
 * them to the server and then shows the questions again with the returned results. The
 * question-to-answer map is filled with a null entry for each question in onCreate and is shared
 * with the pager adapter; it holds the question order. Each answer is copied from the current
 * page's fragment into the map before the page changes, whether by swipe or by the arrow buttons,
 * and once more at submit. Submission happens when submitAnswer is called or when the countdown
 * ends; a reply with results rebuilds the adapter from the updated map and stops the timer.
 */
package com.obdarel.looparabia.activities.quiz;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.QuizPagerAdapter;
import com.obdarel.looparabia.model.Answer;
import com.obdarel.looparabia.model.Quiz;
import com.obdarel.looparabia.model.QuizAnswers;
import com.obdarel.looparabia.model.QuizQuestion;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.Constants;
import com.obdarel.looparabia.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionsListingActivity extends AppCompatActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Built by every startTimer call even when it is not started, so it is non-null once onCreate
     * has run; the result handler and onDestroy both cancel it.
     */
    private CountDownTimer timer;

    private TextView mTxtCurrentPage, mTxtTotalPage, mTxtTimer;
    private ImageView ivNext, ivPrevious;
    private ViewPager mViewPager;

    private QuizPagerAdapter mAdapter;

    /**
     * Keys are inserted in onCreate in question order, and a later put with an equal key keeps
     * that position, so iterating gives the questions in the quiz's order; a null value marks a
     * question whose page was never saved.
     */
    private LinkedHashMap<QuizQuestion, QuizAnswers> mAnswersMap;

    private Quiz mQuizData;
    private boolean quizSubmited;

    /**
     * Quiz kind from the launching intent; the competition value turns the timer off and makes
     * every question compulsory at submit.
     */
    private int mDataTag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_listing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mAnswersMap = new LinkedHashMap<>();

        // onCreate reads the listing title, the question list and the time limit from this object,
        // so all of them must be present in the extra.
        mQuizData = (Quiz) getIntent().getSerializableExtra("QUIZ_DATA");
        mDataTag = getIntent().getIntExtra("DATA_TAG", Constants.TYPE_QUIZ);

        getSupportActionBar().setTitle(StringEscapeUtils.unescapeHtml4(mQuizData.getQuizListing().getTitle()));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Each question gets a null answer up front, so the map's key set fixes the question count
        // and order before the adapter is built from it.
        if (mQuizData.getQuizQuestion() != null && !mQuizData.getQuizQuestion().isEmpty()) {
            for (QuizQuestion qq : mQuizData.getQuizQuestion()) {
                mAnswersMap.put(qq, null);
            }

        }
        initViews();
        // The limit is a count of seconds held as a string; startTimer multiplies it by 1000 to
        // get milliseconds.
        startTimer(Integer.parseInt(mQuizData.getQuizDetails().getTimeLimit()));
        // Set once here because the page count does not change; the current-page text is updated
        // only by onPageSelected.
        mTxtTotalPage.setText(mAdapter.getCount() + "");
    }

    private void initViews() {
        mTxtCurrentPage = (TextView) findViewById(R.id.txt_current_page);
        mTxtTotalPage = (TextView) findViewById(R.id.txt_total_page);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivNext.setOnClickListener(this);
        ivPrevious = (ImageView) findViewById(R.id.iv_previous);
        ivPrevious.setOnClickListener(this);
        // The back arrow starts hidden because the pager opens on its first page.
        ivPrevious.setVisibility(View.GONE);
        mTxtTimer = (TextView) findViewById(R.id.txt_timer);
        mViewPager = (ViewPager) findViewById(R.id.vp_questions);

        mViewPager.setOffscreenPageLimit(1);
        setAdapter();
        mViewPager.addOnPageChangeListener(this);
    }

    private void setAdapter() {
        // The adapter is given the shared answer map itself; after results are merged into that
        // map, submitAnswer calls this again so the pages are recreated from the updated entries.
        mAdapter = new QuizPagerAdapter(getSupportFragmentManager(), mAnswersMap);
        mViewPager.setAdapter(mAdapter);
    }

    private void startTimer(int timeLimit) {
        timer = new CountDownTimer(timeLimit * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Each field is the remainder left after removing the larger unit: 3,725,000 ms
                // gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as
                // 01:02:05.
                String hms = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                mTxtTimer.setText(hms);
            }

            // Running out of time submits whatever has been answered; in a competition this timer
            // is never started, so this path is not reached there.
            public void onFinish() {
                mTxtTimer.setText("TIME'S UP!");
                submitAnswer();
            }
        };
        // Competitions and limits of zero or less run untimed: the timer object exists but is not
        // started, and the label is blanked.
        if (timeLimit > 0 && mDataTag != Constants.TYPE_COMPETITION) {
            timer.start();
        } else {
            mTxtTimer.setText("");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A quiz left before its time is up must not be submitted from the closed screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Closes any soft keyboard that is still open when the page changes.
        Utils.hideSoftKeyPad(this, mTxtCurrentPage);
        mTxtCurrentPage.setText(String.format(Locale.getDefault(), "%d", (position + 1)));
        // Only the last page, or the sole page of a one-question quiz, shows the fragment's submit
        // control and hides the forward arrow; with 5 pages, position 4 gives 4 + 1 == 5.
        if (position + 1 == mAdapter.getCount() || mQuizData.getQuizQuestion().size() == 1) {
            ivNext.setVisibility(View.INVISIBLE);
            mAdapter.getFragment(position).setSubmitVisibility(true);

        } else {
            ivNext.setVisibility(View.VISIBLE);
            mAdapter.getFragment(position).setSubmitVisibility(false);
        }

        // Position 0 hides the back arrow as INVISIBLE, which keeps its layout space, whereas
        // initViews starts it as GONE.
        if (position + 1 == 1) {
            ivPrevious.setVisibility(View.INVISIBLE);
        } else {
            ivPrevious.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.e("onPageScrollSteChanged", "" + state);
        // Saving when a drag starts captures the answer while the current item is still the page
        // being left; saving after the pager settles would read the page just arrived at.
        if (state== ViewPager.SCROLL_STATE_DRAGGING){
            saveAnswer();
        }

    }

    /**
     * Saves before moving for the same reason as the drag hook: saveAnswer reads whichever page is
     * current.
     */
    public void setPage(boolean forward) {
        saveAnswer();
        if (mViewPager.getCurrentItem() < mAdapter.getCount() || mViewPager.getCurrentItem() > 0) {
            if (forward) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            } else {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_next:
                setPage(true);
                break;
            case R.id.iv_previous:
                setPage(false);
                break;
            default:
        }
    }

    /**
     * Stores the current page's answer under the question its fragment reports; saving the same
     * page again overwrites the earlier value, and the key keeps its place in the map's order.
     */
    public void saveAnswer() {
        QuestionsFragment fragment = mAdapter.getFragment(mViewPager.getCurrentItem());
        mAnswersMap.put(fragment.getQuestion(), fragment.getAnswer());
    }

    /**
     * Saves the visible page first, so its answer is included even though no page change has
     * recorded it.
     */
    public void submitAnswer() {
        saveAnswer();
        Log.e("submitAnswer", "submitAnswer");
        ArrayList<QuizAnswers> answerSet = new ArrayList<>();
        ArrayList<QuizQuestion> questionsList = new ArrayList<>(mAnswersMap.keySet());
        // Answers are gathered in question order and then the nulls, which are pages never saved,
        // are dropped, so answerSet can be shorter than the question list.
        for (QuizQuestion key : questionsList) {
            answerSet.add(mAnswersMap.get(key));
        }
        answerSet.removeAll(Collections.singleton((QuizAnswers) null));

        // A competition is refused when any question lacks an entry or has one not marked
        // answered; for example 5 questions with 4 saved answers shows the compulsory dialog and
        // sends nothing.
        if (mDataTag == Constants.TYPE_COMPETITION) {
            if (questionsList.size() != answerSet.size()) {
                questionsCompulsoryDialog();
                return;
            } else {
                for (QuizAnswers qa : answerSet) {
                    if (!qa.isAnswered()) {
                        questionsCompulsoryDialog();
                        return;
                    }
                }
            }

        }


        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("quiz_id", mQuizData.getNid());
            jsonParam.put("result_id", mQuizData.getResultId());
            // The answer list is serialised with Gson and parsed back into a JSONArray, so it
            // nests in the request body as an array rather than as a quoted string.
            jsonParam.put("quiz_answers", new JSONArray(new Gson().toJsonTree(answerSet).toString()));

            RequestManager.submitQuizResult(this, jsonParam.toString(), new OnCompleteListener<Object>() {

                // Set by onComplete and read later by the dialog's OK button to decide whether the
                // screen closes.
                boolean shouldFinishActivity;

                @Override
                public void onComplete(Object response) {
                    Answer responseData = (Answer) response;
                    Log.e("onComplete", "responseData||" + responseData);
                    // With no per-question results there is nothing to show, so the activity
                    // closes when the thank-you dialog is dismissed; that dialog appears only when
                    // the reply carries a message.
                    if (responseData.getResults() == null || responseData.getResults().isEmpty()) {
                        shouldFinishActivity = true;

                    } else {
                        shouldFinishActivity = false;
                        for (Answer.Result result : responseData.getResults()) {
                            // A probe question carrying only the result's nid is used as the key;
                            // put replaces the value of an equal existing key in place and
                            // otherwise appends a new entry.
                            QuizQuestion question = new QuizQuestion();
                            question.setNid(result.getNid());
                            QuizAnswers answers = mAnswersMap.get(question);
                            if (answers == null) {
                                answers = new QuizAnswers();
                            }

                            // The result is attached to the stored answer because the rebuilt
                            // adapter reads this same map.
                            answers.setAnswered(true);
                            answers.setResult(result);
                            mAnswersMap.put(question, answers);
                        }
                        Log.e("onComplete", "" + responseData);
                        // Recreates the pages from the merged map, then stops the countdown and
                        // replaces the clock with the answers label, so a time-up cannot submit
                        // again.
                        setAdapter();
                        if (timer != null) {
                            timer.cancel();
                            mTxtTimer.setText(R.string.answers);
                        }
                        // Reapplies the arrow and submit-control state for the pager's current
                        // position after the adapter swap.
                        onPageSelected(mViewPager.getCurrentItem());
                    }
                    if (responseData.getMessage() != null) {
                        displayDialog(responseData.getMessage(), responseData.getPercentage());
                    }
                }

                @Override
                public void onError(WeResponse response) {
                    // On failure the answers stay in the map and the screen stays open, so a later
                    // submit sends them again.
                    super.onError(response);
                    Log.e("onError", "" + response);
                    Toast.makeText(QuestionsListingActivity.this, R.string.error_submit_quiz, Toast.LENGTH_SHORT).show();
                }


                // A negative score skips the score lines; otherwise the pass message is chosen
                // once the score reaches the pass percentage, so a pass mark of 60 with a score of
                // 75 gives the pass message and a score of 59 gives the fail message.
                void displayDialog(String message, int score) {
                    StringBuilder messageBuilder = new StringBuilder();
                    messageBuilder.append(message);
                    if (score >= 0) {
                        String feedback = mQuizData.getQuizDetails().getPassPercent() <= score ?
                                mQuizData.getQuizDetails().getPassMessage() : mQuizData.getQuizDetails().getFailMessage();
                        messageBuilder.append("\n\nYour final score is : ").append(score).append("%\n\n").append(feedback);
                    }
                    Utils.showSimpleAlertDialog(QuestionsListingActivity.this, "Thank You!", messageBuilder.toString(),
                            "ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (shouldFinishActivity) QuestionsListingActivity.this.finish();
                                }
                            });
                }

            });


        } catch (Exception e) {
            // A failure while building the JSON body is only printed; no request is sent and the
            // user stays on the quiz.
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable alert whose OK button only dismisses it, which leaves the user on the current
     * page to finish the remaining questions.
     */
    private void questionsCompulsoryDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(QuestionsListingActivity.this)
                .setCancelable(false)
                .setTitle("Alert")
                .setMessage(R.string.all_questions_compulsory)
                .setPositiveButton("OK", null)
                .create();
        alertDialog.show();
    }


    public void setQuizSubmited(boolean quizSubmited) {
        this.quizSubmited = quizSubmited;
    }

    public boolean isQuizSubmited() {
        return quizSubmited;
    }

    public class IntegerComparator implements Comparator<Integer> {

        @Override
        public int compare(Integer firstInteger, Integer secondInteger) {
            return firstInteger.compareTo(secondInteger);
        }
    }
}
