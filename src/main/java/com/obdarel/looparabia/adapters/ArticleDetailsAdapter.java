/*
 * Builds an article screen as one RecyclerView: position 0 is a WebView loading the article page
 * for nid, the last position is a comments and rating panel, and each position between shows the
 * related article at index position minus 1. Counts and the user rating come in through setters
 * and are read during binding or when the page finishes loading, where view and like counts are
 * pushed into the page by a JavaScript call. The comments row view is remembered when created and
 * made visible once the page has loaded. Comment, login and view-all clicks go through one shared
 * listener that calls into ArticleDetailsActivity, so the context must be that activity.
 */
package com.obdarel.looparabia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.ArticleDetailsActivity;
import com.obdarel.looparabia.activities.LoginActivity;
import com.obdarel.looparabia.fragments.AllCommentsFragment;
import com.obdarel.looparabia.model.Article;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.AppUtils;
import com.obdarel.looparabia.util.JavaScriptInterface;
import com.obdarel.looparabia.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class ArticleDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String ARTICLE_BASE_URL = "https://www.publisher.example/Loop-Arabia-Mobile/articles/";

    private Context mContext;
    private ArrayList<Article> articleDetails;
    private final String nid;
    /**
     * Comment total held as decimal text; null or a value of 0 hides the view-all link.
     */
    private String totalComments;
    /**
     * Applied to the rating bar only when above 0.
     */
    private float userRatting;
    /**
     * View and like counts stay as text and are spliced into the page's showCount call; the
     * getters turn null into "0".
     */
    private String viewCount;
    private String likeCount;
    /**
     * Set by CommentsViewHolder's constructor and shown by onPageFinished; null until the comments
     * row is first created.
     */
    public View mCommentsView;

    public ArticleDetailsAdapter(Context context, String nid, ArrayList<Article> articleList) {
        this.mContext = context;
        this.articleDetails = articleList;
        this.nid = nid;
    }

    /**
     * Inflates the layout matching getItemViewType's codes: 0 for the article WebView, 2 for a
     * related article, 3 for the comments panel.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        switch (viewType) {
            case 0: {
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.artical_content, parent, false);
                return new ArticleDetailsViewHolder(view);
            }
            case 2: {
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.artical_related_artical, parent, false);
                return new RelatedArticleViewHolder(view);
            }
            case 3: {
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.artical_comments, parent, false);
                return new CommentsViewHolder(view);
            }
        }
        return new ArticleDetailsViewHolder(view);
    }

    /**
     * Type codes by position: the first is 0, the last is 3, all others 2. With an empty article
     * list the count is 2, so position 0 is the page and position 1 the comments; with three
     * articles, positions 1 to 3 are related items.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == getItemCount() - 1) {
            return 3;
        } else
            return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Dispatch uses the holder's own view type, which matches the holder class created for
        // that type, so each cast fits.
        int type = holder.getItemViewType();
        switch (type) {
            case 0: {
                final ArticleDetailsViewHolder articleDetailsViewHolder = (ArticleDetailsViewHolder) holder;
                bindArticleDetails(articleDetailsViewHolder);
            }
            break;
            case 2:
                RelatedArticleViewHolder articleViewHolder = (RelatedArticleViewHolder) holder;
                bindRelatedArticles(articleViewHolder, position);
                break;
            case 3:
                CommentsViewHolder commentsViewHolder = (CommentsViewHolder) holder;
                bindCommentsView(commentsViewHolder, position);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindArticleDetails(final ArticleDetailsViewHolder articleDetailsViewHolder) {

        // JavaScript is on and a JavaScriptInterface is exposed to the page under the name
        // MobileInterface, so page scripts can call into the app.
        WebView webView = articleDetailsViewHolder.mView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptInterface(mContext), "MobileInterface");
        webView.setWebViewClient(new WebViewClient() {

            // Links with the same scheme and host as the article base address load inside the
            // WebView; all others go to an outside ACTION_VIEW activity, and when none can handle
            // them the failure is only logged. Returning true in both branches tells the WebView
            // not to load the link itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (isArticleHostUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("Article URL", "No activity for " + url);
                    }
                }
                Log.e("Article URL", "" + url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("onPageFinished ", "" + url);
                // Counts go in as unquoted script arguments, so with a view count of 12 and no
                // like count the page runs showCount(12,0).
                view.loadUrl("javascript:showCount(" + getViewCount() + "," + getLikeCount() + ")");
                if (mCommentsView != null)
                    mCommentsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(mContext, "Error:" + description, Toast.LENGTH_SHORT).show();
            }
        });
        // The page address is the base address, the prefix articles-, the nid and .html.
        webView.loadUrl(ARTICLE_BASE_URL + "articles-" + nid + ".html");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);

        // Move events are consumed before the WebView handles them, so it never scrolls its own
        // content; taps and other actions still reach it.
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
    }

    /**
     * Only scheme and host are compared, ignoring case, so any path on the article host counts.
     * Null, or a link whose scheme or host is missing or differs, gives false.
     */
    private static boolean isArticleHostUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(ARTICLE_BASE_URL);
        Uri target = Uri.parse(url);
        return base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost().equalsIgnoreCase(target.getHost());
    }

    /**
     * The article index is position minus 1 because position 0 holds the page. Only position 1
     * shows the section header, so the header appears once, above the first related item.
     */
    private void bindRelatedArticles(final RelatedArticleViewHolder articleViewHolder, int position) {

        Article article = null;

        if (position > 0) {
            article = articleDetails.get(position - 1);
        }

        if (article != null) {

            if (position > 1) {
                articleViewHolder.header.setVisibility(View.GONE);
            } else {
                articleViewHolder.header.setVisibility(View.VISIBLE);
            }
            articleViewHolder.tvTitle.setText(article.getTitle());
            // The article id rides on the title's tag and is read back in the click handler, which
            // opens a new ArticleDetailsActivity with that id as its NID extra and with new-task
            // and clear-top flags.
            articleViewHolder.tvTitle.setTag(article.getArticleId());
            articleViewHolder.tvCategory.setText(StringEscapeUtils.unescapeHtml4(article.getCategoryTitle()).toUpperCase());
            articleViewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, ArticleDetailsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("NID", (String) view.getTag());
                    mContext.startActivity(intent);
                }
            });
            String image = article.getArticleImage();
            // A null image cancels any pending load for this recycled view before the placeholder
            // is set, so an earlier request cannot finish into it.
            if (image != null)
                Picasso.with(mContext).load(image).into(articleViewHolder.ivArticleThumb);
            else {
                Picasso.with(mContext).cancelRequest(articleViewHolder.ivArticleThumb);
                articleViewHolder.ivArticleThumb.setImageResource(R.drawable.placeholder_small);
            }
        }
    }

    /**
     * One listener shared by all comment-row controls, dispatching on the clicked view's id.
     */
    private final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.btn_submit:
                    // The submit button's tag is the comment EditText set in bindCommentsView; the
                    // keypad is hidden before the activity posts the text.
                    EditText edtView = (EditText) view.getTag();
                    Utils.hideSoftKeyPad(mContext, edtView);
                    ((ArticleDetailsActivity) mContext).postUserComment(edtView, "0");
                    break;
                case R.id.btn_login:
                    mContext.startActivity(new Intent(mContext, LoginActivity.class)
                            .putExtra("Tag", "Comments"));
                    break;
                // Opens AllCommentsFragment for this nid in R.id.container through
                // AppUtils.replaceFragment, under the name CommentsListFragments.
                case R.id.tv_view_all_comments:
                    FragmentManager fragmentManager = ((ArticleDetailsActivity) mContext).getSupportFragmentManager();
                    AppUtils.replaceFragment(
                            fragmentManager,
                            R.id.container,
                            AllCommentsFragment.newInstance(nid, ""),
                            "CommentsListFragments", true);
                    break;
            }
        }
    };

    private void bindCommentsView(final CommentsViewHolder commentsViewHolder, int position) {

        // Login state is read from shared preferences on each bind, so rebinding after a login
        // switches the panel.
        boolean loggedIn = AppSharedPreference.getInstance().getBoolean("user_logged_in", false);

        // The comment form shows while logged in; otherwise the login panel asks for a login.
        commentsViewHolder.commentLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        commentsViewHolder.loginLayout.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        commentsViewHolder.loginLayout.setOnClickListener(listener);
        commentsViewHolder.btnSubmit.setTag(commentsViewHolder.edtComment);
        commentsViewHolder.btnSubmit.setOnClickListener(listener);
        // A stored rating of 0 or below leaves the bar as it is.
        if (userRatting > 0) {
            commentsViewHolder.ratingBar.setRating(userRatting);
        }
        commentsViewHolder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Only user changes are posted, so the setRating call above does not send a
                // request.
                if (fromUser) {

                    // Hand-built JSON: for nid 42, user id 7 and rating 3.5 the body is
                    // {"nid":"42","uid":7,"rating":3.5}; uid is written unquoted and falls back to
                    // 0 when no id is stored.
                    StringBuilder builder = new StringBuilder();
                    builder.append("{");
                    builder.append("\"nid\":\"");
                    builder.append(nid);
                    builder.append("\",\"uid\":");
                    builder.append(AppSharedPreference.getInstance()
                            .getString(AppSharedPreference.KEY_USER_ID, "0"));
                    builder.append(",\"rating\":");
                    builder.append(rating);
                    builder.append("}");
                    String params = builder.toString();

                    // The result only reaches the log, and the bar keeps the user's value either
                    // way; mContext must be an Activity for the cast.
                    RequestManager.postArticleRating((Activity) mContext, params,
                            new OnCompleteListener<WeData>() {
                                @Override
                                public void onComplete(WeData weData) {
                                    Log.e("Ratting onComplete", "" + weData);
                                }

                                @Override
                                public void onError(WeResponse weReponse) {
                                    super.onError(weReponse);
                                    Log.e("Ratting onError", "" + weReponse);
                                }
                            });
                }
            }
        });

        // totalComments is parsed as a decimal integer; a count above 1 uses the plural word, so 5
        // fills view_all_comments with 5 and the comments string, 1 uses the comment string, and 0
        // hides the link just as null does.
        if (totalComments != null) {
            int count = Integer.parseInt(totalComments);
            if (count > 0) {
                commentsViewHolder.tvViewAllComments.setText(mContext
                        .getString(R.string.view_all_comments, totalComments
                                , count > 1 ? mContext.getString(R.string.comments) : mContext.getString(R.string.comment)));
                commentsViewHolder.tvViewAllComments.setOnClickListener(listener);
                commentsViewHolder.tvViewAllComments.setVisibility(View.VISIBLE);
            } else {
                commentsViewHolder.tvViewAllComments.setVisibility(View.GONE);
            }
        } else {
            commentsViewHolder.tvViewAllComments.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Two rows beyond the related articles: the page at the top and the comments panel at the
        // bottom.
        return articleDetails.size() + 2;
    }

    /**
     * Setters only store values; they show on the next bind of the affected row or the next page
     * load, as nothing here notifies the RecyclerView.
     */
    public void setTotalComments(String count) {
        this.totalComments = count;
    }

    public void setUserRatting(float userRatting) {
        this.userRatting = userRatting;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getViewCount() {
        return (viewCount == null) ? "0" : viewCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getLikeCount() {
        return (likeCount == null) ? "0" : likeCount;
    }

    public class ArticleDetailsViewHolder extends RecyclerView.ViewHolder {

        public final WebView mView;

        public ArticleDetailsViewHolder(View view) {
            super(view);
            // The article layout's root view is cast straight to WebView, so that layout must be a
            // WebView.
            mView = (WebView) view;
        }
    }

    public class RelatedArticleViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView tvTitle;
        public final TextView tvCategory;
        public final ImageView ivArticleThumb;
        public final TextView tvSectionHeader;
        /**
         * Section header container, shown only on the first related row.
         */
        private final LinearLayout header;

        public RelatedArticleViewHolder(View view) {
            super(view);
            mView = view;
            header = (LinearLayout) mView.findViewById(R.id.header);
            ivArticleThumb = (ImageView) view.findViewById(R.id.img_related_artical_image);
            tvSectionHeader = (TextView) view.findViewById(R.id.tv_section_header);
            tvTitle = (TextView) view.findViewById(R.id.tv_related_artical_title);
            tvCategory = (TextView) view.findViewById(R.id.tv_related_artical_type);
        }

        @Override
        public String toString() {
            return "";
        }
    }

    public class CommentsViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvUserName;
        public final TextView tvViewAllComments;
        public final EditText edtComment;
        public Button btnSubmit;
        private final Button btnLogin;
        private final RelativeLayout commentLayout;
        private final RelativeLayout loginLayout;
        private final RatingBar ratingBar;

        public CommentsViewHolder(View view) {
            super(view);
            // Hands this row's view to the adapter so onPageFinished can make it visible.
            mCommentsView = view;
            tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            tvViewAllComments = (TextView) view.findViewById(R.id.tv_view_all_comments);
            btnSubmit = (Button) view.findViewById(R.id.btn_submit);
            edtComment = (EditText) view.findViewById(R.id.edt_comments);
            btnLogin = (Button) view.findViewById(R.id.btn_login);
            // bringToFront lifts the login button above its siblings in drawing order, so it
            // receives touches ahead of them.
            btnLogin.bringToFront();
            btnLogin.setOnClickListener(listener);
            commentLayout = (RelativeLayout) view.findViewById(R.id.comment_layout);
            loginLayout = (RelativeLayout) view.findViewById(R.id.login_layout);
            ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
