/*
 * Shows one video article as a card with its thumbnail, category label and title, and opens
 * VideosViewPagerActivity on a tap. newInstance keeps the article in a field and also as Gson JSON
 * in the arguments. onViewCreated decodes the JSON when the field is empty, as after the system
 * recreates the fragment, and returns without binding if neither source gives an article. The tap
 * sends the article's video list and nid, plus the sponsor thumbnail for sponsored articles.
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
import com.obdarel.looparabia.activities.VideosViewPagerActivity;
import com.obdarel.looparabia.model.Article_News;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringEscapeUtils;

public final class VideosFragment extends Fragment {
	private static final String ARG_ARTICLE = "article";
	private ImageView imgView, imgPlayIcon, ivLike, ivShare;
	private TextView txtTitle, txtCategory;

	/**
	 * Set by setArticle; when it is null, onViewCreated restores it from the arguments.
	 */
	Article_News article;

	/**
	 * The article is kept in a field and, as JSON, in the arguments, so a fragment recreated by
	 * the system gets it back.
	 */
	public static VideosFragment newInstance(Article_News article) {
		VideosFragment fragment = new VideosFragment();
		fragment.setArticle(article);
		Bundle args = new Bundle();
		args.putString(ARG_ARTICLE, new Gson().toJson(article));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_di_videos_item, null);

		imgView = (ImageView) view.findViewById(R.id.img_view);
		imgPlayIcon = (ImageView) view.findViewById(R.id.img_play);
		txtCategory = (TextView) view.findViewById(R.id.txt_category_name);
		txtTitle = (TextView) view.findViewById(R.id.txt_title);
		ivLike = (ImageView) view.findViewById(R.id.iv_like);
		ivShare = (ImageView) view.findViewById(R.id.iv_share);


		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The field takes priority over the arguments, so setArticle called after newInstance
		// changes what is shown.
		if (article == null && getArguments() != null)
			article = new Gson().fromJson(getArguments().getString(ARG_ARTICLE), Article_News.class);
		if (article == null)
			return;
		// Picasso loads the thumbnail URL asynchronously into the main image.
		Picasso.with(getActivity()).load(article.getThumbnail()).into(imgView);

		// HTML entities are decoded before upper-casing, so text like "&amp;" shows as "&".
		txtCategory.setText(StringEscapeUtils.unescapeHtml4(article.getCategory()).toUpperCase());
		// Color.parseColor throws IllegalArgumentException if the category colour is not a colour
		// string it accepts. Without a colour the background stays as inflated.
		if (article.getCategory_color() != null && !article.getCategory_color().isEmpty())
			txtCategory.setBackgroundColor(Color.parseColor(article.getCategory_color()));
		// The title gets the same decoding and upper-casing as the category.
		txtTitle.setText(StringEscapeUtils.unescapeHtml4(article.getTitle()).toUpperCase());

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), VideosViewPagerActivity.class);
				// The video list travels as a parcelable array list extra under "videos", beside
				// the article nid.
				intent.putParcelableArrayListExtra("videos", article.getVideo_gallery());
				intent.putExtra("nid", article.getNid());
				// The receiving activity gets a sponsoredBy extra only for sponsored articles.
				if (article.getIs_sponsored())
					intent.putExtra("sponsoredBy", article.getSponsored_thumbnail());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Returns null for a recreated instance until onViewCreated has decoded the arguments.
	 */
	public Article_News getArticle() {
		return article;
	}

	public void setArticle(Article_News article) {
		this.article = article;
	}
}
