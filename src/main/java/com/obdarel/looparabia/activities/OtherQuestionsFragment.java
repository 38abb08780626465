/*
 * Lists ask-the-expert questions and answers from the other-questions request in a pull-to-refresh
 * list. onCreateView builds the list, its empty-state view and an adapter that shares questionList
 * by reference. loadQuestions fetches through RequestManager once the activity is created and
 * again on every swipe refresh. Each load replaces the list contents and notifies the adapter, and
 * the refresh spinner is stopped on both success and error.
 */
package com.obdarel.looparabia.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.MyAskExpertQuestion;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.views.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class OtherQuestionsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout strLayout;
    private ArrayList<MyAskExpertQuestion> questionList;
    private MyAEQuestionRecyclerViewAdapter adapter;
    private EmptyRecyclerView recyclerView;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public OtherQuestionsFragment() {
    }

    /**
     * The arguments are an empty Bundle; the fragment takes no parameters.
     */
    public static OtherQuestionsFragment newInstance() {
        OtherQuestionsFragment fragment = new OtherQuestionsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aequestion_list, container, false);
        // Set the adapter
        Context context = view.getContext();
        // EmptyRecyclerView is handed txt_empty for the no-data state, and the list starts empty
        // until loadQuestions fills it.
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.recycler_view_my_questions);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setEmptyView(view.findViewById(R.id.txt_empty));
        strLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_swipe_layout);
        strLayout.setOnRefreshListener(this);
        // The same list instance goes to the adapter, so loadQuestions must change it in place
        // with clear and addAll, not replace it, for notifyDataSetChanged to show new data.
        questionList = new ArrayList<>();
        adapter = new MyAEQuestionRecyclerViewAdapter(questionList);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Loading here runs after onCreateView, so strLayout, questionList and adapter, which the
        // callback uses, already exist.
        super.onActivityCreated(savedInstanceState);
        loadQuestions();
    }

    private void loadQuestions() {
        RequestManager.getOtherQuestionAskTheExpert(getActivity(), new OnCompleteListener<WeData>() {

            @Override
            public void onComplete(WeData weData) {
                // A null list leaves the previous items on screen, while an empty list clears
                // them.
                strLayout.setRefreshing(false);
                if (weData.getOther_questions() != null) {
                    questionList.clear();
                    questionList.addAll(weData.getOther_questions());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(WeResponse response) {
                // Besides the superclass handling, this only stops the spinner; the items already
                // shown stay.
                super.onError(response);
                strLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadQuestions();
    }

    /**
     * Inner class that keeps the list it is given rather than a copy, so changes made by
     * loadQuestions are what it binds.
     */
    public class MyAEQuestionRecyclerViewAdapter extends RecyclerView.Adapter<MyAEQuestionRecyclerViewAdapter.ViewHolder> {

        private final List<MyAskExpertQuestion> mValues;

        public MyAEQuestionRecyclerViewAdapter(List<MyAskExpertQuestion> items) {
            mValues = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_aequestion, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.mItem = mValues.get(position);
            // The question is only HTML-unescaped and shown as plain text. The answer is also
            // parsed by Html.fromHtml, so "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>" and then shows
            // x in bold.
            holder.txtQuestion.setText(StringEscapeUtils.unescapeHtml4(holder.mItem.getQuestion()));
            holder.txtAnswer.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml4(holder.mItem.getAnswer())));
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        /**
         * Holds the row's question and answer views and the item last bound to it.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView txtQuestion;
            public final TextView txtAnswer;
            public MyAskExpertQuestion mItem;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                txtQuestion = (TextView) view.findViewById(R.id.txt_question);
                txtAnswer = (TextView) view.findViewById(R.id.txt_answer);
            }

        }
    }
}
