/*
 * Lists categories as tappable text rows built from the custom_tab layout, each showing the
 * category name uppercased at 20sp. The category object is stored as the row's tag, so the one
 * shared click listener knows which category was picked.
 */
package com.obdarel.looparabia.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.Category;

import java.util.List;

public class MoreCategoryListAdapter extends RecyclerView.Adapter<MoreCategoryListAdapter.ViewHolder> {

    private final List<Category> categoryList;
    private final View.OnClickListener clickListener;

    public MoreCategoryListAdapter(List<Category> categoryList, View.OnClickListener listener) {
        this.categoryList = categoryList;
        this.clickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_tab, parent, false);
        // The 12dp padding is applied on every side when the row is created, so each recycled row
        // keeps it.
        int commonPadding = parent.getContext().getResources().getDimensionPixelSize(R.dimen._12dp);
        view.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.mView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        ((TextView) holder.mView).setText(("" + Html.fromHtml(categoryList.get(position).getCategory_name())).toUpperCase(), TextView.BufferType.SPANNABLE);
        holder.mView.setTag(categoryList.get(position));
        holder.mView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
        }

    }
}
