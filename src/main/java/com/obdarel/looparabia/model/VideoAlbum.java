/*
 * Holds one video album's fields behind getters only. Unlike PhotoAlbum, getThumbnail here has no
 * fallback: it returns the thumbnail field as it is, so it may be null.
 */
package com.obdarel.looparabia.model;

import java.util.ArrayList;

/**
 * A video album of the galleries; gallery_videos holds its videos.
 */
public class VideoAlbum {

    private String nid;
    private String title;
    private String category;
    private String category_id;
    private String category_color;
    private String sponsored_logo;
    private String thumbnail;
    /**
     * getGallery_videos returns this list itself rather than a copy, so changes made through it
     * reach the album.
     */
    private ArrayList<Video> gallery_videos;

    public String getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_color() {
        return category_color;
    }

    public String getSponsored_logo() {
        return sponsored_logo;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public ArrayList<Video> getGallery_videos() {
        return gallery_videos;
    }
}
