/*
 * Shows one quiz's description page in a web view and, when the start action runs, downloads the
 * full quiz and hands it to the question screen. The listing arrives in the intent, and the quiz
 * kind arrives in DATA_TAG; the kind picks the start button's label and is passed on unchanged.
 * loadQuizDetail fetches the quiz by the listing's nid, attaches the listing to it and replaces
 * this screen with QuestionsListingActivity.
 */
package com.obdarel.looparabia.activities.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.Quiz;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.Constants;

import org.apache.commons.lang3.StringEscapeUtils;

public class QuizDetailActivity extends AppCompatActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.btn_start_quiz)
    Button mStartQuizButton;

    /**
     * Filled only when the detail request returns a quiz.
     */
    Quiz mQuiz;

    private boolean loggedIn;
    private int mDataTag;
    private Quiz.QuizListing mQuizListingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_details_acitivty);
        ButterKnife.bind(this);


        mDataTag = getIntent().getIntExtra("DATA_TAG", Constants.TYPE_QUIZ);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The listing comes from the "QUIZ_DATA" extra that QuizListActivity puts, which, unlike
        // the application-wide transient slot, is still there when the process is recreated.
        mQuizListingData = (Quiz.QuizListing) getIntent().getSerializableExtra("QUIZ_DATA");
        getSupportActionBar().setTitle(StringEscapeUtils.unescapeHtml4(mQuizListingData.getTitle()));

        String buttonText;

        // Competition and aptitude each get their own label; any other tag, including the
        // TYPE_QUIZ default, uses the quiz label.
        if (mDataTag == Constants.TYPE_COMPETITION)
            buttonText = getString(R.string.start_competition);
        else if (mDataTag == Constants.TYPE_APTITUDE)
            buttonText = getString(R.string.start_aptitude);
        else
            buttonText = getString(R.string.start_quiz);

        // The description page is selected by the listing's nid, passed as a query parameter.
        String contentUrl = "https://www.quiz-portal.example/quiz-detail-mobile.html?nid=" + mQuizListingData.getNid();
        Log.e("contentUrl", "" + contentUrl);

        webView.loadUrl(contentUrl);
        mStartQuizButton.setText(buttonText);
        mStartQuizButton.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new myWebViewClient());
        // Enabling JavaScript and DOM storage lets the description page run its scripts and use
        // web storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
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

    private void loadQuizDetail() {
        RequestManager.getQuizDetail(this, mQuizListingData.getNid(), new OnCompleteListener<Quiz>() {

            @Override
            public void onComplete(Quiz responseData) {
                // A null quiz shows a retry toast; a quiz with no questions does nothing and
                // leaves the user on this screen.
                if (responseData != null) {
                    mQuiz = responseData;
                    // The listing is attached because QuestionsListingActivity takes its title
                    // from getQuizListing.
                    mQuiz.setQuizListing(mQuizListingData);

                    if (mQuiz.getQuizQuestion() != null && !mQuiz.getQuizQuestion().isEmpty()) {
                        Intent questionsListingIntent = new Intent(QuizDetailActivity.this, QuestionsListingActivity.class);
                        questionsListingIntent.putExtra("QUIZ_DATA", mQuiz);
                        questionsListingIntent.putExtra("DATA_TAG", mDataTag);
                        startActivity(questionsListingIntent);
                        // Finishing here means that pressing back on the question screen returns
                        // to the list, not to this page.
                        finish();
                    }
                } else {
                    Toast.makeText(QuizDetailActivity.this, "Something went wrong please try again.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(WeResponse response) {
                // Errors get only the listener's default handling; this screen shows no message of
                // its own.
                super.onError(response);
            }
        });
    }

    /**
     * Takes the clicked view, as a click handler does, and ignores it; each call sends a new
     * detail request.
     */
    public void onStartQuizClicked(View view) {
        loadQuizDetail();

    }

    /**
     * Keeps every followed link inside this web view: it loads the URL itself and returns true,
     * which tells the WebView that the navigation has been handled.
     */
    public class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.getSettings().setDomStorageEnabled(true);
            view.loadUrl(url);
            return true;
        }
    }


}
