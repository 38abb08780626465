/*
 * Renders one quiz question and collects the user's answer into a QuizAnswers object. The
 * question, any earlier answer and the question index arrive as serialized arguments.
 * onViewCreated restores a saved answer, then builds radio buttons for true/false or single-choice
 * questions, check boxes for multi-choice, or leaves the text field for long answers. Once the
 * answer carries a result, the choices are locked and the correct ones turn green. Checked-change
 * callbacks keep the selected choice ids in mMultiAnswers and the true/false value in the answer
 * string. getAnswer combines these with the question's metadata for the host activity, and the
 * submit button calls into QuestionsListingActivity.
 */
package com.obdarel.looparabia.activities.quiz;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.Answer;
import com.obdarel.looparabia.model.QuizAnswers;
import com.obdarel.looparabia.model.QuizQuestion;
import com.obdarel.looparabia.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class QuestionsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {

	private static final String ARG_QUESTION = "param1";
	private static final String ARG_QUESTION_NUMBER = "param2";
	private static final String ARG_ANSWERS = "param3";

	/**
	 * Question type strings that onViewCreated and getAnswer switch on.
	 */
	private static final String KEY_TRUE_FALSE = "truefalse";
	private static final String KEY_MULTICHOICE = "multichoice";
	private static final String KEY_LONG_ANSWER = "long_answer";
	private String mParam1;
	private String mParam2;

	private QuizQuestion mQuestion;
	private QuizAnswers mUserAnswer;
	/**
	 * Zero-based when passed in. A value of -1 shows a plain label instead of a number.
	 */
	private int questionNumber;

	/**
	 * Ids of the checked choices, parsed to ints from the choice id strings. Each onViewCreated
	 * creates a new empty list and refills it from the saved answer.
	 */
	private ArrayList<Integer> mMultiAnswers;

	private TextView tvQuestionTitle;
	private LinearLayout multiChoiceLayout;
	private RadioGroup radioGroup;

	/**
	 * Static, so every instance shares it. Each view reads it when built, and setSubmitVisibility
	 * clears it once a result exists.
	 */
	public static boolean visibility;
	private Button mSubmitQuizButton;

	private EditText mAnswerEditText;
	private TextInputLayout editAnswerLayout;

	/**
	 * answers may be null, in which case onViewCreated starts an empty QuizAnswers.
	 */
	public static QuestionsFragment newInstance(QuizQuestion question, QuizAnswers answers, int questionNumber) {
		QuestionsFragment fragment = new QuestionsFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_QUESTION, question);
		args.putInt(ARG_QUESTION_NUMBER, questionNumber);
		args.putSerializable(ARG_ANSWERS, answers);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mQuestion = (QuizQuestion) getArguments().getSerializable(ARG_QUESTION);
			mUserAnswer = (QuizAnswers) getArguments().getSerializable(ARG_ANSWERS);
			questionNumber = getArguments().getInt(ARG_QUESTION_NUMBER, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_questions, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Needs the question argument read in onCreate. The restore step below changes this choice
		// list in place.
		List<QuizQuestion.Multichoice> answerList = mQuestion.getMultichoices();
		String mResultAnswer = null;

		tvQuestionTitle = (TextView) view.findViewById(R.id.txt_question_title);
		tvQuestionTitle.setText(mQuestion.getQuestion());
		TextView questionNo = (TextView) view.findViewById(R.id.txt_question_no);

		if (questionNumber == -1) {
			questionNo.setText("Q");
		} else {
			// The pre-increment shows a one-based number, so index 0 appears as QUESTION 1. It
			// also changes the stored field.
			questionNo.setText("QUESTION " + ++questionNumber);
		}

		mSubmitQuizButton = (Button) view.findViewById(R.id.btn_submit_quiz);
		mSubmitQuizButton.setOnClickListener(this);
		mSubmitQuizButton.bringToFront();
		// Starts from the static flag. setSubmitVisibility can change it later.
		mSubmitQuizButton.setVisibility(visibility ? View.VISIBLE : View.GONE);

		mMultiAnswers = new ArrayList<Integer>();
		radioGroup = (RadioGroup) view.findViewById(R.id.rd_grp_single_choice);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.e("onCheckedChanged", "" + checkedId);
			}
		});

		multiChoiceLayout = (LinearLayout) view.findViewById(R.id.lnr_place_holder);

		editAnswerLayout = (TextInputLayout) view.findViewById(R.id.rlt_edit_answer);
		mAnswerEditText = (EditText) view.findViewById(R.id.edt_answer);

		mAnswerEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// count is the number of characters inserted. Any insertion marks the question
				// answered, and deleting all the text does not clear that flag.
				if (count > 0) {
					mUserAnswer.setAnswered(true);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});


		// A saved string of "0" or "1" is a true/false value and goes to the radio buttons. Any
		// other string is long-answer text and goes back into the field.
		if (mUserAnswer != null && mUserAnswer.isAnswered()) {
			if (mUserAnswer.getAnswerString() != null) {
				if (!mUserAnswer.getAnswerString().equals("0") &&
						!mUserAnswer.getAnswerString().equals("1")) {
					mAnswerEditText.setText(mUserAnswer.getAnswerString());
				} else {
					mResultAnswer = mUserAnswer.getAnswerString();
				}
			}

			// Restores earlier choices. A choice whose id string matches a saved int is checked
			// and kept in mMultiAnswers; for example, a saved 12 matches id "12".
			if (mUserAnswer.getMultichoiceAnswerId() != null && mUserAnswer.getMultichoiceAnswerId().length > 0) {
				int i = 0;
				for (QuizQuestion.Multichoice multichoice : answerList) {
					for (int id : mUserAnswer.getMultichoiceAnswerId()) {
						if (multichoice.getId().equalsIgnoreCase("" + id)) {
							multichoice.setSetChecked(true);
							multichoice.setRightAnswer(true);
							mMultiAnswers.add(id);
							break;
						}
					}
					answerList.set(i, multichoice);
					i++;
				}
			}
		} else {
			// Without an answered saved answer, a new QuizAnswers is used, so a passed answer that
			// was never marked answered is replaced.
			mUserAnswer = new QuizAnswers();
		}

		// When getResult is not null, each builder makes its controls read-only and highlights the
		// correct choices.
		switch (mQuestion.getQuestionType()) {
			case KEY_TRUE_FALSE:
				editAnswerLayout.setVisibility(View.GONE);
				setTrueFalseQuestion(mResultAnswer, mUserAnswer.getResult());
				break;
			case KEY_MULTICHOICE:
				editAnswerLayout.setVisibility(View.GONE);
				// A choiceMulti of "1" gives check boxes that allow several picks. Any other value
				// gives radio buttons that allow one.
				if (mQuestion.getChoiceMulti().equalsIgnoreCase("1")) {
					setMultiChoiceQuestion(answerList, mUserAnswer.getResult());
				} else {
					setSingleChoiceQuestion(answerList, mUserAnswer.getResult());
				}
				break;
			case KEY_LONG_ANSWER:
				if (mUserAnswer.getResult() != null) {
					// TYPE_NULL stops editing of the text once a result exists.
					mAnswerEditText.setInputType(InputType.TYPE_NULL);
				}
				break;
		}
	}

	/**
	 * A non-null result forces the button hidden and also clears the static flag, so fragments
	 * built later start hidden too. It needs the button from onViewCreated, so the view must exist
	 * first.
	 */
	public void setSubmitVisibility(boolean visibility) {
		if (mUserAnswer.getResult() != null) {
			QuestionsFragment.visibility = false;
			visibility = false;
		}
		mSubmitQuizButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	/**
	 * status is the restored "1" or "0"; null leaves both unchecked. These buttons have no tag,
	 * and that is how onCheckedChanged tells them apart from choice buttons.
	 */
	private void setTrueFalseQuestion(String status, Answer.Result result) {
		int padding = Utils.dpToPx(8, getActivity());

		RadioButton rbTrue = new RadioButton(getActivity());
		RadioButton rbFalse = new RadioButton(getActivity());

		rbTrue.setText("True");
		rbFalse.setText("False");

		if (status != null && status.equals("1")) {
			rbTrue.setChecked(true);
		} else if (status != null && status.equals("0")) {
			rbFalse.setChecked(true);
		}

		// With a result, True is highlighted when the first correct answer is "1". False is
		// highlighted in every other case, including a missing correct answer.
		if (result != null) {
			if (result.getCorrectAnswer() != null && result.getCorrectAnswer()[0] != null &&
					result.getCorrectAnswer()[0].equalsIgnoreCase("1")) {
				rbTrue.setBackgroundColor(Color.GREEN);
			} else {
				rbFalse.setBackgroundColor(Color.GREEN);
			}

			rbTrue.setClickable(false);
			rbFalse.setClickable(false);
		}

		// The left padding is doubled: 16dp on the left and 8dp on the other sides.
		rbTrue.setPadding(padding + padding, padding, padding, padding);
		rbFalse.setPadding(padding + padding, padding, padding, padding);

		rbTrue.setLayoutParams(new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT));
		rbFalse.setLayoutParams(new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT));

		rbTrue.setOnCheckedChangeListener(this);
		rbFalse.setOnCheckedChangeListener(this);

		radioGroup.addView(rbTrue);
		radioGroup.addView(rbFalse);
	}

	private void setSingleChoiceQuestion(List<QuizQuestion.Multichoice> answerList, Answer.Result result) {
		int padding = Utils.dpToPx(8, getActivity());

		for (QuizQuestion.Multichoice multichoice : answerList) {
			RadioButton radioButton = new RadioButton(getActivity());
			radioButton.setText(multichoice.getAnswers());
			// Choice ids must be numeric strings. Distinct view ids let the RadioGroup uncheck the
			// previous choice, and the tag keeps the string for onCheckedChanged.
			radioButton.setId(Integer.parseInt(multichoice.getId()));
			radioButton.setTag(multichoice.getId());
			// Checked before the listener is attached, so restored choices that are already in
			// mMultiAnswers are not added twice.
			radioButton.setChecked(multichoice.isSetChecked());

			radioButton.setPadding(padding + padding, padding, padding, padding);
			radioButton.setLayoutParams(new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT));

			if (result != null) {
				radioButton.setClickable(false);
				radioButton.setSelected(false);
				radioButton.setFocusable(false);
				radioButton.setFocusableInTouchMode(false);
				// The correct choice is matched by its answer text against the first correct
				// answer, not by id. A result without correct answers highlights nothing.
				if (result.getCorrectAnswer() != null && result.getCorrectAnswer().length > 0 &&
						multichoice.getAnswers().equalsIgnoreCase(result.getCorrectAnswer()[0])) {
					radioButton.setBackgroundColor(Color.GREEN);
				}
			}

			radioButton.setOnCheckedChangeListener(this);
			radioGroup.addView(radioButton);
		}
	}

	private void setMultiChoiceQuestion(List<QuizQuestion.Multichoice> answerList, Answer.Result result) {
		int padding = Utils.dpToPx(8, getActivity());

		for (QuizQuestion.Multichoice multichoice : answerList) {
			CheckBox cb = new CheckBox(getActivity());
			cb.setText(multichoice.getAnswers());
			cb.setTag(multichoice.getId());
			// Checked before the listener is attached, for the same reason as in the single-choice
			// builder.
			cb.setChecked(multichoice.isSetChecked());
			cb.setPadding(padding + padding, padding, padding, padding);
			cb.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			cb.setOnCheckedChangeListener(this);

			if (result != null) {
				cb.setClickable(false);
				cb.setSelected(false);
				cb.setFocusable(false);
				cb.setFocusableInTouchMode(false);

				// Every choice whose text matches any correct answer, ignoring case, is
				// highlighted, so several can turn green.
				if (result.getCorrectAnswer() != null && result.getCorrectAnswer().length > 0) {
					for (String choice : result.getCorrectAnswer()) {
						if (multichoice.getAnswers().equalsIgnoreCase(choice)) {
							cb.setBackgroundColor(Color.GREEN);
							break;
						}
					}
				}
			}

			multiChoiceLayout.addView(cb);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Tagged buttons are choices. Their parsed id is added on check and removed on uncheck, so
		// checking "12" adds 12. Untagged buttons are the true/false pair: True stores "1" and the
		// other stores "0".
		if (buttonView.getTag() != null) {
			String id = (String) buttonView.getTag();
			if (isChecked) {
				mMultiAnswers.add(Integer.parseInt(id));
				mUserAnswer.setAnswered(true);
			} else {
				// remove(Integer) removes the value itself. remove(int) would treat the number as
				// a list position.
				mMultiAnswers.remove(Integer.valueOf(Integer.parseInt(id)));
				buttonView.setChecked(false);
			}
		} else {
			if (isChecked) {
				mUserAnswer.setAnswered(true);
				if (buttonView.getText().toString().equalsIgnoreCase("True")) {
					mUserAnswer.setAnswerString("1");
				} else {
					mUserAnswer.setAnswerString("0");
				}
			}
		}
	}

	/**
	 * Sets the type, nid and answer id from the question on each call. Both multi-choice forms,
	 * check box and radio, take mMultiAnswers as an int array. A long answer takes the field text
	 * only when it is not empty, so an emptied field keeps the previous string. A true/false
	 * answer is returned as the listener left it.
	 */
	public QuizAnswers getAnswer() {
		mUserAnswer.setQuestionType(mQuestion.getQuestionType());
		mUserAnswer.setNid("" + mQuestion.getNid());
		mUserAnswer.setResultAnswerId(mQuestion.getAnswerId());
		switch (mQuestion.getQuestionType()) {
			case KEY_MULTICHOICE:
				mUserAnswer.setMultichoiceAnswerId(ArrayUtils
						.toPrimitive(mMultiAnswers.toArray(new Integer[mMultiAnswers.size()])));
				break;
			case KEY_LONG_ANSWER:
				if (!mAnswerEditText.getText().toString().isEmpty()) {
					mUserAnswer.setAnswered(true);
					mUserAnswer.setAnswerString(mAnswerEditText.getText().toString());
				}
				break;
		}
		return mUserAnswer;
	}

	public QuizQuestion getQuestion() {
		return mQuestion;
	}

	@Override
	public void onClick(View view) {
		if (view == mSubmitQuizButton) {
			// The host activity must be a QuestionsListingActivity for this cast to succeed.
			QuestionsListingActivity activity = (QuestionsListingActivity) getActivity();
			activity.submitAnswer();
		}
	}
}
