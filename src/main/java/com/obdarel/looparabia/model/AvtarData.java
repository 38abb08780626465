package com.obdarel.looparabia.model;

import java.util.ArrayList;

/**
 * The same type is both the reply to the avatar list ({"success": ..., "data": [...]}) and one
 * avatar in it (fid, thumbnail).
 */
public class AvtarData {

    private ArrayList<AvtarData> data;
    private String fid;
    private String thumbnail;

    public AvtarData() {
    }

    public ArrayList<AvtarData> getData() {
        return data;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
