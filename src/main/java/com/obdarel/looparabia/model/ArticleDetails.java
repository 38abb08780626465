/*
 * Gson-mapped extras for an article screen: the total comment count and a list of related
 * articles. It also defines view-type constants for the screen's rows.
 */
package com.obdarel.looparabia.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ArticleDetails {
    public static final int VIEW_TYPE_ARTICLE = 0;
    public static final int VIEW_TYPE_NEXT_ARTICLE = 1;
    public static final int VIEW_TYPE_RELATED_ARTICLE = 2;
    public static final int VIEW_TYPE_COMMENTS = 3;
    /**
     * The numbering skips 4, so these five types are 0 to 3 and then 5.
     */
    public static final int VIEW_TYPE_TITLE = 5;

    @SerializedName("total_comments")
    private String mComments;
    @SerializedName("related_articles")
    private ArrayList<Article> relatedArticle;

    public ArrayList<Article> getRelatedArticle() {
        return relatedArticle;
    }

    public void setRelatedArticle(ArrayList<Article> relatedArticle) {
        this.relatedArticle = relatedArticle;
    }

    /**
     * Parses total_comments on every call. A null or non-numeric value throws
     * NumberFormatException instead of returning 0.
     */
    public int getmComments() {
        return Integer.parseInt(mComments);
    }

    public void setmComments(String mComments) {
        this.mComments = mComments;
    }
}
