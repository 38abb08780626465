/*
 * Lists categories, each with an image loaded by Picasso and a name. Tapping a row stores that
 * category on the LAApplication singleton as the transient category, then starts
 * SubCategoryListActivity with an Intent that carries no extras. The list is held by reference and
 * is read on every bind and count.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.LAApplication;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.SubCategoryListActivity;
import com.obdarel.looparabia.model.Category;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExploreCategoryRecyclerViewAdapter extends RecyclerView.Adapter<ExploreCategoryRecyclerViewAdapter.ViewHolder> {

    private final List<Category> mValues;
    private  Context context;

    public ExploreCategoryRecyclerViewAdapter(List<Category> items, Context context) {
        mValues = items;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_explore_category_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // mItem is stored on the holder so the click handler uses the category bound to this row
        // most recently.
        holder.mItem = mValues.get(position);

        // The dark placeholder shows until Picasso finishes loading the category image.
        Picasso.with(context).load(holder.mItem.getCategory_image()).placeholder(R.drawable.ic_dummy_dark).into(holder.img_view);
        holder.txtTitle.setText(mValues.get(position).getCategory_name());

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The category is stored before the activity is launched, because the Intent
                // itself carries no data.
                LAApplication.getInstance().setTransientCategory(holder.mItem);
                Intent intent = new Intent(context, SubCategoryListActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list passed in, so later changes to it count once the caller notifies the
        // adapter.
        return mValues.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView img_view;
        public final TextView txtTitle;
        public final View mView;
        public Category mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_view = (ImageView) view.findViewById(R.id.img_view);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);

        }
    }
}
