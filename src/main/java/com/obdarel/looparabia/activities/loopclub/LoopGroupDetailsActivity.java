/*
 * Shows one loop club group in two tabs, details and discussions, and lets an admin or creator of
 * the group edit or delete it. The group from the launching intent only supplies the id: every
 * onResume fetches the group again, replaces mGroupData with the server copy, shows the edit and
 * delete items when the logged-in user's participant entry has an admin or creator role, and then
 * builds the pager and tabs. Selecting a tab recolours its custom view and shows the create button
 * only on the discussions tab for logged-in users. That button opens discussion creation for a
 * result.
 */
package com.obdarel.looparabia.activities.loopclub;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.DashboardPagerAdapter;
import com.obdarel.looparabia.databinding.ActivityLoopClubBinding;
import com.obdarel.looparabia.fragments.GroupDetailsFragment;
import com.obdarel.looparabia.fragments.LoopClubFragment;
import com.obdarel.looparabia.model.LoopGroupData;
import com.obdarel.looparabia.model.SubCategory;
import com.obdarel.looparabia.network.interfaces.Callback;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.NetworkRequest;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.AppSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoopGroupDetailsActivity extends AppCompatActivity implements
	 TabLayout.OnTabSelectedListener, View.OnClickListener {

	private DashboardPagerAdapter pagerAdapter;
	private ActivityLoopClubBinding binding;

	/**
	 * Starts as the intent's group and is replaced by the server copy on each successful fetch.
	 * The edit and create-discussion screens receive whichever copy is current.
	 */
	private LoopGroupData mGroupData;

	private List<SubCategory> mSubCategoryList = new ArrayList<>();
	private int mDataTag;

	/**
	 * Kept so the fetch callback can reveal them later. They stay null until onCreateOptionsMenu
	 * has run, which is why every use checks for null.
	 */
	private MenuItem editMenu, deleteMenu;

	/**
	 * Request code sent with the create-discussion launch in onClick.
	 */
	private final int CODE_CREATE_DISCUSSION = 100;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_loop_club);
		setSupportActionBar(binding.toolbar);
		getSupportActionBar().setTitle(R.string.yt_club_title);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		binding.fabCreateGroup.setOnClickListener(this);

		// onResume reads nid from this object, so the extra is required for the screen to load.
		mGroupData = (LoopGroupData) getIntent().getSerializableExtra("GROUP_DATA");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_loop_club, menu);

		// Both items start hidden and only the fetch callback can show them. The null checks cover
		// a menu resource that lacks either id.
		editMenu = menu.findItem(R.id.action_edit);
		if (editMenu != null) editMenu.setVisible(false);
		deleteMenu = menu.findItem(R.id.action_delete);
		if (deleteMenu != null) deleteMenu.setVisible(false);

		return true;
	}

	/**
	 * Builds a fresh adapter with the details fragment at position 0 and the discussions fragment
	 * at 1, so the loop's indices 0 and 1 match those pages. It runs after each successful fetch,
	 * using the mGroupData that was just fetched.
	 */
	private void initViewPagerAndTabs() {
		pagerAdapter = new DashboardPagerAdapter(getSupportFragmentManager());
		pagerAdapter.addFragment(GroupDetailsFragment.newInstance(mGroupData, null), "Groups Details");
		pagerAdapter.addFragment(LoopClubFragment.newInstance(mGroupData, 7), "My Groups");

		binding.viewPager.setAdapter(pagerAdapter);
		binding.viewPager.setOffscreenPageLimit(3);
		binding.tabLayout.setupWithViewPager(binding.viewPager);
		// Sets the limit to the tab count, so the page of every tab stays alive.
		binding.viewPager.setOffscreenPageLimit(binding.tabLayout.getTabCount());
		// Added again here because onPause removes it.
		binding.tabLayout.addOnTabSelectedListener(this);

		// Tab tags drive onTabSelected: 6 marks the discussions tab, and both selection callbacks
		// ignore a tab with no tag. Tab 0 starts black as the selected tab and tab 1 starts gray.
		for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
			TextView customTab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
			switch (i) {
				case 0:
					customTab.setText(R.string.group_details);
					customTab.setTextColor(Color.BLACK);
					binding.tabLayout.getTabAt(0).setTag(5);
					break;
				case 1:
					customTab.setText(R.string.discussions);
					customTab.setTextColor(Color.GRAY);
					binding.tabLayout.getTabAt(1).setTag(6);
					break;
			}
			customTab.setGravity(Gravity.CENTER);
			binding.tabLayout.getTabAt(i).setCustomView(customTab);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// After this, initViewPagerAndTabs registers the listener again once the fetch started by
		// the next onResume succeeds.
		binding.tabLayout.removeOnTabSelectedListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the edit and create-discussion screens,
		// so the group is reloaded each time.
		fetchGroupDetails(mGroupData.nid);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_edit:
				startActivity(new Intent(this, CreateGroupActivity.class).putExtra("GROUP_DATA", mGroupData));
				break;
			case R.id.action_delete:
				displayRemoveDialog();
				break;
			case android.R.id.home:
				onBackPressed();
				break;
		}

		// Items handled above still pass to the superclass, and its return value goes back to the
		// menu.
		return super.onOptionsItemSelected(item);
	}

	private void displayRemoveDialog() {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
		alertDialogBuilder.setTitle(R.string.app_name);
		alertDialogBuilder.setMessage("Are you sure want to delete this group?");
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The body is a JSON object holding nid without quotes. For example, nid 42 gives
				// {"nid":42}.
				String data = "{\"nid\":" + mGroupData.nid + "}";
				RequestManager.deleteGroup(LoopGroupDetailsActivity.this, data, new OnCompleteListener<Object>() {
					@Override
					public void onComplete(Object response) {
						// Reached only when the delete request completes. The caller then receives
						// RESULT_OK before this screen closes.
						setResult(Activity.RESULT_OK);
						finish();
					}
				});
			}
		});
		alertDialogBuilder.setNegativeButton("CANCEL", null);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		if (tab == null || tab.getTag() == null) {
			return;
		}
		// This is the TextView made in initViewPagerAndTabs. It turns black while selected and
		// gray once unselected.
		TextView selectedTab = (TextView) tab.getCustomView();

		if (selectedTab != null) {
			selectedTab.setTextColor(Color.BLACK);
		}

		boolean isLogged = AppSharedPreference.getInstance().getBoolean("user_logged_in", false);

		// The create button is only offered on the discussions tab to logged-in users
		if ((int) tab.getTag() == 6 && isLogged)
			binding.fabCreateGroup.setVisibility(View.VISIBLE);
		else
			binding.fabCreateGroup.setVisibility(View.GONE);
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		if (tab == null || tab.getTag() == null) {
			return;
		}
		TextView unSelectedTab = (TextView) tab.getCustomView();
		if (unSelectedTab != null) {
			unSelectedTab.setTextColor(Color.GRAY);
		}
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	@Override
	public void onClick(View view) {
		startActivityForResult(new Intent(this, CreateDiscussionActivity.class)
				.putExtra("GROUP_DATA", mGroupData), CODE_CREATE_DISCUSSION);
	}

	private void fetchGroupDetails(String groupId) {
		// Both callbacks dismiss the dialog, so it closes whether the request succeeds or fails.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading....");
		progressDialog.show();
		String url = "https://www.newsportal.example/loop/api/fetch_group/" + groupId + ".json";

		NetworkRequest.getInstance().getJsonRequest(url, new Callback<JSONObject>() {
			@Override
			public void onSuccessResponse(JSONObject response) {
				String jsonString = response.toString();
				progressDialog.dismiss();
				// The response parses into a LoopGroupData wrapper: isSuccess holds the status and
				// data holds the group. When isSuccess is false, nothing changes and no tabs are
				// built.
				LoopGroupData loopGroupData = new Gson().fromJson(jsonString, LoopGroupData.class);
				if (loopGroupData.isSuccess) {
					mGroupData = loopGroupData.data;
					if (mGroupData != null && mGroupData.participants != null) {
						// Each participant's email is compared with this one, ignoring case. The
						// first admin or creator match ends the loop.
						String mail = AppSharedPreference.getInstance().getUser().getMail();

						// Group admins and creators may edit or delete the group
						for (LoopGroupData.Participants participant : mGroupData.participants) {
							if (participant.email.equalsIgnoreCase(mail) &&
									(participant.role.equalsIgnoreCase("admin") ||
											participant.role.equalsIgnoreCase("creator"))) {
								if (editMenu != null) editMenu.setVisible(true);
								if (deleteMenu != null) deleteMenu.setVisible(true);
								// The flag travels inside mGroupData to the fragments built next.
								mGroupData.showMoreOption = true;
								break;
							}
						}
					}
					// Also runs when no participants are listed, so tabs appear for every
					// successful response.
					initViewPagerAndTabs();
				}
			}

			@Override
			public void onErrorResponse(WeResponse error) {
				progressDialog.dismiss();
				Toast.makeText(LoopGroupDetailsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
