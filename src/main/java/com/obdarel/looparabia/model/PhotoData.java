/*
 * Parcelable photo record whose image address comes from photo or, when that is null, from
 * photo_url. It also holds a description, title and id. getPhoto and writeToParcel use the same
 * fallback, so a parceled copy returns the same address from getPhoto.
 */
package com.obdarel.looparabia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoData implements Parcelable {

    private String photo;
    private String photo_description;
    private String photo_title;
    private String photo_id;
    private String photo_url;

    public String getPhoto() {
        // Falls back to photo_url only when photo is null. An empty photo string is returned as it
        // is.
        return photo == null?photo_url:photo;
    }

    public String getPhoto_description() {
        return photo_description;
    }

    public void setPhoto_description(String photo_description) {
        this.photo_description = photo_description;
    }

    public String getPhoto_title() {
        return photo_title;
    }

    public void setPhoto_title(String photo_title) {
        this.photo_title = photo_title;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them, so changing the order on
     * one side only would scramble the fields. photo_url is not restored, so the copy keeps the
     * chosen address in photo.
     */
    private PhotoData(Parcel in) {
        photo = in.readString();
        photo_description = in.readString();
        photo_title = in.readString();
        photo_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the resolved address into the photo slot, so the copy does not need photo_url.
        dest.writeString(photo == null?photo_url:photo);
        dest.writeString(photo_description);
        dest.writeString(photo_title);
        dest.writeString(photo_id);
    }

    public static final Creator<PhotoData> CREATOR = new Creator<PhotoData>() {
        @Override
        public PhotoData createFromParcel(Parcel in) {
            return new PhotoData(in);
        }

        @Override
        public PhotoData[] newArray(int size) {
            return new PhotoData[size];
        }
    };
}
