package com.obdarel.looparabia.model;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on an article or a discussion, with its replies (null when it has none).
 * Serializable, since discussions holding comments are passed as extras.
 */
public class Comments implements Serializable {

    private String cid;
    private String author;
    private String comment;
    private String picture;
    private List<Comments> replies;
    /**
     * Screen state only: whether the replies are shown. Transient, so Gson never reads or writes
     * it.
     */
    private transient boolean moreRepliesExpanded;

    public String getCid() {
        return cid;
    }

    public String getAuthor() {
        return author;
    }

    public String getComment() {
        return comment;
    }

    public String getPicture() {
        return picture;
    }

    public List<Comments> getReplies() {
        return replies;
    }

    public boolean isMoreRepliesExpanded() {
        return moreRepliesExpanded;
    }

    public void setMoreRepliesExpanded(boolean moreRepliesExpanded) {
        this.moreRepliesExpanded = moreRepliesExpanded;
    }
}
