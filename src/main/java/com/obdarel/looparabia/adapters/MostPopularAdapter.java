/*
 * Lists most-popular articles as image cards, with a null entry in the list standing for a
 * view-more tile. getItemViewType maps null to VIEW_TYPE_VIEW_MORE and anything else to 2.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either fills an article
 * card or sets the view-more image. One listener serves both kinds of row and tells them apart by
 * view id: an article card opens ArticleDetailsActivity with its NID, and the view-more image
 * opens MostPopularActivity.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.ArticleDetailsActivity;
import com.obdarel.looparabia.activities.MostPopularActivity;
import com.obdarel.looparabia.model.Article_News;
import com.squareup.picasso.Picasso;

import java.util.List;

class MostPopularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private static final int VIEW_TYPE_VIEW_MORE = 1;
    List<Article_News> articleList;
    /**
     * Dispatches on the clicked view's id, so a tap on an article card does something only if the
     * card's root carries the id constraintLayout. The card's tag must be the String NID set in
     * onBindViewHolder.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.constraintLayout) {
                Intent detailsIntent = new Intent(context, ArticleDetailsActivity.class);
                detailsIntent.putExtra("NID", (String) v.getTag());
                context.startActivity(detailsIntent);
            } else if (v.getId() == R.id.iv_more_albums) {
                Intent morePopularIntent = new Intent(context, MostPopularActivity.class);
                context.startActivity(morePopularIntent);
            }
        }
    };

    public MostPopularAdapter(Context context, List<Article_News> articleList) {
        this.articleList = articleList;
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_VIEW_MORE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_more, parent, false);
            return new ViewMoreHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_most_popular_list_item, parent, false);
            return new WViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any non-null article is bound as a card; null entries go to the else branch.
        if (getItemViewType(position) != VIEW_TYPE_VIEW_MORE) {
            Article_News article = articleList.get(position);
            WViewHolder wViewHolder = ((WViewHolder) holder);
            Picasso.with(context).load(article.getThumbnail())
                    .placeholder(R.drawable.placeholder_small)
                    .into(wViewHolder.imgView);
            // Category and title are passed through Html.fromHtml to drop markup and decode
            // entities, then uppercased.
            wViewHolder.txtCategoryName.setText(("" + Html.fromHtml(article.getCategory())).toUpperCase(), TextView.BufferType.SPANNABLE);
            // The background is changed only when the article supplies a color. Color.parseColor
            // accepts #RRGGBB, #AARRGGBB and some color names, and throws IllegalArgumentException
            // for anything else.
            if (article.getCategory_color() != null && !article.getCategory_color().isEmpty()) {
                wViewHolder.txtCategoryName.setBackgroundColor(Color.parseColor(article.getCategory_color()));
            }
            wViewHolder.txtTitle.setText(("" + Html.fromHtml(article.getTitle())).toUpperCase(), TextView.BufferType.SPANNABLE);
            // The listener reads this NID tag back to open the details screen.
            wViewHolder.mView.setTag(article.getNid());
            wViewHolder.mView.setOnClickListener(listener);
        }else {
            ViewMoreHolder viewMoreHolder = ((ViewMoreHolder) holder);
            viewMoreHolder.ivViewMore.setImageResource(R.drawable.popular_more);
            viewMoreHolder.ivViewMore.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Article_News article_news = articleList.get(position);
        // Example: a list [a, b, null] gives types [2, 2, 1], so the tile appears wherever the
        // null sits.
        return article_news == null ? VIEW_TYPE_VIEW_MORE : 2;
    }

    @Override
    public int getItemCount() {
        return articleList.size();
    }

    protected class WViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final ImageView imgView;
        private final ImageView ivShare;
        private final ImageView ivLike;
        private final TextView txtCategoryName;
        private final TextView txtTitle;

        public WViewHolder(View view) {
            super(view);
            mView = view;
            imgView = (ImageView) view.findViewById(R.id.img_view);
            ivShare = (ImageView) view.findViewById(R.id.iv_share);
            // The share and like icons are the same for every article, so they are set once when
            // the holder is created.
            ivShare.setImageResource(R.drawable.ic_share_white);
            ivLike = (ImageView) view.findViewById(R.id.iv_like);
            ivLike.setImageResource(R.drawable.ic_like_holo);
            txtCategoryName = (TextView) view.findViewById(R.id.txt_category_name);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
        }
    }

    public class ViewMoreHolder extends RecyclerView.ViewHolder {
        private final ImageView ivViewMore;

        public ViewMoreHolder(View itemView) {
            super(itemView);
            ivViewMore = (ImageView) itemView.findViewById(R.id.iv_more_albums);
        }
    }
}
