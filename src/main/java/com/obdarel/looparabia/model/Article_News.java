package com.obdarel.looparabia.model;

import java.util.ArrayList;

/**
 * One entry of an article list (home feed, category, most popular, search, saved, author). type
 * names the home-feed section it belongs to (the DashboardItem.TYPE_* keys); a poll entry also
 * carries today_poll, and gallery entries carry their photos or videos.
 */
public class Article_News {

    private String nid;
    private String title;
    private String type;
    private String category;
    private String primary_category;
    /**
     * Colours as "#RRGGBB".
     */
    private String category_color;
    private String color;
    private String thumbnail;
    private String square_thumbnail;
    private String rectangle_thumbnail;
    private String mobile_thumbnail;
    private String vertical_thumbnail;
    private String sponsored_thumbnail;
    private String intro;
    /**
     * Counts kept as text, since they go straight to TextView.setText.
     */
    private String view_count;
    private String like_count;
    /**
     * Kept as the text received, so "1", 1, "true" and true are all read; see getIs_sponsored.
     */
    private String is_sponsored;
    private int has_voted;
    private int total_votes;
    private TodayPoll today_poll;
    private ArrayList<PhotoData> image_gallery;
    private ArrayList<Video> video_gallery;

    public String getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getPrimary_category() {
        return primary_category;
    }

    public String getCategory_color() {
        return category_color;
    }

    public String getColor() {
        return color;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSquare_thumbnail() {
        return square_thumbnail;
    }

    public String getRectangle_thumbnail() {
        return rectangle_thumbnail;
    }

    public String getMobile_thumbnail() {
        return mobile_thumbnail;
    }

    public String getVertical_thumbnail() {
        return vertical_thumbnail;
    }

    public String getSponsored_thumbnail() {
        return sponsored_thumbnail;
    }

    public String getIntro() {
        return intro;
    }

    public String getView_count() {
        return view_count;
    }

    public String getLike_count() {
        return like_count;
    }

    /**
     * True for "1" and for "true" in any case; false for anything else, a missing key included.
     */
    public boolean getIs_sponsored() {
        return "1".equals(is_sponsored) || "true".equalsIgnoreCase(is_sponsored);
    }

    public int getHas_voted() {
        return has_voted;
    }

    public void setHas_voted(int has_voted) {
        this.has_voted = has_voted;
    }

    public int getTotal_votes() {
        return total_votes;
    }

    public void setTotal_votes(int total_votes) {
        this.total_votes = total_votes;
    }

    public TodayPoll getToday_poll() {
        return today_poll;
    }

    public void setToday_poll(TodayPoll today_poll) {
        this.today_poll = today_poll;
    }

    public ArrayList<PhotoData> getImage_gallery() {
        return image_gallery;
    }

    public ArrayList<Video> getVideo_gallery() {
        return video_gallery;
    }
}
