/*
 * Holds one photo album's fields behind getters, with no setters, so nothing in this type changes
 * an album once its fields are filled.
 */
package com.obdarel.looparabia.model;

import java.util.ArrayList;

/**
 * A photo album of the galleries; gallery holds its photos.
 */
public class PhotoAlbum {

    private String nid;
    private String title;
    private String category;
    private String category_id;
    private String category_color;
    private String sponsored_logo;
    private String thumbnail;
    /**
     * Also serves as getThumbnail's fallback, so both getters can return the same value.
     */
    private String rectangle_thumbnail;
    private ArrayList<PhotoData> gallery;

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

    /**
     * Falls back to rectangle_thumbnail when thumbnail is null.
     */
    public String getThumbnail() {
        // With thumbnail null and rectangle_thumbnail "r.jpg", this returns "r.jpg"; an empty
        // thumbnail is not null, so it is returned as it is.
        return thumbnail == null ? rectangle_thumbnail : thumbnail;
    }

    public String getRectangle_thumbnail() {
        return rectangle_thumbnail;
    }

    public ArrayList<PhotoData> getGallery() {
        return gallery;
    }
}
