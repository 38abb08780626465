package com.obdarel.looparabia.network.models;

/**
 * One uploaded file: its id on the server and the URL it can be loaded from. fid is text that
 * callers parse as an int.
 */
public class WeFile {

    private String fid;
    private String uri;

    public String getFid() {
        return fid;
    }

    public String getUri() {
        return uri;
    }
}
