package com.obdarel.looparabia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of an album or of a home-feed gallery. video is its URL; a YouTube URL plays in the
 * YouTube player, any other in a WebView.
 */
public class Video implements Parcelable {

    private String video;
    private String video_id;
    private String video_title;
    private String video_description;

    public String getVideo() {
        return video;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_description() {
        return video_description;
    }

    /**
     * Must read in the same order writeToParcel writes: video, id, title, description.
     */
    private Video(Parcel in) {
        video = in.readString();
        video_id = in.readString();
        video_title = in.readString();
        video_description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(video);
        dest.writeString(video_id);
        dest.writeString(video_title);
        dest.writeString(video_description);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
