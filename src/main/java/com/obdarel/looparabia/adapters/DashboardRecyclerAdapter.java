/*
 * Feeds the dashboard's RecyclerView from a list of DashboardItem entries, picking one layout and
 * holder per item type and binding article, gallery, poll and widget rows. getItemViewType maps
 * each entry to a type, with a null entry meaning a loading row. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder switches on the same type to fill it. Most tap targets
 * share one click listener that reads an article NID from the tapped view's tag, so each bind sets
 * that tag before attaching the listener. The liked-NID set is written by the like callback and
 * read by later binds, and a poll vote rewrites its item in the shared list and refreshes the
 * whole adapter.
 */
package com.obdarel.looparabia.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.ArticleDetailsActivity;
import com.obdarel.looparabia.activities.DashboardActivity;
import com.obdarel.looparabia.activities.MostPopularActivity;
import com.obdarel.looparabia.activities.events.EventsListActivity;
import com.obdarel.looparabia.model.Article_News;
import com.obdarel.looparabia.model.DashboardItem;
import com.obdarel.looparabia.model.TodayPoll;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.AppUtils;
import com.obdarel.looparabia.util.Utils;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardRecyclerAdapter extends RecyclerView.Adapter<DashboardRecyclerAdapter.ViewHolder> {

    private static final String TAG = "DashboardAdapter";
    /**
     * The caller's list is stored by reference, so it is the list the adapter shows. The poll
     * callback removes and reinserts items in it, and callers see those changes too.
     */
    private final List<DashboardItem> mList;
    /**
     * Used only for its child fragment manager, which the video and image gallery pager adapters
     * need. It must be non-null and attached when those rows bind.
     */
    private Fragment fragment;
    /**
     * Launches activities, shows dialogs and toasts, and loads images. The gallery headers cast it
     * to DashboardActivity, so those rows need it to be one.
     */
    private Activity context;
    /**
     * The articles liked from this list, so that each bind shows its own article's like icon.
     */
    private final Set<String> mLikedNids = new HashSet<>();
    /**
     * Shared by the article images, the know-more text, the headline card root and the like and
     * share icons. It branches on the view id and reads the article NID from the view's tag, which
     * the bind code sets before attaching this listener.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.img_view:
                case R.id.txt_know_more:
                case R.id.constraint_layout:
                    // Details open only when a connection exists. Otherwise the no-internet dialog
                    // shows and no activity starts.
                    if(Utils.isInternetConnectionAvailable(context)) {
                        Intent intent = new Intent(context, ArticleDetailsActivity.class);
                        // The tag is cast to String, so a view routed here must be tagged with the
                        // NID string rather than another object.
                        intent.putExtra("NID", (String) view.getTag());
                        context.startActivity(intent);
                    }else {
                        AppUtils.showNoInternetDialog(context);
                    }
                    break;

                case R.id.iv_like:
                    // Builds the like request body. uid falls back to "0" when no user id is
                    // stored.
                    JSONObject params = new JSONObject();
                    try {
                        String NID = (String) view.getTag();
                        params.put("flag_name", "like");
                        params.put("action", "flag");
                        params.put("skip_permission_check", "true");
                        params.put("entity_id", NID);
                        params.put("uid", AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, "0"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The request is sent even if building a parameter threw. In that case the
                    // JSON holds only the fields put before the failure. The icon switches to
                    // filled only when the request completes, and only if the row still shows the
                    // liked article; nothing changes on the view before that.
                    final String likedNid = (String) view.getTag();
                    RequestManager.likeArticle(context, params.toString(), new OnCompleteListener<WeData>() {
                        @Override
                        public void onComplete(WeData result) {
                            // Recorded before the icon is touched, so any later bind of this
                            // article, in any row, shows it filled.
                            mLikedNids.add(likedNid);
                            // Holders are recycled, so by the time the request finishes this icon
                            // may have been rebound to another article. Comparing the tag keeps
                            // the fill on the right one.
                            if (likedNid.equals(view.getTag())) {
                                ((ImageView) view).setImageResource(R.drawable.ic_like_filed);
                            }
                        }
                    });
                    break;
                // Opens the system share chooser with a plain-text link built by appending the NID
                // to a fixed address. For example, NID 42 gives a link ending in articles-42.html.
                case R.id.iv_share:
                    String NID = (String) view.getTag();
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "https://www.mobile-news.example/Loop-Arabia-Mobile/articles/articles-"+ NID +".html");
                    context.startActivity(intent);
                    break;
            }
        }
    };


    /**
     * No checks are made on the list. It may hold null entries, which show as loading rows.
     */
    public DashboardRecyclerAdapter(List<DashboardItem> items, Fragment fragment, Activity context) {
        mList = items;
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * HEADLINE_2, C_LOOPING_1 and LOOPING all use the new-article layout and holder, and type 15
     * gets the currently-looping layout. The type here comes from getItemViewType, so
     * onBindViewHolder can cast each holder to the class built for its type.
     */
    @Override
    public DashboardRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DashboardRecyclerAdapter.ViewHolder holder;
        View view;
        switch (viewType) {
            case DashboardItem.HEADLINE_MULTIPLE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_headlines, parent, false);
                holder = new ViewHolderHeadlines(view);
                break;
            case DashboardItem.HEADLINE_2:
            case DashboardItem.C_LOOPING_1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_new_article, parent, false);
                holder = new ViewHolderNewArticle(view);
                break;
            case DashboardItem.AD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_ad, parent, false);
                holder = new ViewHolderAd(view);
                break;
            case DashboardItem.SPONSORED_AD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_sponsored_ad, parent, false);
                holder = new ViewHolderSponsoredAd(view);
                break;
            case 15:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_currently_looping, parent, false);
                holder = new ViewHolderCurrentlyLooping(view);
                break;
            case DashboardItem.VIDEO_GALLERY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_videos_list, parent, false);
                holder = new ViewHolderVideos(view);
                break;
            case DashboardItem.WIDGET:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_widget_pager, parent, false);
                holder = new ViewHolderWidget(view);
                break;
            case DashboardItem.POLL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_poll, parent, false);
                holder = new ViewHolderPoll(view);
                break;
            case DashboardItem.IMAGE_GALLERY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_images_list, parent, false);
                holder = new ViewHolderImage(view);
                break;
            case DashboardItem.MOST_POPULAR_LIST:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_most_popular_list, parent, false);
                holder = new ViewHolderMostPopularList(view);
                break;
            case DashboardItem.MOST_POPULAR_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_most_popular_looping, parent, false);
                holder = new ViewHolderMostPopularItem(view);
                break;
            case DashboardItem.C_LOOPING_2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_looping_2, parent, false);
                holder = new ViewHolderCurrentlyLooping2(view);
                break;
            case DashboardItem.LOOPING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_new_article, parent, false);
                holder = new ViewHolderNewArticle(view);
                break;
            case DashboardItem.HEADLINE_SINGLE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_headlines_item, parent, false);
                holder = new MainAlbumViewHolder(view);
                break;
            // Loading rows come from null list entries, as mapped in getItemViewType.
            case DashboardItem.VIEW_TYPE_LOADING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_bar, parent, false);
                holder = new LoadingViewHolder(view);
                break;
            // An unknown type gets a headlines holder, but onBindViewHolder has no case for it, so
            // its pager is left without an adapter.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_headlines, parent, false);
                holder = new ViewHolderHeadlines(view);
        }
        return  holder;
    }

    /**
     * Holder for a single headline card. Its mView hides the base holder's field of the same name,
     * and both point at the same root view.
     */
    public class MainAlbumViewHolder extends ViewHolder {
        public final View mView;
        private final ImageView ivThumb;
        private final TextView tvCategory;
        private final TextView tvTitle;

        public MainAlbumViewHolder(View view) {
            super(view);
            mView = view;
            ivThumb = (ImageView) view.findViewById(R.id.img_view);
            tvCategory = (TextView) view.findViewById(R.id.txt_category_name);
            tvTitle = (TextView) view.findViewById(R.id.txt_title);

        }
    }

    /**
     * Dispatches on getItemViewType, so each cast matches the holder onCreateViewHolder built for
     * that type. WIDGET and AD rows fall to the default branch because their holders set
     * themselves up in their constructors. A null loading entry also falls to the default branch.
     */
    @Override
    public void onBindViewHolder(final DashboardRecyclerAdapter.ViewHolder holder, final int position) {
        final DashboardItem item = mList.get(position);
        switch (getItemViewType(position)) {
            case DashboardItem.HEADLINE_MULTIPLE_ITEM:
                // A new pager adapter is built on every bind, so a recycled pager always shows
                // this item's article list.
                NewsHeadlinesPagerAdapter pagerAdapter = new NewsHeadlinesPagerAdapter(context, item.getArticleList());
                ((ViewHolderHeadlines)holder).mPager.setAdapter(pagerAdapter);
                ((ViewHolderHeadlines)holder).mPager.setOffscreenPageLimit(1);
                ((ViewHolderHeadlines)holder).mIndicator.setViewPager(((ViewHolderHeadlines)holder).mPager);
                ((ViewHolderHeadlines)holder).mIndicator.setSnap(true);
                break;
            // Only the image and title are bound for this type.
            case 15:
                Article_News articleCurrentlyLooping = item.getArticle();
                Picasso.with(context)
                        .load(articleCurrentlyLooping.getSquare_thumbnail())
                        .placeholder(R.drawable.placeholder_small)
                        .into(((ViewHolderCurrentlyLooping)holder).imgView);

                ((ViewHolderCurrentlyLooping)holder).txtCategoryName.setText(articleCurrentlyLooping.getCategory().toUpperCase());
                ((ViewHolderCurrentlyLooping)holder).txtCategoryName.setBackgroundColor(Color.parseColor(articleCurrentlyLooping.getCategory_color()));
                ((ViewHolderCurrentlyLooping)holder).txtTitle.setText(StringEscapeUtils.unescapeHtml4(articleCurrentlyLooping.getTitle()).toUpperCase());
                ((ViewHolderCurrentlyLooping)holder).imgView.setTag(articleCurrentlyLooping.getNid());
                ((ViewHolderCurrentlyLooping)holder).txtTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ViewHolderCurrentlyLooping)holder).imgView.callOnClick();
                    }
                });
                ((ViewHolderCurrentlyLooping)holder).imgView.setOnClickListener(listener);
                break;
            case DashboardItem.LOOPING:
                Article_News articleRegularLooping = item.getArticle();
                Picasso.with(context)
                        .load(articleRegularLooping.getThumbnail())
                        .placeholder(R.drawable.placeholder_small)
                        .into(((ViewHolderNewArticle)holder).imgView );

                ((ViewHolderNewArticle)holder).txtSponsored.setVisibility(item.getArticle().getIs_sponsored() ? View.VISIBLE : View.GONE);
                ((ViewHolderNewArticle)holder).txtCategoryName.setVisibility(View.VISIBLE);
                ((ViewHolderNewArticle)holder).txtCategoryName.setText(StringEscapeUtils.unescapeHtml4(StringUtils.defaultString(articleRegularLooping.getPrimary_category())).toUpperCase());
                // The background is set only for a non-empty color. Otherwise the label keeps the
                // background the recycled view last had.
                if (articleRegularLooping.getCategory_color() != null && !articleRegularLooping.getCategory_color().isEmpty())
                    ((ViewHolderNewArticle)holder).txtCategoryName.setBackgroundColor(Color.parseColor(articleRegularLooping.getCategory_color()));
                ((ViewHolderNewArticle)holder).txtTitle.setText(StringEscapeUtils.unescapeHtml4(articleRegularLooping.getTitle()).toUpperCase());
                ((ViewHolderNewArticle)holder).imgView.setTag(articleRegularLooping.getNid());
                ((ViewHolderNewArticle)holder).txtTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ViewHolderNewArticle)holder).imgView.callOnClick();
                    }
                });
                ((ViewHolderNewArticle)holder).imgView.setOnClickListener(listener);
                break;
            case DashboardItem.HEADLINE_2:
            case DashboardItem.C_LOOPING_1:
                Article_News article = item.getArticle();
                Picasso.with(context)
                        .load(article.getThumbnail())
                        .placeholder(R.drawable.placeholder_small)
                        .into(((ViewHolderNewArticle)holder).imgView );

                // Category text prefers primary_category, then category. With neither, the label
                // turns INVISIBLE, which keeps its space in the layout, unlike GONE.
                if(article.getPrimary_category() != null) {
                    ((ViewHolderNewArticle) holder).txtCategoryName.setVisibility(View.VISIBLE);
                    ((ViewHolderNewArticle) holder).txtCategoryName.setText(StringEscapeUtils.unescapeHtml4(article.getPrimary_category()).toUpperCase());
                } else if(article.getCategory() != null) {
                    ((ViewHolderNewArticle) holder).txtCategoryName.setVisibility(View.VISIBLE);
                    ((ViewHolderNewArticle) holder).txtCategoryName.setText(StringEscapeUtils.unescapeHtml4(article.getCategory()).toUpperCase());
                } else {
                    ((ViewHolderNewArticle) holder).txtCategoryName.setVisibility(View.INVISIBLE);
                }

                // Color prefers category_color, then color, and a non-null value must still be
                // parseable by Color.parseColor. With neither, the previous background stays.
                if(article.getCategory_color() != null) {
                    ((ViewHolderNewArticle) holder).txtCategoryName.setBackgroundColor(Color.parseColor(article.getCategory_color()));
                } else if(article.getColor() != null) {
                    ((ViewHolderNewArticle) holder).txtCategoryName.setBackgroundColor(Color.parseColor(article.getColor()));
                }

                ((ViewHolderNewArticle)holder).txtSponsored.setVisibility(View.GONE);
                ((ViewHolderNewArticle)holder).txtTitle.setText(StringEscapeUtils.unescapeHtml4(article.getTitle()).toUpperCase());
                ((ViewHolderNewArticle)holder).imgView.setTag(article.getNid());
                ((ViewHolderNewArticle)holder).txtTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ViewHolderNewArticle)holder).imgView.callOnClick();
                    }
                });
                ((ViewHolderNewArticle)holder).imgView.setOnClickListener(listener);
                ((ViewHolderNewArticle)holder).ivLike.setTag(article.getNid());
                ((ViewHolderNewArticle)holder).ivLike.setImageResource(mLikedNids.contains(article.getNid()) ? R.drawable.ic_like_filed : R.drawable.ic_like_holo);
                ((ViewHolderNewArticle)holder).ivLike.setOnClickListener(listener);
                ((ViewHolderNewArticle)holder).ivShare.setTag(article.getNid());
                ((ViewHolderNewArticle)holder).ivShare.setOnClickListener(listener);
                break;
            case DashboardItem.HEADLINE_SINGLE_ITEM:
                // A null article leaves the holder as it was; see bindMainAlbumData.
                bindMainAlbumData((MainAlbumViewHolder) holder, item.getArticle());
                break;
            case DashboardItem.SPONSORED_AD:
                Article_News articleSponsoredAd = item.getArticle();
                Picasso.with(context)
                        .load(articleSponsoredAd.getMobile_thumbnail())
                        .placeholder(R.drawable.placeholder_small)
                        .into(((ViewHolderSponsoredAd)holder).imgView);

                // A non-empty category is upper-cased. The primary-category fallback is set as
                // given, neither unescaped nor upper-cased.
                if(articleSponsoredAd.getCategory() != null && !articleSponsoredAd.getCategory().isEmpty()) {
                    ((ViewHolderSponsoredAd) holder).txtCategoryName.setText(articleSponsoredAd.getCategory().toUpperCase());
                }else{
                    ((ViewHolderSponsoredAd) holder).txtCategoryName.setText(articleSponsoredAd.getPrimary_category());
                }

                ((ViewHolderSponsoredAd)holder).txtCategoryName.setBackgroundColor(Color.parseColor(articleSponsoredAd.getCategory_color()));
                ((ViewHolderSponsoredAd)holder).txtTitle.setText(StringEscapeUtils.unescapeHtml4(articleSponsoredAd.getTitle()).toUpperCase());
                ((ViewHolderSponsoredAd)holder).txtSubTitle.setText(articleSponsoredAd.getIntro());
                ((ViewHolderSponsoredAd)holder).txtKnowMore.setTag(articleSponsoredAd.getNid());
                ((ViewHolderSponsoredAd)holder).txtKnowMore.setOnClickListener(listener);
                break;
            case DashboardItem.VIDEO_GALLERY:
                ((ViewHolderVideos)holder).header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((DashboardActivity)context).setCurrentPage(2);
                    }
                });

                List<Article_News> articleList = item.getArticleList();
                // Pages are child fragments of the hosting fragment, so the adapter takes the
                // fragment's child fragment manager.
                NewsVideosPagerAdapter videosAdapter = new NewsVideosPagerAdapter(fragment.getChildFragmentManager(), articleList);
                ((ViewHolderVideos)holder).mPager.setAdapter(videosAdapter);
                ((ViewHolderVideos)holder).mPager.setOffscreenPageLimit(1);
                ((ViewHolderVideos)holder).mIndicator.setViewPager(((ViewHolderVideos)holder).mPager);
                ((ViewHolderVideos)holder).mIndicator.setSnap(true);
                break;
            case DashboardItem.IMAGE_GALLERY:
                ((ViewHolderImage)holder).header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((DashboardActivity)context).setCurrentPage(1);
                    }
                });
                NewsImagePagerAdapter imagesAdapter = new NewsImagePagerAdapter(fragment.getChildFragmentManager(), item.getArticleList());
                ((ViewHolderImage)holder).mPager.setAdapter(imagesAdapter);
                ((ViewHolderImage)holder).mPager.setOffscreenPageLimit(1);
                ((ViewHolderImage)holder).mIndicator.setViewPager(((ViewHolderImage)holder).mPager);
                ((ViewHolderImage)holder).mIndicator.setSnap(true);
                break;
            case DashboardItem.MOST_POPULAR_LIST:
                // A list of exactly three articles gets a null appended, so it holds four. Lists
                // of other sizes, such as 2 or 5, pass unchanged. The null goes into the list
                // object that getArticleList returns.
                List<Article_News> itemList = item.getArticleList();
                if(itemList.size() >= 3 && itemList.size() < 4){
                    itemList.add(null);
                }
                MostPopularAdapter mAdapterMostPopular = new MostPopularAdapter(context, itemList);
                ((ViewHolderMostPopularList)holder).recyclerView.setAdapter(mAdapterMostPopular);
                ((ViewHolderMostPopularList)holder).header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The header opens the full most-popular screen.
                        Intent intent = new Intent(context, MostPopularActivity.class);
                        context.startActivity(intent);
                    }
                });
                break;
            case DashboardItem.MOST_POPULAR_ITEM:
                Article_News articleMostPopular = item.getArticle();
                Picasso.with(context)
                        .load(articleMostPopular.getThumbnail())
                        .placeholder(R.drawable.placeholder_small)
                        .into(((ViewHolderMostPopularItem)holder).imgView);

                ((ViewHolderMostPopularItem)holder).txtCategoryName.setText(StringEscapeUtils.unescapeHtml4(articleMostPopular.getCategory()).toUpperCase());
                ((ViewHolderMostPopularItem)holder).txtCategoryName.setBackgroundColor(Color.parseColor(articleMostPopular.getCategory_color()));
                ((ViewHolderMostPopularItem)holder).txtTitle.setText(StringEscapeUtils.unescapeHtml4(articleMostPopular.getTitle()).toUpperCase());
                ((ViewHolderMostPopularItem)holder).imgView.setTag(articleMostPopular.getNid());
                ((ViewHolderMostPopularItem)holder).imgView.setOnClickListener(listener);
                ((ViewHolderMostPopularItem)holder).ivLike.setTag(articleMostPopular.getNid());
                ((ViewHolderMostPopularItem)holder).ivLike.setImageResource(mLikedNids.contains(articleMostPopular.getNid()) ? R.drawable.ic_like_filed : R.drawable.ic_like_holo);
                ((ViewHolderMostPopularItem)holder).ivLike.setOnClickListener(listener);
                ((ViewHolderMostPopularItem)holder).ivShare.setTag(articleMostPopular.getNid());
                ((ViewHolderMostPopularItem)holder).ivShare.setOnClickListener(listener);
                break;
            case DashboardItem.C_LOOPING_2:
                Article_News articleCurrentlyLooping2 = item.getArticle();
                // Loads the rectangle thumbnail. LOOPING and HEADLINE_2 rows use the standard
                // thumbnail and type 15 uses the square one.
                Picasso.with(context)
                        .load(articleCurrentlyLooping2.getRectangle_thumbnail())
                        .placeholder(R.drawable.placeholder_small)
                        .into(((ViewHolderCurrentlyLooping2)holder).imgView);

                ((ViewHolderCurrentlyLooping2)holder).txtCategoryName.setText(StringEscapeUtils.unescapeHtml4(articleCurrentlyLooping2.getCategory()).toUpperCase());
                ((ViewHolderCurrentlyLooping2)holder).txtCategoryName.setBackgroundColor(Color.parseColor(articleCurrentlyLooping2.getCategory_color()));
                ((ViewHolderCurrentlyLooping2)holder).txtTitle.setText(StringEscapeUtils.unescapeHtml4(articleCurrentlyLooping2.getTitle()).toUpperCase());
                ((ViewHolderCurrentlyLooping2)holder).imgView.setTag(articleCurrentlyLooping2.getNid());
                ((ViewHolderCurrentlyLooping2)holder).imgView.setOnClickListener(listener);
                ((ViewHolderCurrentlyLooping2)holder).ivLike.setTag(articleCurrentlyLooping2.getNid());
                ((ViewHolderCurrentlyLooping2)holder).ivLike.setImageResource(mLikedNids.contains(articleCurrentlyLooping2.getNid()) ? R.drawable.ic_like_filed : R.drawable.ic_like_holo);
                ((ViewHolderCurrentlyLooping2)holder).ivLike.setOnClickListener(listener);
                ((ViewHolderCurrentlyLooping2)holder).ivShare.setTag(articleCurrentlyLooping2.getNid());
                ((ViewHolderCurrentlyLooping2)holder).ivShare.setOnClickListener(listener);
                break;
            case DashboardItem.POLL:
                final Article_News article_poll = item.getArticle();
                ((ViewHolderPoll)holder).txtPollQuestion.setText(article_poll.getTitle());

                // A new poll adapter is built on each bind from the article's poll, voted flag and
                // vote total. The click handler below keeps this instance to read the selection
                // and refresh the results.
                final DashboardPollAdapter pollAdapter = new DashboardPollAdapter(article_poll.getToday_poll(), article_poll.getHas_voted(), article_poll.getTotal_votes());
                ((ViewHolderPoll)holder).pollRecyclerView.setAdapter(pollAdapter);

                // Any non-zero has_voted hides the vote button and zero shows it. A recycled
                // holder therefore never keeps another poll's button state.
                if(article_poll.getHas_voted() != 0) {
                    ((ViewHolderPoll)holder).btnPoll.setVisibility(View.GONE);
                } else {
                    ((ViewHolderPoll)holder).btnPoll.setVisibility(View.VISIBLE);
                }

                ((ViewHolderPoll)holder).btnPoll.setTag(position);
                ((ViewHolderPoll)holder).btnPoll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int pos = (int)view.getTag();
                        // Without a chosen option, only a toast shows and no request is sent.
                        if(pollAdapter.getSelectedOption() == null){
                            Toast.makeText(context, R.string.select_your_poll_text, Toast.LENGTH_SHORT).show();

                        } else {
                            // The button is hidden before the request, so it cannot be pressed
                            // again while the vote is in flight.
                            view.setVisibility(View.GONE);
                            RequestManager.giveTodayPoll(context, article_poll.getNid(), pollAdapter.getSelectedOption().getChid(), new OnCompleteListener<WeData>() {
                                @Override
                                public void onComplete(WeData response) {

                                    Log.e(TAG, "Responce " + response);
                                    // The response's options and total replace the local ones, and
                                    // the poll adapter is refreshed in place with them.
                                    article_poll.setHas_voted(1);
                                    TodayPoll todayPoll = article_poll.getToday_poll();
                                    todayPoll.setOption_list(response.getPollOptions());
                                    article_poll.setToday_poll(todayPoll);
                                    article_poll.setTotal_votes(response.getTotal_votes());
                                    pollAdapter.notifyDataSetChaged(article_poll.getToday_poll(), article_poll.getTotal_votes());

                                    // The item is removed and reinserted at the saved index, then
                                    // every row is refreshed. This row then rebinds with has_voted
                                    // set to 1 and the button hidden.
                                    mList.remove(item);
                                    mList.add(pos, item);
                                    DashboardRecyclerAdapter.this.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
                break;
            default:
                break;
        }
        // Stores the bound entry on the holder; it is null for a loading row.
        holder.mItem = mList.get(position);
    }

    /**
     * Binds a single headline card. When news is null nothing is touched, and the holder keeps
     * whatever it showed before.
     */
    private void bindMainAlbumData(final MainAlbumViewHolder mainAlbumViewHolder, Article_News news) {
        if (news != null){
            mainAlbumViewHolder.tvTitle.setText(StringEscapeUtils.unescapeHtml4(news.getTitle()).toUpperCase());
            // The root carries the NID and gets the shared listener at the end. A tap opens
            // details only if the root's id is one the listener handles for details.
            mainAlbumViewHolder.mView.setTag(news.getNid());
            // Tapping the title performs the root's click, so both reach the listener with the
            // same NID tag.
            mainAlbumViewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainAlbumViewHolder.mView.callOnClick();
                }
            });
            // Made visible first, because an earlier bind may have set it GONE.
            mainAlbumViewHolder.tvCategory.setVisibility(View.VISIBLE);
            // Unlike the HEADLINE_2 row, this prefers category over primary_category, and each
            // must be non-empty to be used. With neither, the label is hidden with GONE.
            if (news.getCategory() != null && !news.getCategory().isEmpty()) {
                mainAlbumViewHolder.tvCategory.setText(StringEscapeUtils.unescapeHtml4(news.getCategory()).toUpperCase());
            } else if (news.getPrimary_category() != null && !news.getPrimary_category().isEmpty()){
                mainAlbumViewHolder.tvCategory.setText(StringEscapeUtils.unescapeHtml4(news.getPrimary_category()).toUpperCase());
            } else {
                mainAlbumViewHolder.tvCategory.setVisibility(View.GONE);
            }
            // Color prefers a non-empty category_color, then a non-empty color. With neither, the
            // previous background stays.
            if (news.getCategory_color() != null && !news.getCategory_color().isEmpty()) {
                mainAlbumViewHolder.tvCategory.setBackgroundColor(Color.parseColor(news.getCategory_color()));
            } else if (news.getColor() != null && !news.getColor().isEmpty()) {
                mainAlbumViewHolder.tvCategory.setBackgroundColor(Color.parseColor(news.getColor()));
            }

            // The thumbnail loads only when a vertical thumbnail exists; otherwise the image keeps
            // what it showed before. The image's tag is the whole article object, not its NID.
            if (news.getVertical_thumbnail() != null) {
                Picasso.with(context).load(news.getVertical_thumbnail()).placeholder(R.drawable.placeholder_small).into(mainAlbumViewHolder.ivThumb);
                mainAlbumViewHolder.ivThumb.setTag(news);
            }
            mainAlbumViewHolder.mView.setOnClickListener(listener);
        }
    }

    /**
     * The returned value must be a type that both onCreateViewHolder and onBindViewHolder handle
     * for the row to be filled.
     */
    @Override
    public int getItemViewType(int position) {
        // null entries are shown as the loading row
        return mList.get(position) == null ? DashboardItem.VIEW_TYPE_LOADING : mList.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Base holder for every row. mItem is set after each bind and is null for loading rows.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public DashboardItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
        }
    }

    /**
     * Holds the headline pager and its dot indicator. The pager's adapter is replaced on each
     * bind.
     */
    private class ViewHolderHeadlines extends ViewHolder {
        ViewPager mPager;
        private CirclePageIndicator mIndicator;
        public ViewHolderHeadlines(View view) {
            super(view);
            mPager = (ViewPager) view.findViewById(R.id.pager_dashboard);
            mIndicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
        }
    }

    /**
     * Holder for type 15 rows. The bind fills only the image, category and title.
     */
    private class ViewHolderCurrentlyLooping extends ViewHolder {
        private final ImageView imgView;
        private final TextView txtCategoryName;
        private final TextView txtTitle;
        private final ImageView ivLike;
        private final ImageView ivShare;

        public ViewHolderCurrentlyLooping(View view) {
            super(view);
            imgView = (ImageView) view.findViewById(R.id.img_view);
            txtCategoryName = (TextView) view.findViewById(R.id.txt_category_name);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            ivLike = (ImageView)view.findViewById(R.id.iv_like);
            ivShare = (ImageView)view.findViewById(R.id.iv_share);
        }
    }

    /**
     * Holder for C_LOOPING_2 rows, including the like and share icons the bind wires up.
     */
    private class ViewHolderCurrentlyLooping2 extends ViewHolder {
        private final ImageView imgView;
        private final TextView txtCategoryName;
        private final TextView txtTitle;
        private final ImageView ivLike;
        private final ImageView ivShare;

        public ViewHolderCurrentlyLooping2(View view) {
            super(view);
            imgView = (ImageView) view.findViewById(R.id.img_view);
            txtCategoryName = (TextView) view.findViewById(R.id.txt_category_name);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            ivLike = (ImageView)view.findViewById(R.id.iv_like);
            ivShare = (ImageView)view.findViewById(R.id.iv_share);
        }
    }

    /**
     * Shared by HEADLINE_2, C_LOOPING_1 and LOOPING rows. The LOOPING bind leaves its like and
     * share icons untouched.
     */
    private class ViewHolderNewArticle extends ViewHolder {
        private final ImageView imgView;
        private final TextView txtCategoryName;
        private final TextView txtSponsored;
        private final TextView txtTitle;
        private final ImageView ivLike;
        private final ImageView ivShare;

        public ViewHolderNewArticle(View view) {
            super(view);
            imgView = (ImageView) view.findViewById(R.id.img_view);
            txtCategoryName = (TextView) view.findViewById(R.id.txt_category_name);
            txtSponsored = (TextView) view.findViewById(R.id.txt_sponsored);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            // The title view shows capitals on its own, in addition to the upper-casing done in
            // bind.
            txtTitle.setAllCaps(true);
            ivLike = (ImageView)view.findViewById(R.id.iv_like);
            ivShare = (ImageView)view.findViewById(R.id.iv_share);
        }
    }

    /**
     * The ad row hides its root view as soon as it is created and loads a local HTML asset into
     * its WebView. onBindViewHolder does nothing for it, so the row stays hidden.
     */
    private class ViewHolderAd extends ViewHolder {
        private WebView adView;

        public ViewHolderAd(View view) {
            super(view);
            view.setVisibility(View.GONE);
            adView = (WebView) view.findViewById(R.id.ad_view);
            adView.loadUrl("file:///android_asset/ad_home.html");
        }
    }

    private class ViewHolderSponsoredAd extends ViewHolder {
        private final ImageView imgView;
        private final TextView txtCategoryName;
        private final TextView txtTitle;
        private final TextView txtSubTitle;
        private final TextView txtKnowMore;

        public ViewHolderSponsoredAd(View view) {
            super(view);
            imgView = (ImageView) view.findViewById(R.id.img_view);
            txtCategoryName = (TextView) view.findViewById(R.id.txt_category_name);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            txtSubTitle = (TextView) view.findViewById(R.id.txt_sub_title);
            txtKnowMore = (TextView) view.findViewById(R.id.txt_know_more);
        }
    }

    /**
     * Holds the video gallery header, pager and indicator. The pager's adapter is built per bind
     * from the item's article list.
     */
    private class ViewHolderVideos extends ViewHolder {
        ViewPager mPager;
        private CirclePageIndicator mIndicator;
        NewsVideosPagerAdapter mAdapter;
        private final TextView header;

        public ViewHolderVideos(View view) {
            super(view);
            header = (TextView) view.findViewById(R.id.tv_header);
            mPager = (ViewPager) view.findViewById(R.id.pager_videos);
            mIndicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
        }
    }

    /**
     * Shows a fixed horizontal strip of widget icons. Its adapter is created and attached once in
     * the constructor, so binding this row needs no item data.
     */
    private class ViewHolderWidget extends ViewHolder {
        RecyclerView recyclerView;
        WidgetAdapter mAdapterWidget;

        public ViewHolderWidget(View view) {
            super(view);
            recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view_widget);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            mAdapterWidget = new WidgetAdapter();
            recyclerView.setAdapter(mAdapterWidget);
        }

        class WidgetAdapter extends RecyclerView.Adapter<WidgetAdapter.WViewHolder> {

            List<Integer> widgets = new ArrayList<>();

            /**
             * The order of these four icons fixes what each position does. Only position 0 opens a
             * screen.
             */
            public WidgetAdapter() {
                widgets.add(R.drawable.ic_event);
                widgets.add(R.drawable.ic_competition);
                widgets.add(R.drawable.ic_test_aptitude);
                widgets.add(R.drawable.ic_take_quiz);
            }

            @Override
            public WViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_widget, parent, false);
                return new WViewHolder(view);
            }

            @Override
            public void onBindViewHolder(WViewHolder holder, final int position) {
                // Every icon gets 16dp left padding. The last one, index 3 of 4, also gets 16dp
                // right padding, so the strip ends with a margin.
                if(position == widgets.size() - 1){
                    holder.imgView.setPadding(Utils.dpToPx(16, context), 0, Utils.dpToPx(16, context), 0);
                } else {
                    holder.imgView.setPadding(Utils.dpToPx(16, context), 0, 0, 0);
                }
                holder.imgView.setImageDrawable(holder.imgView.getContext().getResources().getDrawable(widgets.get(position)));
                holder.imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the first icon launches the events list. Taps on the other three do
                        // nothing.
                        if(position == 0){
                            Intent intent = new Intent(context, EventsListActivity.class);
                            context.startActivity(intent);
                        }

                    }
                });
            }

            @Override
            public int getItemCount() {
                return widgets.size();
            }

            protected class WViewHolder extends RecyclerView.ViewHolder {
                public final View mView;
                public final ImageView imgView;

                public WViewHolder(View view) {
                    super(view);
                    mView = view;
                    imgView = (ImageView) view.findViewById(R.id.img_widget);
                }
            }
        }
    }

    /**
     * Holds the poll question, a ListView of options filled by DashboardPollAdapter, and the vote
     * button.
     */
    private class ViewHolderPoll extends ViewHolder {
        private final TextView txtPollQuestion;
        private final ListView pollRecyclerView;
        private final Button btnPoll;

        public ViewHolderPoll(View view) {
            super(view);
            txtPollQuestion = (TextView) view.findViewById(R.id.txt_poll_question);
            pollRecyclerView = (ListView) view.findViewById(R.id.rv_poll_options);
            btnPoll = (Button) view.findViewById(R.id.btn_take_poll);
        }
    }

    /**
     * Holds the image gallery header, pager and indicator. The pager's adapter is built per bind.
     */
    private class ViewHolderImage extends ViewHolder {
        ViewPager mPager;
        private CirclePageIndicator mIndicator;
        public TextView header;

        public ViewHolderImage(View view) {
            super(view);
            header = (TextView) view.findViewById(R.id.tv_header);
            mPager = (ViewPager) view.findViewById(R.id.pager_images);
            mIndicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
        }
    }

    /**
     * The inner list scrolls horizontally. Its layout manager is set once here, while its adapter
     * is replaced on each bind.
     */
    private class ViewHolderMostPopularList extends ViewHolder {
        private final TextView header;
        RecyclerView recyclerView;
        MostPopularAdapter mAdapterMostPopular;

        public ViewHolderMostPopularList(View view) {
            super(view);
            header = (TextView) view.findViewById(R.id.txt_header);
            recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view_most_popular);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Holder for a single most-popular article with like and share icons.
     */
    private class ViewHolderMostPopularItem extends ViewHolder {
        private final ImageView imgView;
        private final TextView txtCategoryName;
        private final TextView txtTitle;
        private final ImageView ivLike;
        private final ImageView ivShare;

        public ViewHolderMostPopularItem(View view) {
            super(view);
            imgView = (ImageView) view.findViewById(R.id.img_view);
            txtCategoryName = (TextView) view.findViewById(R.id.txt_category_name);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            ivLike = (ImageView)view.findViewById(R.id.iv_like);
            ivShare = (ImageView)view.findViewById(R.id.iv_share);
        }
    }

    /**
     * Shows only a progress bar. onBindViewHolder binds nothing for it.
     */
    private class LoadingViewHolder extends ViewHolder {
        private final ProgressBar progrssbar;

        public LoadingViewHolder(View view){
            super(view);
            progrssbar = (ProgressBar)view.findViewById(R.id.progress_bar);
        }
    }
}
