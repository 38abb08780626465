/*
 * Lists the quizzes of one kind, chosen by the DATA_TAG extra, and reloads them from the server on
 * every resume and on pull-to-refresh. The loaded listings live in one list object that the
 * adapter shares, so each reply refills that list in place and then notifies the adapter. Tapping
 * a row, whose view tag holds its position, asks a logged-out user to log in; otherwise it opens
 * QuizDetailActivity with that listing and the same DATA_TAG.
 */
package com.obdarel.looparabia.activities.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.LAApplication;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.Quiz;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.AppUtils;
import com.obdarel.looparabia.util.Constants;
import com.obdarel.looparabia.views.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/*
 * This class is responsible to Contain the list of quiz
 * It loads the data from server whenever the activity resumes.
 */
public class QuizListActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    /**
     * Passed to the adapter in onCreate and never reassigned, so it must be changed with clear and
     * addAll rather than replaced.
     */
    List<Quiz.QuizListing> quizList = new ArrayList<>();

    // View variables
    private Toolbar toolbar;
    private EmptyRecyclerView mRecyclerView;
    private TextView msgTextView;
    private ImageView imgLoadingGif;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    // Adapter and Layout objects
    private QuizListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    // Common variables
    private int mDataTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A missing tag means an ordinary quiz; the same value picks the request URL and the
        // empty-list message.
        mDataTag = getIntent().getIntExtra("DATA_TAG", Constants.TYPE_QUIZ);
        String title = getIntent().getStringExtra("TITLE");

        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        msgTextView = (TextView) findViewById(R.id.txt_empty);

        // The text view shows whenever the list has no items, and it is also where the empty and
        // error messages are written.
        mRecyclerView.setEmptyView(msgTextView);
        imgLoadingGif = (ImageView) findViewById(R.id.img_loading);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new QuizListAdapter(this, quizList, mDataTag);
        mRecyclerView.setAdapter(mAdapter);
    }

    /*
     * Menu Items Click
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The path and the message depend only on the tag: competition, aptitude, and every other
     * value falling back to the quiz_result listing.
     */
    private void loadQuizOnline(int dataTag) {
        String url;
        final String errText;

        if (dataTag == Constants.TYPE_COMPETITION) {
            url = "quiz_listing.json?quiz_type=competition&mobile=1";
            errText = "Sorry! No active competition available";
        } else if (dataTag == Constants.TYPE_APTITUDE) {
            url = "quiz_listing.json?quiz_type=aptitude_test&mobile=1";
            errText = "Sorry! No active aptitude test available";
        } else {
            url = "quiz_listing.json?quiz_type=quiz_result&mobile=1";
            errText = "Sorry! No active quiz available";
        }

        RequestManager.getQuizList(this, url, new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData responseData) {
                // Both outcomes stop the refresh spinner and hide the loading image; this class
                // never shows the image again.
                mSwipeRefreshLayout.setRefreshing(false);
                imgLoadingGif.setVisibility(View.GONE);
                // A missing or empty list empties the old items and sets the message. The
                // message shows only while the list is empty, since the text view is the
                // recycler's empty view.
                if (responseData != null && responseData.getQuiz_list() != null && responseData.getQuiz_list().size() > 0) {
                    quizList.clear();
                    quizList.addAll(responseData.getQuiz_list());
                    mAdapter.notifyDataSetChanged();
                } else {
                    quizList.clear();
                    mAdapter.notifyDataSetChanged();
                    msgTextView.setText(errText);
                }
            }

            @Override
            public void onError(WeResponse response) {
                // On error the previous items stay; the message is written but is visible only if
                // the list is already empty.
                super.onError(response);
                mSwipeRefreshLayout.setRefreshing(false);
                imgLoadingGif.setVisibility(View.GONE);
                msgTextView.setText(errText);
            }
        });
    }

    /*
     * It load the data if activity is visible to the user
     */
    @Override
    protected void onResume() {
        // Reloading on each resume also refreshes the list when the user comes back from a quiz or
        // from another screen.
        super.onResume();
        onRefresh();
    }

    /*
     * This method is called when Pull to refresh action take place
     */
    @Override
    public void onRefresh() {
        loadQuizOnline(mDataTag);
    }

    /*
     * This method is called when user taps on any item in the list
     */

    @Override
    public void onClick(View v) {
        // The login flag is read from shared preferences and counts as logged out when it is
        // absent.
        if (!AppSharedPreference.getInstance().getBoolean("user_logged_in", false)) {
            AppUtils.showLoginDialog(this);
        } else {
            // The tapped row's position comes from its view tag and indexes the current quizList.
            int pos = (int) v.getTag();
            // QuizDetailActivity reads the listing from the QUIZ_DATA extra; the transient slot
            // is filled as well.
            LAApplication.getInstance().setTransientQuiz(quizList.get(pos));
            Intent contentItent = new Intent(QuizListActivity.this, QuizDetailActivity.class);
            contentItent.putExtra("QUIZ_DATA", quizList.get(pos));
            // The tag is forwarded so the detail and question screens treat the quiz as the same
            // kind.
            contentItent.putExtra("DATA_TAG", mDataTag);
            startActivity(contentItent);
        }
    }
}
