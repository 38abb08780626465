/*
 * Shows one article. It reads the article id from the launching intent and hosts an article detail
 * fragment in its container. Back navigation, from the toolbar up arrow or the system key, pops
 * fragments and finishes once one entry remains. postUserComment sends a comment for the stored
 * nid to the server and thanks the user when the server accepts it.
 */
package com.obdarel.looparabia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.fragments.ArticleDetailFragment;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.AppUtils;
import com.obdarel.looparabia.util.Utils;

import org.json.JSONObject;

/**
 * An activity representing a single Article detail screen.
 */
public class ArticleDetailsActivity extends AppCompatActivity {

	public String nid;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Null when the intent carries no NID extra.
		nid = intent.getStringExtra("NID");
		setContentView(R.layout.activity_article_details);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		AppUtils.replaceFragment(getSupportFragmentManager(), R.id.container,
				ArticleDetailFragment.newInstance(), "ArticleDetailFragment", true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_article_details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// With one entry left, popping would leave the container empty, so the activity finishes
		// instead. Deeper entries are popped one at a time.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			finish();
		} else {
			getSupportFragmentManager().popBackStack();
		}
	}

	public void postUserComment(EditText comment, String pid) {
		if (comment != null) {
			final String comment_body = comment.getText().toString();
			if (!comment_body.isEmpty()) {
				// nid and pid are written as raw JSON values. The comment text goes through
				// JSONObject.quote, which adds the surrounding quotes and escapes inner quotes and
				// backslashes. For example, say "hi" becomes "say \"hi\"".
				String jsonBody = "{\"nid\":" + nid + ",\"pid\":" + pid + ",\"subject\":\"Reply " +
						"via JSON REST\",\"comment_body\":{\"und\":[{\"value\":" +
						JSONObject.quote(comment_body) + "}]}}";
				RequestManager.postUserComment(this, jsonBody, new OnCompleteListener<WeData>() {
					@Override
					public void onComplete(WeData response) {
						Log.e("Test", "" + response);
						comment.setText("");
						// The EditText's tag may hold the dialog it sits in. When it does, that
						// dialog closes after a successful post.
						if (comment.getTag() != null) {
							((AlertDialog) comment.getTag()).dismiss();
						}
						Utils.showSimpleAlertDialog(ArticleDetailsActivity.this, "Info", "Thank you " +
								"for your comment. It will be reviewed by an admin.", "Ok");
					}

					@Override
					public void onError(WeResponse response) {
						super.onError(response);
						Log.e("Test", "" + response);
					}
				});
			}
		}
	}
}
