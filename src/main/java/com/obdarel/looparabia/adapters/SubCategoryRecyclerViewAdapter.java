/*
 * Lists articles as rows and opens the article screen when a row is tapped. Each row has a
 * Picasso-loaded thumbnail, an upper-cased category label coloured from the item, and an unescaped
 * title. The adapter keeps the caller's list and a context, and the context serves both image
 * loading and starting the activity. Each bind sets a click listener that reads the holder's
 * current item.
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
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.ArticleDetailsActivity;
import com.obdarel.looparabia.model.Article_News;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} for a sub-category's articles: thumbnail, category label and
 * title, in the search result's row; a tap opens the article.
 */
public class SubCategoryRecyclerViewAdapter extends RecyclerView.Adapter<SubCategoryRecyclerViewAdapter.ViewHolder> {

    private final List<Article_News> mValues;
    private final Context mContext;

    /**
     * Both references are kept as given and the list is not copied, so the caller's later changes
     * show after a notify call.
     */
    public SubCategoryRecyclerViewAdapter(Context context, List<Article_News> items) {
        mContext = context;
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activty_search_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // Picasso fetches the image off the main thread and shows the small placeholder until it
        // arrives.
        Picasso.with(mContext).load(holder.mItem.getThumbnail())
                .placeholder(R.drawable.placeholder_small)
                .into(holder.imgView);

        // As in the search results: the category, or the primary category when it is empty, with
        // entities such as "&amp;" unescaped, upper-cased.
        String category = holder.mItem.getCategory() != null && !holder.mItem.getCategory().isEmpty()
                ? holder.mItem.getCategory() : holder.mItem.getPrimary_category();
        holder.txtCategory.setText(category == null ? "" : StringEscapeUtils.unescapeHtml4(category).toUpperCase());
        // The item's own colour wins over the category colour. Color.parseColor takes forms such
        // as "#RRGGBB", so "#FF0000" paints the label red, and an unparseable value throws
        // IllegalArgumentException. When both are null or empty, the background is left as it is.
        if (holder.mItem.getColor() != null && !holder.mItem.getColor().isEmpty()) {
            holder.txtCategory.setBackgroundColor(Color.parseColor(holder.mItem.getColor()));
        } else if (holder.mItem.getCategory_color() != null && !holder.mItem.getCategory_color().isEmpty()) {
            holder.txtCategory.setBackgroundColor(Color.parseColor(holder.mItem.getCategory_color()));
        }
        // For example, "Tom &amp; Jerry" becomes "Tom & Jerry".
        holder.txtTitle.setText(StringEscapeUtils.unescapeHtml4(holder.mItem.getTitle()));

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ArticleDetailsActivity.class);
                // The article is identified by its nid under the "NID" extra.
                intent.putExtra("NID", holder.mItem.getNid());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView imgView;
        public final TextView txtCategory, txtTitle;
        Article_News mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            imgView = (ImageView) view.findViewById(R.id.img_view);
            txtCategory = (TextView) view.findViewById(R.id.txt_category_name);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            // The row's remove button belongs to the saved-articles list only.
            view.findViewById(R.id.iv_remove).setVisibility(View.GONE);
        }
    }
}
