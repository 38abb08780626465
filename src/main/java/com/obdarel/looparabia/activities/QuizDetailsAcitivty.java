/*
 * Displays the quiz details layout and offers a click handler, taking a View, for starting the
 * quiz.
 */
package com.obdarel.looparabia.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obdarel.looparabia.R;

public class QuizDetailsAcitivty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_details_acitivty);
    }

    public void onStartQuizClicked(View view) {

    }
}
