/*
 * Shows a poll's options in a ListView: as radio buttons for choosing or, once the user has voted,
 * as a percentage and a progress bar for each option. The selection is stored on the option
 * objects themselves. A user's check marks only that option as selected, then the list is redrawn,
 * and getView records the selected option it draws so getSelectedOption can return it.
 * notifyDataSetChaged swaps in new poll data and a new vote total before redrawing.
 */
package com.obdarel.looparabia.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.TodayPoll;

import java.util.ArrayList;
import java.util.List;

public class DashboardPollAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    private TodayPoll todayPoll;
    /**
     * Set once at construction; only the value 1 counts as voted.
     */
    private boolean voted;
    private int mTotalVotes;
    private TodayPoll.Option mSelectedOption;
    /**
     * Taken directly from the poll and changed in place by onCheckedChanged; null when no poll was
     * given, which getCount reports as 0 rows.
     */
    private List<TodayPoll.Option> optionsList = null;

    DashboardPollAdapter(TodayPoll todayPoll, int voted, int totaVotes) {
        this.todayPoll = todayPoll;
        this.voted = voted == 1 ? true : false;
        this.mTotalVotes = totaVotes;

        if (todayPoll != null) {
            this.optionsList = todayPoll.getOption_list();
        }
    }

    public void notifyDataSetChaged(TodayPoll todayPoll, int totalVotes) {
        this.mTotalVotes = totalVotes;
        Log.e("mTotalVotes", mTotalVotes + "");
        this.todayPoll = todayPoll;
        if (todayPoll != null) {
            this.optionsList = todayPoll.getOption_list();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return optionsList == null ? 0 : optionsList.size();
    }

    @Override
    public Object getItem(int i) {
        return optionsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        PollViewHolder viewHolder;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_dashboard_poll, parent, false);
            viewHolder = new PollViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PollViewHolder) view.getTag();
        }
        TodayPoll.Option option = (TodayPoll.Option) getItem(i);
        // The listener is removed while the checked state is set from the model, so that
        // setChecked does not fire onCheckedChanged and change the selection. It is attached again
        // afterwards.
        viewHolder.rbOption.setOnCheckedChangeListener(null);
        viewHolder.pollOptionText.setText(option.getChtext());
        // The position tag tells the shared listener which option was tapped.
        viewHolder.rbOption.setTag(i);
        if (option.isSelected()) {
            viewHolder.rbOption.setChecked(true);
            // Set only while drawing, so it changes when the selected row is drawn, not at the
            // moment of the tap.
            mSelectedOption = option;
        } else {
            viewHolder.rbOption.setChecked(false);
        }
        viewHolder.rbOption.setOnCheckedChangeListener(this);
        try {
            if (!voted) {
                viewHolder.pollPercentile.setVisibility(View.GONE);
                viewHolder.pollProgress.setVisibility(View.GONE);
            } else {
                viewHolder.rbOption.setClickable(false);
                viewHolder.rbOption.setVisibility(View.INVISIBLE);
                viewHolder.pollPercentile.setVisibility(View.VISIBLE);
                viewHolder.pollProgress.setVisibility(View.VISIBLE);
                double optionVotes = Double.parseDouble(option.getChvotes());
                // Share of the votes as a percent: 30 votes out of 120 gives 25.0, shown as "25 %"
                // with progress 25. The int cast truncates, so 33.3 shows as 33.
                double percentage = (optionVotes / mTotalVotes) * 100;
                //Display the progress
                viewHolder.pollPercentile.setText((int) percentage + " %");
                viewHolder.pollProgress.setProgress((int) (percentage));
            }
        } catch (Exception e) {
            // If the vote count fails to parse, the exception is printed and the row is still
            // returned.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Reads the position tag set in getView; each option is then marked selected only if its
        // index equals that position.
        int pos = (Integer) compoundButton.getTag();
        List<TodayPoll.Option> updatedArray = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            TodayPoll.Option option = (TodayPoll.Option) getItem(i);
            option.setSelected(i == pos);
            updatedArray.add(option);
        }
        // The same option objects are cleared and added back, so the list's order and members stay
        // the same and only the flags set in the loop differ.
        optionsList.clear();
        optionsList.addAll(updatedArray);
        notifyDataSetChanged();
    }

    public TodayPoll.Option getSelectedOption() {
        return mSelectedOption;
    }

    class PollViewHolder {
        private final RadioButton rbOption;
        private final TextView pollOptionText;
        private final ProgressBar pollProgress;
        private final TextView pollPercentile;

        public PollViewHolder(View view) {
            rbOption = (RadioButton) view.findViewById(R.id.radioButton);
            pollProgress = (ProgressBar) view.findViewById(R.id.progressBar2);
            pollPercentile = (TextView) view.findViewById(R.id.textView);
            pollOptionText = (TextView) view.findViewById(R.id.tv_poll_option);
        }
    }
}
