/*
 * Video gallery payload: Gson fills videoGallery from the categoryVideoGallery key, and
 * mainVideoAlbum and otherAlbums, a list of album rows, have setters for callers to fill. The
 * constants 0, 1 and 2 are distinct codes for main, section-header and album rows.
 */
package com.obdarel.looparabia.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoGallery {

    @SerializedName("categoryVideoGallery")
    private ArrayList<VideoAlbum> videoGallery;
    private VideoAlbum mainVideoAlbum;
    private ArrayList<ArrayList<VideoAlbum>> otherAlbums;
    public static final int VIEW_TYPE_MAIN = 0;
    public static final int VIEW_TYPE_SECTION_HEADER = 1;
    public static final int VIEW_TYPE_ALBUMS = 2;


    public ArrayList<VideoAlbum> getVideoGallery() {
        return videoGallery;
    }

    public VideoAlbum getMainVideoAlbum() {
        return mainVideoAlbum;
    }

    public void setMainVideoAlbum(VideoAlbum mainVideoAlbum) {
        this.mainVideoAlbum = mainVideoAlbum;
    }

    public ArrayList<ArrayList<VideoAlbum>> getOtherAlbums() {
        return otherAlbums;
    }

    public void setOtherAlbums(ArrayList<ArrayList<VideoAlbum>> otherAlbums) {
        this.otherAlbums = otherAlbums;
    }
}
