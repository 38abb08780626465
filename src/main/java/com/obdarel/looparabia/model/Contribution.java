package com.obdarel.looparabia.model;

import java.util.List;

/**
 * A proposed article: sent whole as the body of a new contribution, and read back in the user's
 * list of contributions with its moderation status.
 */
public class Contribution {

    private String uid;
    private String title;
    private String body;
    /**
     * The category's tid.
     */
    private String category;
    /**
     * The fids of the uploaded images.
     */
    private List<Integer> image;
    /**
     * YouTube links.
     */
    private List<String> youtube;
    /**
     * "Approved", "Pending" or another moderation state.
     */
    private String status;
    private String thumbnail;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setImage(List<Integer> image) {
        this.image = image;
    }

    public void setYoutube(List<String> youtube) {
        this.youtube = youtube;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
