/*
 * Serializable, Gson-mapped profile of a content source, read mostly from source_ keys: user id,
 * name, picture, bio, type and designation, plus a plain email.
 */
package com.obdarel.looparabia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthorDetails implements Serializable{
    @SerializedName("source_user_id")
    private String uid;
    @SerializedName("source_name")
    private String name;
    @SerializedName("source_profile_picture")
    private String thumbnail;
    @SerializedName("source_bio")
    private String biography;
    /**
     * Has no SerializedName, so Gson maps this field from the key "email".
     */
    private String email;
    @SerializedName("source")
    private String userType;
    @SerializedName("source_designation")
    private String designation;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getBiography() {
        // Turns a null bio into an empty string, so this getter never returns null.
        return biography == null ? "" : biography;
    }

    public String getEmail() {
        return email;
    }

    public String getDesignation() {
        return designation;
    }
    public String getAuthorFirstName() {
        if (name==null || name.isEmpty()) return "";
        // Keeps the text before the first space, so "first second" gives "first". A name that
        // starts with a space gives "" because the index is 0.
        int spaceIndex = name.indexOf(" ");
        // a single-word name is its own first name
        return spaceIndex<0?name:name.substring(0,spaceIndex);
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
