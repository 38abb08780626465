package com.obdarel.looparabia.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdarel.looparabia.activities.AuthorDetailsActivity;
import com.obdarel.looparabia.activities.contributions.ContributionActivity;
import com.obdarel.looparabia.model.AuthorDetails;

/**
 * The bridge that the site's pages reach as "MobileInterface" (the article page in
 * ArticleDetailsAdapter, the static pages in HtmlLoadingActivity). Each method opens the app
 * screen for what was tapped on the page. Pages call these on the WebView's own thread;
 * starting an activity is safe from there.
 */
public class JavaScriptInterface {

    private static final String TAG = JavaScriptInterface.class.getSimpleName();

    private final Context mContext;

    public JavaScriptInterface(Context context) {
        mContext = context;
    }

    /**
     * Article page, author byline: opens the author's profile. The page passes the author as the
     * JSON it holds, with AuthorDetails' keys: {"source_user_id", "source_name",
     * "source_profile_picture", "source_bio", "email", "source", "source_designation"}.
     * Text that doesn't read as an author is logged and ignored.
     */
    @JavascriptInterface
    public void openAuthorDetails(String authorJson) {
        AuthorDetails author;
        try {
            author = new Gson().fromJson(authorJson, AuthorDetails.class);
        } catch (JsonParseException e) {
            Log.d(TAG, "Not an author: " + authorJson);
            return;
        }
        if (author == null) {
            Log.d(TAG, "No author given");
            return;
        }
        Log.d(TAG, "Opening author " + author.getUid());
        mContext.startActivity(new Intent(mContext, AuthorDetailsActivity.class)
                .putExtra("AUTHOR_DATA", author));
    }

    /**
     * Contribute page: opens the contributions screen (propose an article, my contributions).
     */
    @JavascriptInterface
    public void openContribution() {
        Log.d(TAG, "Opening contributions");
        mContext.startActivity(new Intent(mContext, ContributionActivity.class));
    }
}
