package com.obdarel.looparabia.activities;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.Quiz;

import java.util.List;

/**
 * Adapter for quiz rows inflated from quiz_question_list_item. All rows share one view type, since
 * getItemViewType returns the default.
 */
public class QuizQuestionsAdapter extends RecyclerView.Adapter<QuizQuestionsAdapter.ViewHolder> {
    /**
     * Not assigned in this class, so it stays null unless set from elsewhere in the package.
     */
    List<Quiz> quizList;

    // Create new views (invoked by the layout manager)
    @Override
    public QuizQuestionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_question_list_item, parent, false);
        QuizQuestionsAdapter.ViewHolder vh = new QuizQuestionsAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(QuizQuestionsAdapter.ViewHolder holder, final int pos) {

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter reports 0 rows instead of throwing.
        return quizList == null ? 0 : quizList.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);


        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }

}
