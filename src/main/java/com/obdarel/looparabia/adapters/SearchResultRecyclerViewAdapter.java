/*
 * Recycler adapter for article search results, also used as the bookmark list. A null entry in the
 * list stands for a loading row: getItemViewType maps it to a progress-bar layout, and
 * onBindViewHolder binds only non-null entries. A bound row gets its thumbnail, HTML-unescaped
 * category and title, a label colour chosen from two fields, and a tap that opens
 * ArticleDetailsActivity by NID. Inside BookmarkArticlesActivity each row also shows a remove icon
 * that hands its article to that activity's deleteSavedArticle. The list is held by reference, so
 * whoever changes it, including adding or removing a null entry, must notify the adapter.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.ArticleDetailsActivity;
import com.obdarel.looparabia.activities.BookmarkArticlesActivity;
import com.obdarel.looparabia.model.Article_News;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Article_News}.
 */
public class SearchResultRecyclerViewAdapter extends RecyclerView.Adapter<SearchResultRecyclerViewAdapter.ViewHolder> {

    private final List<Article_News> mValues;

    /**
     * Type codes handled by onCreateViewHolder; any other value produces a null holder.
     */
    private final static int VIEW_TYPE_DATA = 1;
    private final static int VIEW_TYPE_LOADING = 2;
    private Context context;


    public SearchResultRecyclerViewAdapter(List<Article_News> items, Context context) {
        mValues = items;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_DATA:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activty_search_list_item, parent, false);
                return new ViewHolder(view);
            case VIEW_TYPE_LOADING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_bar, parent, false);
                // LoadingViewHolder extends ViewHolder, so its constructor also looks up img_view,
                // iv_remove and the text views in the progress-bar layout, and gets null for any
                // of them that layout lacks. onBindViewHolder never touches those fields for this
                // type.
                return new LoadingViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Loading rows get no binding, and the progress bar stays as inflated.
        if (viewType == VIEW_TYPE_DATA) {
            // The article is stored on the holder, so the click listener reads whichever article
            // the holder shows at tap time, even after the holder is recycled.
            holder.mItem = mValues.get(position);
            // The placeholder shows until the thumbnail arrives, and it also replaces any image
            // left over from a recycled row.
            Picasso.with(context).load(holder.mItem.getThumbnail())
                    .placeholder(R.drawable.placeholder_small)
                    .into(holder.img_view);

            // Falls back to the primary category, or an empty label without one, when the category
            // is null or empty. unescapeHtml4 turns entities such as "&amp;" into "&" before
            // upper-casing.
            if (holder.mItem.getCategory() != null && !holder.mItem.getCategory().isEmpty()) {
                holder.txtCategory.setText(StringEscapeUtils.unescapeHtml4(holder.mItem.getCategory()).toUpperCase());
            } else {
                holder.txtCategory.setText(StringEscapeUtils.unescapeHtml4(StringUtils.defaultString(holder.mItem.getPrimary_category())).toUpperCase());
            }

            // getColor takes precedence over the category colour. If both are null or empty, the
            // label gets the layout's default background back.
            if (holder.mItem.getColor() != null && !holder.mItem.getColor().isEmpty())
                holder.txtCategory.setBackgroundColor(Color.parseColor(holder.mItem.getColor()));
            else if (holder.mItem.getCategory_color() != null && !holder.mItem.getCategory_color().isEmpty())
                holder.txtCategory.setBackgroundColor(Color.parseColor(holder.mItem.getCategory_color()));
            else
                holder.txtCategory.setBackgroundResource(R.color.category_label);
            // The title is unescaped like the category but keeps its original case.
            holder.txtTitle.setText(StringEscapeUtils.unescapeHtml4(holder.mItem.getTitle()));
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ArticleDetailsActivity.class);
                    intent.putExtra("NID", holder.mItem.getNid());
                    context.startActivity(intent);
                }
            });

            // The remove icon is shown only inside BookmarkArticlesActivity; elsewhere it is set
            // to GONE so a recycled row never carries it over.
            if (context instanceof BookmarkArticlesActivity) {
                holder.iv_remove.setVisibility(View.VISIBLE);
                // The article goes into the view's tag, so the listener reads the row's current
                // article from the clicked view instead of from a captured variable.
                holder.iv_remove.setTag(holder.mItem);

                holder.iv_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Article_News article = (Article_News) v.getTag();
                        ((BookmarkArticlesActivity) context).deleteSavedArticle(article);
                    }
                });

            } else {
                holder.iv_remove.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // For example, the list [a, b, null] shows two result rows followed by one loading row.
        return mValues.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_DATA;
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    private class LoadingViewHolder extends ViewHolder {

        private final ProgressBar progrssbar;

        public LoadingViewHolder(View view) {
            super(view);
            progrssbar = (ProgressBar) view.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Used by both data and loading rows; mItem is set only when a data row is bound.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_view;
        private final ImageView iv_remove;
        public final TextView txtCategory, txtTitle;
        Article_News mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_view = (ImageView) view.findViewById(R.id.img_view);
            iv_remove = (ImageView) view.findViewById(R.id.iv_remove);
            txtCategory = (TextView) view.findViewById(R.id.txt_category_name);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
        }

    }
}
