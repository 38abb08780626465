/*
 * Shows one news headline as a tappable card made of a thumbnail, a category label and a title.
 * newInstance keeps the article in a field and as JSON in the arguments. onCreateView inflates the
 * card and wires the image tap, and onViewCreated restores the article from JSON when the field is
 * empty and then fills the views. Tapping the image opens the article details screen by the
 * article's nid when the device is online, or shows a no-internet dialog otherwise.
 */
package com.obdarel.looparabia.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.ArticleDetailsActivity;
import com.obdarel.looparabia.model.Article_News;
import com.obdarel.looparabia.util.AppUtils;
import com.obdarel.looparabia.util.Utils;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringEscapeUtils;

public final class HeadlinesFragment extends Fragment {

    /**
     * Argument key shared by newInstance, which writes the JSON, and onViewCreated, which reads it
     * back.
     */
    private static final String ARG_ARTICLE = "article";
    private ImageView imgView;
    private TextView txtCategory;
    private TextView txtTitle;
    Article_News articleNews;

    /**
     * The article is passed through a setter, so it must be set before the view is created, and
     * kept as JSON in the arguments, so a fragment recreated by the system gets it back.
     */
    public static HeadlinesFragment newInstance(Article_News article_news) {

        HeadlinesFragment fragment = new HeadlinesFragment();
        fragment.setArticleNews(article_news);
        Bundle args = new Bundle();
        args.putString(ARG_ARTICLE, new Gson().toJson(article_news));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflating with a null parent means the layout_* attributes on the layout's root are not
        // applied.
        View rootView = inflater.inflate(R.layout.fragment_di_headlines_item, null);
        imgView = (ImageView) rootView.findViewById(R.id.img_view);
        txtCategory = (TextView) rootView.findViewById(R.id.txt_category_name);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time, so the result follows the network state at
                // the moment of the click.
                if (Utils.isInternetConnectionAvailable(getActivity())) {
                    Intent showArticleActivity = new Intent(getActivity(), ArticleDetailsActivity.class);
                    // Only the nid is passed, under the key "NID"; the details screen loads the
                    // rest itself.
                    showArticleActivity.putExtra("NID", articleNews.getNid());
                    startActivity(showArticleActivity);
                } else {
                    AppUtils.showNoInternetDialog(getActivity());
                }
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String imgUrl = null;
        // The JSON copy is used only when the field is null, such as after the system recreates
        // the fragment without calling the setter.
        if (articleNews == null && getArguments() != null) {
            articleNews = new Gson().fromJson(getArguments().getString(ARG_ARTICLE), Article_News.class);
        }
        if (articleNews != null) {
            // The load goes ahead when either thumbnail field is set, and the URL taken is
            // getThumbnail(); the small placeholder shows until Picasso finishes.
            if (articleNews.getMobile_thumbnail() != null || articleNews.getThumbnail() != null) {
                imgUrl = articleNews.getThumbnail();
                Picasso.with(getActivity()).load(imgUrl).placeholder(R.drawable.placeholder_small).into
                        (imgView);
            }
        }
        // HTML entities are decoded before upper-casing, so "Food &amp; Drink" becomes "FOOD &
        // DRINK".
        txtCategory.setText(StringEscapeUtils.unescapeHtml4(articleNews.getPrimary_category()).toUpperCase());

        // getCategory_color() wins when it is non-empty, and getColor() is used only otherwise.
        // For example, "" and "#FF0000" give a red label, and when both are empty the background
        // stays as inflated.
        if (articleNews.getCategory_color() == null || articleNews.getCategory_color().isEmpty()) {
            if (articleNews.getColor() != null && !articleNews.getColor().isEmpty())
                txtCategory.setBackgroundColor(Color.parseColor(articleNews.getColor()));
        } else
            txtCategory.setBackgroundColor(Color.parseColor(articleNews.getCategory_color()));

        // The title gets the same HTML decoding and upper-casing as the category label.
        txtTitle.setText(StringEscapeUtils.unescapeHtml4(articleNews.getTitle()).toUpperCase());
    }

    public void setArticleNews(Article_News articleNews) {
        this.articleNews = articleNews;
    }
}
