/*
 * Shows one photo-gallery article as a card with a thumbnail, a category label, a title and a
 * gallery icon, and opens the full-screen photo screen when the card is tapped. The article is
 * kept in a field and as JSON in the arguments, and onViewCreated restores it from JSON when the
 * field is empty. If there is still no article, onViewCreated returns early, leaving the views as
 * inflated and with no click listener. The card reuses the videos item layout and swaps its play
 * icon for a gallery drawable.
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
import com.obdarel.looparabia.activities.PhotoFullScreenActivity;
import com.obdarel.looparabia.model.Article_News;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringEscapeUtils;

public final class ImagesFragment extends Fragment {

    /**
     * Argument key shared by newInstance and the restore step in onViewCreated.
     */
    private static final String ARG_ARTICLE = "article";
    private ImageView imgView;
    private ImageView imgPlayIcon;
    private TextView txtCategory;
    private TextView txtTitle;
    private ImageView ivLike;
    private ImageView ivShare;
    Article_News article;

    /**
     * The article is kept in a field and, as JSON, in the arguments, so a fragment recreated by
     * the system gets it back.
     */
    public static ImagesFragment newInstance(Article_News article) {

        ImagesFragment fragment = new ImagesFragment();
        fragment.setArticle(article);
        Bundle args = new Bundle();
        args.putString(ARG_ARTICLE, new Gson().toJson(article));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The null parent means the root's layout_* attributes from the layout file are not
        // applied.
        View rootView = inflater.inflate(R.layout.fragment_di_videos_item, null);
        imgView = (ImageView) rootView.findViewById(R.id.img_view);
        imgPlayIcon = (ImageView) rootView.findViewById(R.id.img_play);
        txtCategory = (TextView) rootView.findViewById(R.id.txt_category_name);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title);
        ivLike = (ImageView) rootView.findViewById(R.id.iv_like);
        ivShare = (ImageView) rootView.findViewById(R.id.iv_share);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The JSON copy is used only when the field is empty, for example after the system
        // recreates the fragment.
        if (article == null && getArguments() != null) {
            article = new Gson().fromJson(getArguments().getString(ARG_ARTICLE), Article_News.class);
        }
        if (article == null) {
            return;
        }

        // No placeholder is set, so imgView keeps its inflated content until Picasso delivers the
        // thumbnail.
        if (article.getThumbnail() != null) {
            Picasso.with(getActivity()).load(article.getThumbnail()).into(imgView);
        }
        txtCategory.setText(StringEscapeUtils.unescapeHtml4(article.getCategory()).toUpperCase());
        // Color.parseColor throws on strings it cannot parse, so getCategory_color() must hold a
        // colour such as "#RRGGBB". Without a colour the background stays as inflated.
        if (article.getCategory_color() != null && !article.getCategory_color().isEmpty()) {
            txtCategory.setBackgroundColor(Color.parseColor(article.getCategory_color()));
        }
        txtTitle.setText(StringEscapeUtils.unescapeHtml4(article.getTitle()).toUpperCase());
        // Replaces the layout's play icon with a gallery icon, since the layout is shared with
        // video items.
        imgPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_gallery));

        // The listener sits on the whole card view, not only the image, so a tap anywhere opens
        // the gallery.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PhotoFullScreenActivity.class);
                // The gallery goes in as a parcelable array list, so its elements must be
                // Parcelable.
                intent.putParcelableArrayListExtra("photos", article.getImage_gallery());
                // Appending "" turns the nid into a String, for example 123 becomes "123", so the
                // receiver reads it as a string extra.
                intent.putExtra("nid", article.getNid() + "");
                // The sponsor thumbnail is added only for sponsored articles; for others the
                // "sponsoredBy" extra is absent.
                if (article.getIs_sponsored()) {
                    intent.putExtra("sponsoredBy", article.getSponsored_thumbnail());
                }
                startActivity(intent);
            }
        });
    }

    public Article_News getArticle() {
        return article;
    }

    public void setArticle(Article_News article) {
        this.article = article;
    }
}
