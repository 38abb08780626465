package com.obdarel.looparabia.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdarel.looparabia.R;

/**
 * Plain Activity that shows quiz rows in a vertical list through QuizQuestionsAdapter.
 */
public class QuizQuestionsActivity extends Activity {
    private RecyclerView mRecyclerView;
    private QuizQuestionsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_questions);

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);


        // Built without data, so the list holds no rows.
        mAdapter = new QuizQuestionsAdapter();

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        // The linear manager gives a single vertical column. Fixed size is set because content
        // changes do not resize the view.
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setAdapter(mAdapter);

    }
}
