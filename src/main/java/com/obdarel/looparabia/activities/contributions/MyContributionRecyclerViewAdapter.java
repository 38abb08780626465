/*
 * Binds each Contribution to a row showing its decoded title, a colour-coded status and a
 * thumbnail. It reads from the list it is given without copying it, so the owner fills that list
 * and calls notifyDataSetChanged to update the rows.
 */
package com.obdarel.looparabia.activities.contributions;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.Contribution;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Contribution}.
 */
public class MyContributionRecyclerViewAdapter extends RecyclerView.Adapter<MyContributionRecyclerViewAdapter.ViewHolder> {

    /**
     * The same instance as the owning fragment's list; this adapter never changes it.
     */
    private final List<Contribution> mValues;
    private final MyContributionFragment.OnMyContributionFragmentInteractionListener mListener;
    private Context mContext;

    public MyContributionRecyclerViewAdapter(List<Contribution> items, Context context, MyContributionFragment.OnMyContributionFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_my_contribution, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // Titles arrive HTML-escaped; for example "&amp;" is shown as "&".
        holder.mTitle.setText(StringEscapeUtils.unescapeHtml4(holder.mItem.getTitle()));

        holder.mStatus.setText(holder.mItem.getStatus());
        // Every branch sets a colour because rows are reused, and a skipped branch would keep the
        // previous item's colour. Matching is exact and case-sensitive: "Approved" is green,
        // "Pending" orange, any other non-empty text such as "approved" red, and null or empty
        // black.
        if (!TextUtils.isEmpty(holder.mItem.getStatus())) {
            if (holder.mItem.getStatus().equals("Approved")) {
                holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.green_800));
            } else if (holder.mItem.getStatus().equals("Pending")) {
                holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.orange_600));
            } else {
                holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.red_800));
            }
        } else {
            holder.mStatus.setTextColor(Color.BLACK);
        }

        // The placeholder shows while the thumbnail loads and is replaced once it arrives.
        Picasso.with(mContext).load(holder.mItem.getThumbnail()).placeholder(R.drawable.ic_dummy_dark).into(holder.imgView);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding only sets their
     * contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView imgView;
        public final TextView mTitle;
        public final TextView mStatus;
        public Contribution mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            imgView = (ImageView) view.findViewById(R.id.img_view);
            mTitle = (TextView) view.findViewById(R.id.txt_title);
            mStatus = (TextView) view.findViewById(R.id.txt_status);
        }

        /**
         * Adds the shown title to the default text, for logging.
         */
        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText() + "'";
        }
    }
}
