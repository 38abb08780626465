/*
 * Gson-mapped article summary with id, title, category name and color, thumbnail, and comment,
 * like and view counts. The counts are stored as strings and parsed to int on every get.
 */
package com.obdarel.looparabia.model;

import com.google.gson.annotations.SerializedName;

public class Article {

    @SerializedName("nid")
    private String articleId;
    @SerializedName("title")
    private String title;
    @SerializedName("primary_category_name")
    private String categoryTitle;
    @SerializedName("rectangle_thumbnail")
    private String articleImage;
    @SerializedName("comment_count")
    private String commentsCount;
    @SerializedName("like_count")
    private String likesCount;
    @SerializedName("view_count")
    private String viewCount;
    @SerializedName("category_color")
    private String categoryColor;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getArticleImage() {
        return articleImage;
    }

    public void setArticleImage(String articleImage) {
        this.articleImage = articleImage;
    }

    /**
     * Integer.parseInt runs on each call. For example "12" gives 12, while a null, empty or
     * non-integer value such as "1.5" throws NumberFormatException.
     */
    public int getCommentsCount() {
        return Integer.parseInt(commentsCount);
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }

    /**
     * Follows the same parsing rule as getCommentsCount: a null or non-integer like count throws
     * NumberFormatException.
     */
    public int getLikesCount() {
        return Integer.parseInt(likesCount);
    }

    public void setLikesCount(String likesCount) {
        this.likesCount = likesCount;
    }

    /**
     * Follows the same parsing rule as getCommentsCount: a null or non-integer view count throws
     * NumberFormatException.
     */
    public int getViewCount() {
        return Integer.parseInt(viewCount);
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }
}
