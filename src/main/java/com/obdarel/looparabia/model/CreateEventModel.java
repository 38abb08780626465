package com.obdarel.looparabia.model;

/**
 * Body of the create-event and update-event calls, serialized whole with Gson. Filled by
 * CreateEventActivity: the dates are text in the events' own form "dd MMMM, yyyy", the venue is
 * the looked-up place, image is the fid of the uploaded picture (null to keep the old one).
 */
public class CreateEventModel {

    private String uid;
    private String title;
    private String body;
    private String place_id;
    private String address;
    private String start_date;
    private String end_date;
    private String image;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
