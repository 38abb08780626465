/*
 * Lists the signed-in user's questions to the expert in a RecyclerView, with pull-to-refresh and
 * an empty-state view. The views are built in onCreateView, the first fetch runs in
 * onActivityCreated, and each swipe or outside call to onRefresh fetches again. The fragment and
 * its adapter share one list. A response with a question list replaces its contents in place and
 * notifies the adapter, while a response without one leaves the current rows. Each row shows the
 * unescaped question and either the HTML answer or a not-yet-answered message.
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

/**
 * A fragment representing the list of the user's own questions to the expert.
 */
public class AskTheExpertQuestionsFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {


	private EmptyRecyclerView recyclerView;
	private SwipeRefreshLayout strLayout;
	/**
	 * The same list object the adapter holds, so clearing and refilling it here changes what the
	 * adapter shows.
	 */
	private ArrayList<MyAskExpertQuestion> questionList;
	private MyAEQuestionRecyclerViewAdapter adapter;
	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public AskTheExpertQuestionsFragment() {
	}

	@SuppressWarnings("unused")
	public static AskTheExpertQuestionsFragment newInstance() {
		AskTheExpertQuestionsFragment fragment = new AskTheExpertQuestionsFragment();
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
		recyclerView = (EmptyRecyclerView) view.findViewById(R.id.recycler_view_my_questions);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setEmptyView(view.findViewById(R.id.txt_empty));
		strLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_swipe_layout);
		strLayout.setOnRefreshListener(this);
		// A new list on every view creation, so a recreated view starts empty until the next load
		// returns.
		questionList = new ArrayList<>();
		adapter = new MyAEQuestionRecyclerViewAdapter(questionList);
		recyclerView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the swipe layout, list and adapter already exist when the
		// response callback uses them.
		loadQuestions();
	}

	private void loadQuestions() {
		RequestManager.getMyQuestionAskTheExpert(getActivity(), new OnCompleteListener<WeData>() {
			@Override
			public void onComplete(WeData response) {
				// Stops the spinner that a swipe starts; it is called on every answer, whether or
				// not a spinner is showing.
				strLayout.setRefreshing(false);
				// A null question list keeps the old rows; an empty one clears them.
				if (response.getMy_questions() != null) {
					questionList.clear();
					questionList.addAll(response.getMy_questions());
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(WeResponse response) {
				super.onError(response);
				// Only the spinner is reset on failure, so the rows already shown remain.
				strLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Called by the hosting activity after a question is posted, as well as by the swipe
		// gesture.
		loadQuestions();
	}

	public class MyAEQuestionRecyclerViewAdapter extends RecyclerView.Adapter<MyAEQuestionRecyclerViewAdapter.ViewHolder> {

		/**
		 * The fragment's questionList itself, so changes made there show after
		 * notifyDataSetChanged.
		 */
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
			// Questions arrive HTML-escaped and are shown as plain text, e.g. "Q &amp; A" becomes
			// "Q & A". Answers are rendered as HTML markup.
			holder.txtQuestion.setText(StringEscapeUtils.unescapeHtml4(holder.mItem.getQuestion()));
			// A null or empty answer shows the placeholder string instead of blank HTML.
			if (holder.mItem.getAnswer() != null && !holder.mItem.getAnswer().isEmpty()) {
				holder.txtAnswer.setText(Html.fromHtml(holder.mItem.getAnswer()));
			} else {
				holder.txtAnswer.setText(R.string.yet_to_be_answered_by_expert);
			}
		}

		@Override
		public int getItemCount() {
			return mValues.size();
		}

		/**
		 * Caches the row's two text views so binding skips repeated lookups; mItem records the
		 * question bound to the row.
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
