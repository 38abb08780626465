/*
 * Shows a list of strings as tappable rows and passes the label of a tapped row to an optional
 * listener. Rows are inflated from the pastime item layout and bound by position from the shared
 * list. Each bind installs a click listener that reads the label the holder holds at tap time.
 */
package com.obdarel.looparabia.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.interfaces.OnPastimeItemSelectedListener;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that shows the Pastime labels and hands a tapped label to the
 * {@link OnPastimeItemSelectedListener}. The list is the caller's own, so items it adds show
 * after notifyDataSetChanged.
 */
public class PastimeRecyclerViewAdapter extends RecyclerView.Adapter<PastimeRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = PastimeRecyclerViewAdapter.class.getSimpleName();

    private final List<String> mValues;
    private final OnPastimeItemSelectedListener mListener;

    /**
     * Keeps the given list and listener by reference; the listener may be null.
     */
    public PastimeRecyclerViewAdapter(List<String> items, OnPastimeItemSelectedListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_passtime_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position must lie within the list, or List.get throws IndexOutOfBoundsException.
        holder.mItem = mValues.get(position);
        holder.txtLabel.setText(holder.mItem);

        // The listener reads holder.mItem when tapped, so a recycled row reports its current label.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Selected " + holder.mItem);
                // With no listener, a tap is only logged.
                if (mListener != null) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView txtLabel;
        /**
         * Set on each bind and read on tap; null until the holder is first bound.
         */
        public String mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            txtLabel = (TextView) view.findViewById(R.id.txt_pastime_label);
        }
    }
}
