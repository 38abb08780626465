/*
 * Gson-mapped gallery listing of photo and video albums read from the categoryPhotoGallery and
 * categoryVideoGallery keys. It also defines view-type constants for the gallery's rows.
 */
package com.obdarel.looparabia.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PhotoGallery {
    public static final int VIEW_TYPE_MAIN = 0;
    public static final int VIEW_TYPE_SECTION_HEADER = 1;
    public static final int VIEW_TYPE_ALBUMS = 2;
    public static final int VIEW_TYPE_SINGLE_ALBUMS = 3;

    @SerializedName("categoryPhotoGallery")
    private ArrayList<PhotoAlbum> photoGallery;
    @SerializedName("categoryVideoGallery")
    private ArrayList<VideoAlbum> videoGallery;
    /**
     * These two fields have no SerializedName and no setter here. Gson fills them only from keys
     * with these exact names, and they are otherwise null.
     */
    private PhotoAlbum mainPhotoAlbum;
    private ArrayList<ArrayList<PhotoAlbum>> otherAlbums;

    public ArrayList<VideoAlbum> getVideoGallery() {
        return videoGallery;
    }

    public PhotoAlbum getMainPhotoAlbum() {
        return mainPhotoAlbum;
    }

    public ArrayList<ArrayList<PhotoAlbum>> getOtherAlbums() {
        return otherAlbums;
    }

    public ArrayList<PhotoAlbum> getPhotoGallery() {
        return photoGallery;
    }

}
