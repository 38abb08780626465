/*
 * Shows a paged list of one author's articles. onCreate turns the intent's author id into a query
 * parameter chosen by author type, and onResume loads the first page, replacing the list.
 * Scrolling to within three rows of the end calls loadMore. loadMore appends a null loading row
 * and, 500 ms later, requests the next page; the answer removes that row and appends the results.
 * Three shared fields coordinate this: isLoading blocks repeat triggers, allowLoading stops paging
 * once the list holds the server's total record count, and pageNumber lets stale answers be
 * dropped.
 */
package com.obdarel.looparabia.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.SearchResultRecyclerViewAdapter;
import com.obdarel.looparabia.model.Article_News;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.views.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AuthorArticlesActivity extends AppCompatActivity {

	private EmptyRecyclerView mRecyclerView;
	private SearchResultRecyclerViewAdapter adapter;
	private TextView emptyTextView;
	private ProgressBar imgLoading;
	private String authorId;
	List<Article_News> list = new ArrayList<>();

	private int pageNumber = 1;

	private boolean allowLoading;
	private String authorType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_author_articles);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Author's Articles");
		authorId = getIntent().getStringExtra("AUTHOR_ID");
		authorType = getIntent().getStringExtra("AUTHOR_TYPE");
		// The author type picks the parameter name, matched ignoring case. For example, type
		// Expert with id 42 gives expert_id=42. Any type other than expert, admin or user falls to
		// student_id.
		if (authorType.equalsIgnoreCase("expert")) {
			authorId = "expert_id=" + authorId;
		} else if (authorType.equalsIgnoreCase("admin")) {
			authorId = "staff_id=" + authorId;
		} else if (authorType.equalsIgnoreCase("user")) {
			authorId = "user_id=" + authorId;
		} else {
			authorId = "student_id=" + authorId;
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		mRecyclerView = (EmptyRecyclerView) findViewById(R.id.list_search_result);
		emptyTextView = (TextView) findViewById(R.id.txt_empty);
		mRecyclerView.setEmptyView(emptyTextView);
		imgLoading = (ProgressBar) findViewById(R.id.img_loading);
		imgLoading.setVisibility(View.GONE);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addOnScrollListener(onScrolled);
		adapter = new SearchResultRecyclerViewAdapter(list, this);
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen reloads page 0 and resets paging.
		getAuthorArticles(authorId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	private void getAuthorArticles(String authorId) {
		allowLoading = true;
		// The first load asks for page 0 and pageNumber is pre-incremented, so the first loadMore
		// requests page 1, and the next one page 2.
		pageNumber = 0;
		RequestManager.getAuthorArticles(this, authorId, 0, new OnCompleteListener<WeData>() {
			@Override
			public void onComplete(WeData response) {
				imgLoading.setVisibility(View.GONE);
				isLoading = false;
				// A missing or empty first page leaves any earlier rows in place.
				if (response.getArticle_list() != null && response.getArticle_list().size() > 0) {
					list.clear();
					list.addAll(response.getArticle_list());
					adapter.notifyDataSetChanged();
				}
				// total_record arrives as a numeric string. For example, 25 with 10 rows loaded
				// keeps paging on, while 10 with 10 rows turns it off. A non-numeric value throws
				// NumberFormatException.
				allowLoading = Integer.parseInt(response.getTotal_record()) > list.size();
			}

			@Override
			public void onError(WeResponse response) {
				super.onError(response);
				imgLoading.setVisibility(View.GONE);
				isLoading = false;
			}
		});
	}

	public void loadMore() {
		// allowLoading starts false and becomes true when getAuthorArticles begins. No page is
		// fetched before the first load starts, or after the total has been reached.
		if (!allowLoading) return;
		// Placeholder item shown as a loading row while the next page is fetched
		list.add(null);
		adapter.notifyItemInserted(list.size() - 1);

		// Handler on the calling thread's looper, which is the UI thread here because loadMore
		// runs from the scroll callback.
		Handler handler = new Handler();
		// The page this request is for: a reload of the first page (on resume) since then drops its answer
		final int page = ++pageNumber;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				RequestManager.getAuthorArticles(AuthorArticlesActivity.this, authorId, page, new OnCompleteListener<WeData>() {
					@Override
					public void onComplete(WeData response) {
						// Drops answers that no longer fit. If a resume reload reset pageNumber,
						// page no longer matches; if the loading row is gone, there is nothing to
						// replace. For example, a request for page 2 answered after a reload is
						// ignored.
						if (page != pageNumber || !list.contains(null)) return;
						List<Article_News> articleNewses = response.getArticle_list();
						// The loading row is the last element, because results are appended only
						// after it has been removed.
						list.remove(list.size() - 1);
						adapter.notifyItemRemoved(list.size());
						isLoading = false;
						if (articleNewses != null) {
							list.addAll(articleNewses);
							adapter.notifyDataSetChanged();
						} else {
							imgLoading.setVisibility(View.GONE);
						}
						// Recomputed after each page. For example, a total of 25 reached by pages
						// of 10, 10 and 5 stops further loading.
						allowLoading = Integer.parseInt(response.getTotal_record()) > list.size();
					}

					@Override
					public void onError(WeResponse response) {
						super.onError(response);
						if (page != pageNumber || !list.contains(null)) return;
						// The loading row goes, and the next scroll asks for this page again
						list.remove(list.size() - 1);
						adapter.notifyItemRemoved(list.size());
						pageNumber--;
						isLoading = false;
					}
				});
			}
		}, 500);
	}

	private String mSearchQuery = "";
	/**
	 * Set by the scroll listener right after loadMore and cleared by each answer, so a burst of
	 * scroll events starts only one page request.
	 */
	private boolean isLoading = false;
	RecyclerView.OnScrollListener onScrolled = new RecyclerView.OnScrollListener() {
		// Loads when the last visible row is within three of the end. For example, with 20 items,
		// reaching position 17 triggers loadMore, since 20 <= 17 + 3.
		int visibleThreshold = 3;
		public int lastVisibleItem, totalItemCount;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			totalItemCount = linearLayoutManager.getItemCount();
			lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
			if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
				loadMore();
				// Set once loadMore returns; the request runs 500 ms later, so the flag is always
				// up before any answer clears it.
				isLoading = true;
			}
		}
	};
}
