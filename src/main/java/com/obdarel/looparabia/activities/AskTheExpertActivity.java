/*
 * Shows the user's expert questions and other users' questions on two tabs, backed by a ViewPager
 * and its pager adapter. onAskExpertClicked opens a full-screen dialog for a new question. An
 * empty entry gets a toast and a shake animation on the field. Otherwise the question is posted
 * with the stored user's uid and a privacy flag. On success the adapter's first fragment reloads,
 * so the new question appears, and the dialog closes.
 */
package com.obdarel.looparabia.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.MyAskExpertQuestion;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.Utils;

public class AskTheExpertActivity extends AppCompatActivity {

	/**
	 * The adapter that will provide
	 * fragments for each of the sections. We use a
	 * {@link FragmentPagerAdapter} derivative, which will keep every
	 * loaded fragment in memory.
	 */
	private SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_the_expert);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Create the adapter that will return a fragment for each of the two
		// primary sections of the activity.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.container);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Both pages stay attached while either one is shown, so the first page can be refreshed
		// while the user is on the second.
		mViewPager.setOffscreenPageLimit(2);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

		mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
		// setupWithViewPager also links tabs and pager, and it takes the tab titles from
		// getPageTitle.
		tabLayout.setupWithViewPager(mViewPager);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	public void onAskExpertClicked(View v) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_ask_the_expert, null);
		// The translucent no-title theme makes the dialog cover the screen with no title bar,
		// leaving the layout to draw the frame and the close icon.
		final Dialog dialog = new Dialog(AskTheExpertActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.show();

		final EditText editText = (EditText) view.findViewById(R.id.edt_question);
		final Button btn = (Button) view.findViewById(R.id.btn_ask_question);
		final CheckBox chkAskPrivately = (CheckBox) view.findViewById(R.id.chk_ask_privately);
		ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String question = editText.getText().toString();
				// An empty field is rejected on the device with a short toast and a 700 ms Tada
				// animation, and nothing is sent.
				if (TextUtils.isEmpty(question)) {
					Toast.makeText(AskTheExpertActivity.this, R.string.enter_question_to_ask,
							Toast.LENGTH_SHORT).show();
					YoYo.with(Techniques.Tada)
							.duration(700)
							.playOn(editText);
				} else {
					boolean isPrivate = chkAskPrivately.isChecked();
					MyAskExpertQuestion aeQuestion = new MyAskExpertQuestion();
					// Relies on a user being stored in AppSharedPreference; the uid identifies who
					// asked.
					aeQuestion.setUid(AppSharedPreference.getInstance().getUser().getUid());
					aeQuestion.setType("ask_the_expert");
					// The checkbox maps to an integer flag: checked sends 1, unchecked sends 0.
					aeQuestion.setAsk_privately(isPrivate ? 1 : 0);
					aeQuestion.setQuestion(question.trim());
					RequestManager.postQuestion(AskTheExpertActivity.this, aeQuestion, new OnCompleteListener<WeData>() {
						@Override
						public void onComplete(WeData response) {
							Utils.showSimpleAlertDialog(AskTheExpertActivity.this, "Young Times",
									getString(R.string.success_ask_quesion_to_expert), "OK");
							// Reloads the MY QUESTIONS page through the fragment kept in the
							// adapter, then closes the dialog.
							mSectionsPagerAdapter.askTheExpertQuestionsFragment.onRefresh();
							dialog.dismiss();
						}
					});
				}
			}
		});
	}

	/**
	 * Two-page adapter. The constructor builds both fragments once, and getItem returns those same
	 * instances, so the activity can call into the first one directly.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		AskTheExpertQuestionsFragment askTheExpertQuestionsFragment;
		OtherQuestionsFragment otherQuestionFragment;

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
			askTheExpertQuestionsFragment = AskTheExpertQuestionsFragment.newInstance();
			otherQuestionFragment = OtherQuestionsFragment.newInstance();
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					return askTheExpertQuestionsFragment;
				case 1:
					return otherQuestionFragment;
			}
			// Only positions 0 and 1 are served, because getCount limits the pager to two pages.
			// Any other position yields null.
			return null;
		}

		@Override
		public int getCount() {
			// Show 2 total pages.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return "MY QUESTIONS";
				case 1:
					return "OTHER QUESTIONS";
			}
			// Any other position falls back to the superclass title.
			return super.getPageTitle(position);
		}
	}
}
