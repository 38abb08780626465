/*
 * One row of a dashboard list: an int item type with an Article_News list, a single Article_News,
 * or neither. The string TYPE_ constants name dashboard sections, and the int constants are the
 * row kinds stored in itemType.
 */
package com.obdarel.looparabia.model;

import java.util.List;

public class DashboardItem {

    /**
     * String section identifiers. No code in this class converts them to the int types below.
     */
    public static final String TYPE_HEADLINE_1 = "slider_section_1";
    public static final String TYPE_HEADLINE_2 = "slider_section_2";
    public static final String TYPE_AD = "ad";
    public static final String TYPE_SPONSORED_AD = "sponsored_ad";
    public static final String TYPE_C_LOOPING_1 = "currently_looping_1";
    public static final String TYPE_VIDEO_GALLERY = "video_gallery";
    public static final String TYPE_WIDGET = "widget";
    public static final String TYPE_POLL = "today_poll";
    public static final String TYPE_IMAGE_GALLERY = "image_gallery";
    public static final String TYPE_MOST_POPULAR_LIST = "most_popular";
    public static final String TYPE_MOST_POPULAR_ITEM = "most_popular_item";
    public static final String TYPE_C_LOOPING_2 = "currently_looping_2";

    /**
     * The int row types run from 0 to 15 with no repeats. Values 12 to 15 have no matching string
     * identifier above.
     */
    public static final int HEADLINE_MULTIPLE_ITEM = 0;
    public static final int HEADLINE_2 = 1;
    public static final int AD = 2;
    public static final int SPONSORED_AD = 3;
    public static final int C_LOOPING_1 = 4;
    public static final int VIDEO_GALLERY = 5;
    public static final int WIDGET = 6;
    public static final int POLL = 7;
    public static final int IMAGE_GALLERY = 8;
    public static final int MOST_POPULAR_LIST = 9;
    public static final int MOST_POPULAR_ITEM = 10;
    public static final int C_LOOPING_2 = 11;
    public static final int LOOPING = 12;
    public static final int VIEW_TYPE_LOADING = 13;
    public static final int HEADLINE_SINGLE_ITEM = 14;
    public static final int SEARCH_LIST = 15;

    private List<Article_News> articleList;
    private Article_News article;
    /**
     * Has no setter, so the type fixed by the constructor cannot change afterwards.
     */
    private int itemType;

    /**
     * For row types that carry no article, so both article fields stay null.
     */
    public DashboardItem(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show up in this row.
     */
    public DashboardItem(int itemType, List<Article_News> articleList) {
        this.itemType = itemType;
        this.articleList = articleList;
    }

    /**
     * For rows backed by one article. articleList stays null unless it is set later.
     */
    public DashboardItem(int itemType, Article_News article) {
        this.itemType = itemType;
        this.article = article;
    }

    public Article_News getArticle() {
        return article;
    }

    public void setArticle(Article_News article) {
        this.article = article;
    }

    public int getItemType() {
        return itemType;
    }

    public List<Article_News> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<Article_News> articleList) {
        this.articleList = articleList;
    }

}
