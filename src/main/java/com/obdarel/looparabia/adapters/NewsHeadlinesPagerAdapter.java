/*
 * Shows news articles as ViewPager pages, inflating one headline layout per article with an image,
 * a category label and a title. instantiateItem wires the clicks, loads the image and sets the
 * texts. It then adds the page to the container and returns it as the page key that
 * isViewFromObject and destroyItem rely on. A tap on the image or title opens
 * ArticleDetailsActivity for the article when a connection is available, and shows the no-internet
 * dialog otherwise.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.ArticleDetailsActivity;
import com.obdarel.looparabia.model.Article_News;
import com.obdarel.looparabia.util.AppUtils;
import com.obdarel.looparabia.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class NewsHeadlinesPagerAdapter extends PagerAdapter {

    private final Context mContext;
    List<Article_News> articleList;

    public NewsHeadlinesPagerAdapter(Context mContext, List<Article_News> articleList) {
        this.articleList = articleList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return articleList != null ? articleList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_di_headlines_item, container, false);

        final ImageView imgView = (ImageView) layout.findViewById(R.id.img_view);

        TextView txtCategoryName = (TextView) layout.findViewById(R.id.txt_category_name);
        TextView txtTitle = (TextView) layout.findViewById(R.id.txt_title);

        // Title taps are forwarded to the image view, so the connectivity check and the navigation
        // live in one handler.
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgView.callOnClick();
            }
        });
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isInternetConnectionAvailable(mContext)) {
                    Intent detailsIntent = new Intent(mContext, ArticleDetailsActivity.class);
                    // The article is read from the list at tap time using the captured position,
                    // so whatever entry the list then holds at that position is the one opened.
                    detailsIntent.putExtra("NID", articleList.get(position).getNid());
                    mContext.startActivity(detailsIntent);
                } else
                    AppUtils.showNoInternetDialog(mContext);
            }
        });
        final Article_News article = articleList.get(position);
        // No image is requested unless the article has a mobile or regular thumbnail. The
        // vertical thumbnail is preferred, then the mobile one, then the regular one.
        if (article != null && (article.getMobile_thumbnail() != null || article.getThumbnail() != null)) {
            Picasso.with(mContext).load(article.getVertical_thumbnail() != null ? article.getVertical_thumbnail()
                    : article.getMobile_thumbnail() != null ? article.getMobile_thumbnail() : article.getThumbnail()).into(imgView);
        }
        // defaultString turns a null primary category into an empty string before HTML entities
        // are unescaped and the text is uppercased.
        txtCategoryName.setText(StringEscapeUtils.unescapeHtml4(StringUtils.defaultString(article.getPrimary_category())).toUpperCase());
        // The category color takes precedence over the general color. When neither is set, the
        // label keeps the layout's background.
        if (article.getCategory_color() != null && !article.getCategory_color().isEmpty())
            txtCategoryName.setBackgroundColor(Color.parseColor(article.getCategory_color()));
        else if (article.getColor() != null && !article.getColor().isEmpty()) {
            txtCategoryName.setBackgroundColor(Color.parseColor(article.getColor()));
        }
        // HTML entities in the title, such as &amp;, are decoded to plain characters before
        // uppercasing.
        txtTitle.setText(StringEscapeUtils.unescapeHtml4(article.getTitle()).toUpperCase());
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
