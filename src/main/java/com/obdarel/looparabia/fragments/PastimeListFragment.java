/*
 * Shows a fixed menu of pastime entries whose strings both fill the list and pick the action when
 * the adapter reports a selection through onListFragmentInteraction. onCreate builds the entries
 * in display order, onCreateView binds them to a PastimeRecyclerViewAdapter, and onResume appends
 * a logout entry once the stored login flag is true. Each entry starts its own activity, and
 * logout also wipes stored preferences and cookies before restarting at the splash screen.
 */
package com.obdarel.looparabia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.AskTheExpertActivity;
import com.obdarel.looparabia.activities.HtmlLoadingActivity;
import com.obdarel.looparabia.activities.SplashScreenActivity;
import com.obdarel.looparabia.activities.events.EventsListActivity;
import com.obdarel.looparabia.activities.loopclub.LoopClubActivity;
import com.obdarel.looparabia.activities.quiz.QuizListActivity;
import com.obdarel.looparabia.adapters.PastimeRecyclerViewAdapter;
import com.obdarel.looparabia.interfaces.OnPastimeItemSelectedListener;
import com.obdarel.looparabia.network.interfaces.PersistentCookieStore;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.Constants;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class PastimeListFragment extends Fragment implements OnPastimeItemSelectedListener {

    /**
     * Each string is both the list entry and the value matched in onListFragmentInteraction, so
     * changing one changes both.
     */
    private static final String KEY_CONTRIBUTION = "CONTRIBUTIONS";
    private static final String KEY_EVENTS = "CALENDAR";
    private static final String KEY_PLAY_STORE = "PLAY STORE";
    private static final String KEY_TODAY_POLL = "TODAY'S POLL";
    private static final String KEY_TAKE_COMPETITION = "COMPETITION";
    private static final String KEY_TAKE_QUIZ = "TAKE A QUIZ";
    private static final String KEY_TEST_APTI = "TEST YOUR APTITUDE";
    private static final String KEY_LOGOUT = "LOGOUT";
    private static final String KEY_LOOP_CLUB = "LOOP CLUB";
    private static final String KEY_ASK_EXPERT = "ASK THE EXPERT";

    /**
     * With 1, the list gets a LinearLayoutManager; any larger value would give a grid with that
     * many columns.
     */
    private int mColumnCount = 1;
    /**
     * Shared with the adapter, so appending here and notifying is enough to update the list.
     */
    List<String> items = new ArrayList<>();
    private PastimeRecyclerViewAdapter adapter;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PastimeListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these adds is the order shown on screen.
        items.add(KEY_EVENTS);
        items.add(KEY_CONTRIBUTION);

        items.add(KEY_TEST_APTI);
        items.add(KEY_TAKE_QUIZ);
        items.add(KEY_TAKE_COMPETITION);
        items.add(KEY_LOOP_CLUB);
        items.add(KEY_ASK_EXPERT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The indexOf check keeps repeated resumes from adding a second logout entry.
        if (AppSharedPreference.getInstance().getBoolean("user_logged_in", false) &&
                items.indexOf(KEY_LOGOUT) == -1) {
            items.add(KEY_LOGOUT);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is set only when the layout's root is a RecyclerView.
        View view = inflater.inflate(com.obdarel.looparabia.R.layout.fragment_passtime_item_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            adapter = new PastimeRecyclerViewAdapter(items, this);
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Matches the selected string against the keys in turn; a string matching none of them does
     * nothing.
     */
    @Override
    public void onListFragmentInteraction(String item) {
        if (item.equals(KEY_EVENTS)) {
            Intent intent = new Intent(getActivity(), EventsListActivity.class);
            getActivity().startActivity(intent);
        } else if (item.equals(KEY_CONTRIBUTION)) {
            startActivity(new Intent(getActivity(), HtmlLoadingActivity.class).putExtra( "key_param_one", "contribution"));

        } else if (item.equals(KEY_TAKE_COMPETITION)) {
            // The three quiz entries open the same activity and differ only in the DATA_TAG and
            // TITLE extras.
            Intent intent = new Intent(getActivity(), QuizListActivity.class);
            intent.putExtra("DATA_TAG", Constants.TYPE_COMPETITION);
            intent.putExtra("TITLE", "COMPETITION");
            getActivity().startActivity(intent);
        } else if (item.equals(KEY_TAKE_QUIZ)) {
            Intent intent = new Intent(getActivity(), QuizListActivity.class);
            intent.putExtra("DATA_TAG", Constants.TYPE_QUIZ);
            intent.putExtra("TITLE", "TAKE A QUIZ");
            getActivity().startActivity(intent);
        } else if (item.equals(KEY_TEST_APTI)) {
            Intent intent = new Intent(getActivity(), QuizListActivity.class);
            intent.putExtra("DATA_TAG", Constants.TYPE_APTITUDE);
            intent.putExtra("TITLE", "TEST YOUR APTITUDE");
            getActivity().startActivity(intent);
        } else if (item.equals(KEY_LOOP_CLUB)) {
            startActivity(new Intent(getActivity(), LoopClubActivity.class));
        } else if (item.equals(KEY_ASK_EXPERT)) {
            startActivity(new Intent(getActivity(), AskTheExpertActivity.class));
        } else if (item.equals(KEY_LOGOUT)) {
            // The push token is saved before the reset and written back after it, so it is the
            // only stored value that survives logout.
            String fcm_token = AppSharedPreference.getInstance().getString("fcm_token", "");
            AppSharedPreference.getInstance().reset();
            AppSharedPreference.getInstance().putString("fcm_token", fcm_token);
            // Clears the saved cookies, then installs a new process-wide CookieManager over a
            // fresh store that accepts cookies only from the server that set them.
            PersistentCookieStore cookieStore = new PersistentCookieStore(getActivity());
            cookieStore.removeAll();
            CookieManager cookieManager = new CookieManager(new PersistentCookieStore(getActivity()), CookiePolicy.ACCEPT_ORIGINAL_SERVER);
            CookieHandler.setDefault(cookieManager);
            Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
            startActivity(intent);
            // Finishes this activity and those below it in the task with the same affinity, so
            // back navigation cannot return to signed-in screens.
            getActivity().finishAffinity();
        }
    }
}
