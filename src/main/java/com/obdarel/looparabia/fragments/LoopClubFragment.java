/*
 * Shows a RecyclerView of groups and picks its data source from an integer data tag in the
 * arguments. Tags 5 and 6 load from the network through fetchData, then page further through
 * loadMore as the list scrolls; swipe-to-refresh clears the list and starts again from page zero.
 * Tags 7 and 8 show the single group passed in the arguments. mLoopGroupList is shared with the
 * adapter, so each change is followed by an adapter notification, and the isLoading and
 * allowLoading flags gate paging. For tag 8, a row popup and an add dialog edit the first group's
 * participants in place, then send the full participant and admin lists through
 * addDeleteParticipant.
 */
package com.obdarel.looparabia.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.loopclub.CreateGroupActivity;
import com.obdarel.looparabia.activities.loopclub.GroupParticipantsActivity;
import com.obdarel.looparabia.activities.loopclub.LoopGroupDetailsActivity;
import com.obdarel.looparabia.adapters.LoopGroupRecyclerViewAdapter;
import com.obdarel.looparabia.model.CreateGroupRequest;
import com.obdarel.looparabia.model.LoopGroupData;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the swipe refresh listener and the click listener handed to the adapter, so row
 * clicks from the adapter come back to onClick below.
 */
public class LoopClubFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Argument keys: ARG_API and ARG_DATA_TAG serve network-backed pages, while ARG_LIST carries
     * one group for pages that show its discussions or participants.
     */
    private static final String ARG_API = "arg_api";
    private static final String ARG_DATA_TAG = "arg_data_tag";
    private static final String ARG_LIST = "arg_list";
    /**
     * createGroup also starts its activity with 100, so an OK result from either activity triggers
     * the refresh in onActivityResult.
     */
    private static final int REQUEST_GROUP_DETAILS = 100;
    /**
     * The adapter gets this same list instance, so rows are changed here in place and then
     * announced with notify calls, never by swapping the list.
     */
    private final List<LoopGroupData> mLoopGroupList = new ArrayList<>();
    /**
     * Last page number requested by loadMore; onRefresh resets it to 0, so the first loadMore
     * after a refresh asks for page 1.
     */
    private int pageNumber = 0;
    private int mDataTag;
    private String mDataApi;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Becomes true once the server's total count equals the number of rows held; while true, the
     * scroll listener asks for no more pages.
     */
    private boolean allowLoading;
    /**
     * True from the moment loadMore is triggered until a paging or initial-load callback clears
     * it, so one scroll burst starts at most one page request.
     */
    private boolean isLoading = false;
    /**
     * Set only by the newInstance overload that takes a group; the tag 7 and tag 8 branches read
     * its discussions or participants.
     */
    private LoopGroupData mGroupData;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvNoData;
    /**
     * Fires on every scroll step and calls loadMore when the last visible row is within
     * visibleThreshold rows of the end. Tags 7 and 8 remove this listener.
     */
    RecyclerView.OnScrollListener onScrolled = new RecyclerView.OnScrollListener() {

        public int lastVisibleItem, totalItemCount;
        int visibleThreshold = 3;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            totalItemCount = linearLayoutManager.getItemCount();
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // Example: with 10 items, a last visible position of 7 gives 7 + 3 = 10, and 10 <= 10,
            // so loading starts; a last visible position of 6 does not.
            if (!isLoading && !allowLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                loadMore();
                // Setting the flag after the call still works, because loadMore only posts a
                // delayed task and returns, all on the same thread.
                isLoading = true;
            }
        }
    };
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public LoopClubFragment() {
    }

    /**
     * For network-backed pages: the api path is used as the base URL of every request, and no
     * group argument is stored, so mGroupData stays null.
     */
    public static LoopClubFragment newInstance(String api, int dataTag) {
        LoopClubFragment fragment = new LoopClubFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_API, api);
        bundle.putInt(ARG_DATA_TAG, dataTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For pages built from one group: no api path is stored, so mDataApi stays null and only the
     * tag 7 and tag 8 branches can show anything.
     */
    public static LoopClubFragment newInstance(LoopGroupData loopGroups, int dataTag) {
        LoopClubFragment fragment = new LoopClubFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_LIST, loopGroups);
        bundle.putInt(ARG_DATA_TAG, dataTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the arguments into fields; fetchData copies them again before each load.
        if (getArguments() != null) {
            mDataApi = getArguments().getString(ARG_API);
            mDataTag = getArguments().getInt(ARG_DATA_TAG);
            mGroupData = (LoopGroupData) getArguments().getSerializable(ARG_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_list, container, false);
    }

    /**
     * Every time the fragment becomes menu-visible, fetchData runs. Network loads are skipped
     * there while the list is filled. A page made visible before its view exists is fetched from
     * onViewCreated.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible && getView() != null) {
            fetchData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(onScrolled);
        // The fragment is passed as the click listener, which is how the root, ll_root and iv_more
        // clicks reach onClick.
        adapter = new LoopGroupRecyclerViewAdapter(mLoopGroupList, mDataTag, this);
        recyclerView.setAdapter(adapter);

        // A tag 8 page fills its list once here from the argument group, with paging, swipe
        // refresh and the spinner turned off; it never waits for a network reply.
        if (mDataTag == 8) {
            recyclerView.removeOnScrollListener(onScrolled);
            mSwipeRefreshLayout.setEnabled(false);
            progressBar.setVisibility(View.GONE);

            // Holds the whole group as the single row; the popup and dialogs later reach
            // participants through mLoopGroupList.get(0).
            if (mGroupData != null && mGroupData.participants != null
                    && mGroupData.participants.size() > 0) {
                mLoopGroupList.clear();
                mLoopGroupList.add(mGroupData);
                adapter.notifyDataSetChanged();
            } else {
                tvNoData.setText("No Participants found in this group.");
            }
        } else if (isMenuVisible()) {
            fetchData();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root: {
                Intent intent = new Intent(v.getContext(), LoopGroupDetailsActivity.class);
                // The row's view tag holds its group, which is passed along with the current data
                // tag; the details screen is started for a result so a change there can trigger a
                // refresh.
                intent.putExtra("GROUP_DATA", (LoopGroupData) v.getTag());
                intent.putExtra("DataTag", mDataTag);
                startActivityForResult(intent, REQUEST_GROUP_DETAILS);
            }
            break;

            case R.id.ll_root: {
                Intent intent = new Intent(v.getContext(), GroupParticipantsActivity.class);
                // Here the tag holds a discussion object, and the participants screen is always
                // opened with data tag 7.
                intent.putExtra("GROUP_DATA", (LoopGroupData.Discussions) v.getTag());
                intent.putExtra("DataTag", 7);
                startActivity(intent);
            }
            break;

            case R.id.iv_more: {
                PopupMenu popup;
                popup = new PopupMenu(getActivity(), v);
                // The tag on the more icon holds the participant's position in the first group's
                // participant list.
                final int pos = (int) v.getTag();
                final LoopGroupData.Participants participants =
                        mLoopGroupList.get(0).participants.get(pos);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                // Any role other than "participant" (ignoring case) relabels the toggle item, so
                // the menu offers the opposite of the current role.
                if (!participants.role.equalsIgnoreCase("participant")) {
                    popup.getMenu().findItem(R.id.mark_as_admin)
                            .setTitle("Mark as participant");
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.mark_as_admin: {
                                final LoopGroupData.Participants participants =
                                        mLoopGroupList.get(0).participants.get(pos);

                                // Toggles between the two roles: "admin" becomes "participant",
                                // and any other role, including "participant", becomes "admin".
                                if (participants.role.equalsIgnoreCase("admin")) {
                                    participants.role = "participant";
                                } else {
                                    participants.role = "admin";
                                }
                                // The role was already changed on the shared object, so this
                                // stores the same reference again; the whole list is then sent to
                                // the server.
                                mLoopGroupList.get(0).participants.set(pos, participants);
                                addDeleteParticipant(mLoopGroupList.get(0).participants);
                            }
                            break;

                            case R.id.remove: {
                                displayRemoveDialog(pos);
                            }
                            break;
                        }
                        return true;
                    }

                });
                popup.show();// showing popup menu
            }
            break;
        }
    }

    /**
     * Opens a dialog that cannot be cancelled; it closes only through the close icon or a valid
     * submit.
     */
    public void displayAddParticipantDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dailog_add_participant, null);
        final Button btnSubmit = (Button) dialogView.findViewById(R.id.btn_submit);
        final ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close_dialog);
        final EditText etParticipant = (EditText) dialogView.findViewById(R.id.edt_participant);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog alert = builder.create();
        alert.show();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final LoopGroupData.Participants
                        participants = new LoopGroupData.Participants();
                participants.role = "participant";
                final String strEmail = etParticipant.getText().toString();
                // Checks run in order: an empty field shows "Email is required", a badly formed
                // address shows "Email is invalid", and only a valid one is added.
                if (!strEmail.isEmpty()) {
                    if (Utils.isValidEmail(strEmail)) {
                        participants.email = strEmail;
                        // The new email is appended as a plain participant to the first group, and
                        // the full list is sent. When no group is loaded, nothing is sent, but the
                        // dialog still closes.
                        if (mLoopGroupList != null && mLoopGroupList.size() > 0) {
                            mLoopGroupList.get(0).participants.add(participants);
                            addDeleteParticipant(mLoopGroupList.get(0).participants);
                        }
                        alert.dismiss();
                        Utils.hideSoftKeyPad(view.getContext(), view);
                    } else {
                        Toast.makeText(view.getContext(), "Email is invalid", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(view.getContext(), "Email is required", Toast.LENGTH_SHORT).show();
                }

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the details request code with RESULT_OK reloads. The spinner is shown by hand,
        // because calling onRefresh directly does not start the swipe animation.
        if (requestCode == REQUEST_GROUP_DETAILS && resultCode == Activity.RESULT_OK) {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Asks for confirmation; YES drops the participant at that position from the first group and
     * sends the shortened list, while CANCEL or a back press changes nothing.
     */
    private void displayRemoveDialog(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.app_name);
        builder.setMessage("Are you sure want to remove this participant from group?");
        builder.setCancelable(true);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mLoopGroupList.get(0).participants.remove(position);
                addDeleteParticipant(mLoopGroupList.get(0).participants);
            }
        });

        builder.setNegativeButton("CANCEL", null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends the complete membership of the first group, so adding, removing and changing a role
     * all use this one request with the whole list. The local list is changed before the call, and
     * the success callback only redraws it.
     */
    public void addDeleteParticipant(final ArrayList<LoopGroupData.Participants> participants) {
        JSONObject jCreateGroup = new JSONObject();
        try {
            jCreateGroup.put("nid", mLoopGroupList.get(0).nid);
            // Both arrays are sized for every participant, so the slots left over stay null.
            // Example: roles participant, admin, participant give [a, c, null] and [b, null,
            // null].
            String[] participantsArray = new String[participants.size()];
            String[] adminArray = new String[participants.size()];
            int particpantsIndex = 0;
            int adminIndex = 0;
            for (LoopGroupData.Participants participant : participants) {
                // A role that does not equal "participant" (ignoring case) is sent in the admin
                // list.
                if (participant.role.equalsIgnoreCase("participant")) {
                    participantsArray[particpantsIndex] = participant.email;
                    particpantsIndex = particpantsIndex + 1;
                } else {
                    adminArray[adminIndex] = participant.email;
                    adminIndex = adminIndex + 1;
                }
            }

            // The trailing null slots are passed through CreateGroupRequest.removeNull before the
            // arrays become JSON lists.
            participantsArray = CreateGroupRequest.removeNull(participantsArray);
            adminArray = CreateGroupRequest.removeNull(adminArray);

            JSONArray jGroupParticipants = new JSONArray(Arrays.asList(participantsArray));
            JSONArray jGroupAdmin = new JSONArray(Arrays.asList(adminArray));

            jCreateGroup.put("group_participant", jGroupParticipants);
            jCreateGroup.put("group_admin", jGroupAdmin);
            // The body has the shape {"nid": ..., "group_participant": [...], "group_admin":
            // [...]} with email strings in each list.
            RequestManager.deleteAddParticipant(getActivity(), jCreateGroup.toString(), new OnCompleteListener<Object>() {
                @Override
                public void onComplete(Object response) {
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fetchMyGroups() {
        // The request body is a one-field JSON object built by string joining, holding the
        // signed-in user's mail.
        String mail = " {\"mail\":\"" +
                AppSharedPreference.getInstance().getUser().getMail() + "\"}";
        RequestManager.getMyGroups(getActivity(), mail,
                mDataApi, new OnCompleteListener<WeData>() {
                    @Override
                    public void onComplete(WeData response) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // An empty reply only shows the no-data text. fetchData calls this only
                        // while the list is empty, so there are no old rows to clear.
                        if (response.getLoopGroupData() == null
                                || response.getLoopGroupData().isEmpty()) {
                            tvNoData.setText("No groups created.");
                        } else {
                            mLoopGroupList.clear();
                            mLoopGroupList.addAll(response.getLoopGroupData());
                            adapter.notifyDataSetChanged();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The total arrives as a string. Example: a total of "12" with 12 rows
                        // held sets allowLoading, which stops further paging.
                        allowLoading = Integer.parseInt(response.getTotalCommentsCount())
                                == mLoopGroupList.size();
                        isLoading = false;
                    }

                    @Override
                    public void onError(WeResponse errorResponse) {
                        super.onError(errorResponse);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        isLoading = false;

                    }
                });
    }

    /**
     * Same flow as fetchMyGroups, but through getLoopGroups with no request body.
     */
    private void fetchPublicGroups() {
        RequestManager.getLoopGroups(getActivity(),
                mDataApi, new OnCompleteListener<WeData>() {
                    @Override
                    public void onComplete(WeData response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.getLoopGroupData() == null
                                || response.getLoopGroupData().isEmpty()) {
                            tvNoData.setText("No groups created.");
                        } else {
                            mLoopGroupList.clear();
                            mLoopGroupList.addAll(response.getLoopGroupData());
                            adapter.notifyDataSetChanged();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        allowLoading = Integer.parseInt(response.getTotalCommentsCount())
                                == mLoopGroupList.size();
                        isLoading = false;

                    }

                    @Override
                    public void onError(WeResponse errorResponse) {
                        super.onError(errorResponse);
                        progressBar.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        isLoading = false;

                    }
                });
    }

    @Override
    public void onRefresh() {
        // Empties the list first, because fetchData loads tags 5 and 6 only when the list is
        // empty. Clearing also takes out any paging placeholder, which tells a pending loadMore
        // callback to discard its page.
        mLoopGroupList.clear();
        adapter.notifyDataSetChanged();
        pageNumber = 0;
        fetchData();
    }


    /**
     * Decides what to show from the data tag. Tags 5 and 6 start a network load only when the list
     * is empty, so a page that is shown again keeps its rows. Tags 7 and 8 rebuild the single-row
     * list from the argument group each time.
     */
    private void fetchData() {
        if (getArguments() != null) {
            mDataApi = getArguments().getString(ARG_API);
            mDataTag = getArguments().getInt(ARG_DATA_TAG);
            mGroupData = (LoopGroupData) getArguments().getSerializable(ARG_LIST);
        }

        // A list of size 0 is the signal that nothing has been loaded yet, either on first show or
        // right after onRefresh.
        if (mDataTag == 5 && mLoopGroupList.size() <= 0) {
            fetchPublicGroups();
        } else if (mDataTag == 7) {
            recyclerView.removeOnScrollListener(onScrolled);
            mSwipeRefreshLayout.setEnabled(false);
            progressBar.setVisibility(View.GONE);

            if (mGroupData != null && mGroupData.discussions != null
                    && mGroupData.discussions.size() > 0) {
                mLoopGroupList.clear();
                mLoopGroupList.add(mGroupData);
                adapter.notifyDataSetChanged();
            } else {
                tvNoData.setText(R.string.no_discussions);
            }


        } else if (mDataTag == 6 && mLoopGroupList.size() <= 0) {
            fetchMyGroups();
        } else if (mDataTag == 8) {
            recyclerView.removeOnScrollListener(onScrolled);
            progressBar.setVisibility(View.GONE);

            if (mGroupData != null && mGroupData.participants != null
                    && mGroupData.participants.size() > 0) {
                mLoopGroupList.clear();
                mLoopGroupList.add(mGroupData);
                adapter.notifyDataSetChanged();
            } else {
                tvNoData.setText(R.string.no_participants);
            }


        }
    }

    public void loadMore() {
        // Appends a null placeholder row at the end. Every paging callback removes it again, and
        // drops its page when a refresh has taken the placeholder away meanwhile.
        mLoopGroupList.add(null);
        adapter.notifyItemInserted(mLoopGroupList.size() - 1);
        //Load data
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh meanwhile has replaced the list and its placeholder: no page is asked
                // for.
                if (!mLoopGroupList.contains(null)) {
                    return;
                }
                if (mDataTag == 5) {
                    // The pre-increment means a page number is used up before the reply arrives;
                    // onError takes it back. Example: after a refresh the URL is the api path plus
                    // "?page=1".
                    RequestManager.getLoopGroups(getActivity(),
                            mDataApi + "?page=" + ++pageNumber,
                            new OnCompleteListener<WeData>() {
                                @Override
                                public void onComplete(WeData response) {
                                    try {
                                        // A refresh meanwhile has replaced the list and its
                                        // placeholder: this page is dropped.
                                        if (!mLoopGroupList.remove(null)) {
                                            return;
                                        }
                                        // The placeholder was the last row, so its old index
                                        // equals the list size after removal. Example: 10 rows
                                        // plus the placeholder make 11, and index 10 is removed.
                                        adapter.notifyItemRemoved(mLoopGroupList.size());
                                        isLoading = false;
                                        if (response.getLoopGroupData() == null
                                                || response.getLoopGroupData().isEmpty()) {
                                            progressBar.setVisibility(View.GONE);
                                        } else {
                                            mLoopGroupList.addAll(response.getLoopGroupData());
                                            adapter.notifyDataSetChanged();
                                        }

                                        // Recomputed after each page. Once the rows held reach the
                                        // server total, the scroll listener stops calling
                                        // loadMore.
                                        allowLoading = Integer.parseInt(response.getTotalCommentsCount())
                                                == mLoopGroupList.size();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(WeResponse errorResponse) {
                                    super.onError(errorResponse);
                                    // The same page is asked for on the next scroll.
                                    if (mLoopGroupList.remove(null)) {
                                        adapter.notifyItemRemoved(mLoopGroupList.size());
                                        pageNumber--;
                                    }
                                    isLoading = false;

                                }
                            });
                } else {
                    String mail = " {\"mail\":\"" +
                            AppSharedPreference.getInstance().getUser().getMail() + "\"}";
                    RequestManager.getMyGroups(getActivity(), mail,
                            mDataApi + "?page=" + ++pageNumber, new OnCompleteListener<WeData>() {
                                @Override
                                public void onComplete(WeData response) {
                                    // Unlike the tag 5 branch, isLoading is cleared before the
                                    // placeholder check, so even a dropped page frees the scroll
                                    // listener.
                                    isLoading = false;
                                    // A refresh meanwhile has replaced the list and its
                                    // placeholder: this page is dropped.
                                    if (!mLoopGroupList.remove(null)) {
                                        return;
                                    }
                                    adapter.notifyItemRemoved(mLoopGroupList.size());
                                    if (response.getLoopGroupData() == null
                                            || response.getLoopGroupData().isEmpty()) {
                                        progressBar.setVisibility(View.GONE);
                                    } else {
                                        mLoopGroupList.addAll(response.getLoopGroupData());
                                        adapter.notifyDataSetChanged();
                                    }
                                    allowLoading = Integer.parseInt(response.getTotalCommentsCount())
                                            == mLoopGroupList.size();
                                }

                                @Override
                                public void onError(WeResponse errorResponse) {
                                    super.onError(errorResponse);
                                    // The same page is asked for on the next scroll.
                                    if (mLoopGroupList.remove(null)) {
                                        adapter.notifyItemRemoved(mLoopGroupList.size());
                                        pageNumber--;
                                    }
                                    isLoading = false;

                                }
                            });
                }

            }
        }, 500);
    }

    /**
     * Uses request code 100, the same value as REQUEST_GROUP_DETAILS, so an OK result from group
     * creation also refreshes the list.
     */
    public void createGroup() {
        startActivityForResult(new Intent(getActivity(), CreateGroupActivity.class), 100);
    }

}
