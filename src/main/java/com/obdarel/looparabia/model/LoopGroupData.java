/*
 * Gson-mapped group record. It serves both as a response envelope, with a success flag and a
 * nested data of the same type, and as the group itself. The group fields are id, title,
 * description, image, creator, discussion count, participants and discussions. Discussions follows
 * the same envelope-plus-data pattern, and Participants pairs an email with a role.
 */
package com.obdarel.looparabia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LoopGroupData implements Serializable {

    @SerializedName("success")
    public boolean isSuccess;

    @SerializedName("nid")
    public String nid;

    @SerializedName("data")
    public LoopGroupData data;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("group_image")
    public String groupImage;

    @SerializedName("created_on")
    public String createdOn;

    @SerializedName("created_by")
    public String createdBy;

    @SerializedName("username")
    public String username;

    /**
     * Kept as the raw string from JSON; it is not parsed to a number here.
     */
    @SerializedName("total_discussions")
    public String totalDiscussions;

    @SerializedName("participants")
    public ArrayList<Participants> participants;

    @SerializedName("discussions")
    public ArrayList<Discussions> discussions;

    /**
     * Has no SerializedName, so Gson maps it from a "showMoreOption" key and leaves it false when
     * that key is absent.
     */
    public boolean showMoreOption;

    /**
     * Non-static, unlike Participants, so creating one in code needs an enclosing LoopGroupData
     * instance.
     */
    public class Discussions implements Serializable {
        @SerializedName("success")
        public boolean isSuccess;

        @SerializedName("nid")
        public String nid;

        @SerializedName("changed")
        public String changed;

        @SerializedName("data")
        public Discussions data;

        @SerializedName("title")
        public String title;

        /**
         * The discussion text arrives under body_value but is exposed as description.
         */
        @SerializedName("body_value")
        public String description;

        @SerializedName("created")
        public String created;

        @SerializedName("comments")
        public ArrayList<Comments> comments;

        @SerializedName("comment_count")
        public String commentCount;

        @SerializedName("creator_name")
        public String creatorName;
    }

    public static class Participants implements Serializable {

        @SerializedName("email")
        public String email;

        @SerializedName("role")
        public String role;
    }

}
