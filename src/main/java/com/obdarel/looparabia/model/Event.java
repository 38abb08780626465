package com.obdarel.looparabia.model;

import java.io.Serializable;

/**
 * An event of the events lists and the calendar. Two events are equal when their nids are, so a
 * list can be searched with an Event holding only a nid. Serializable, since it is passed as the
 * "EVENT" extra.
 */
public class Event implements Serializable {

    private String nid;
    private String title;
    private String address;
    private String body;
    /**
     * "Approved", or another moderation state.
     */
    private String status;
    private String thumbnail;
    private String thumbnailSmall;
    private EventDate date;

    public Event() {
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailSmall() {
        return thumbnailSmall;
    }

    public EventDate getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        return nid != null ? nid.equals(event.nid) : event.nid == null;
    }

    @Override
    public int hashCode() {
        return nid != null ? nid.hashCode() : 0;
    }

    /**
     * The event's start (value) and end (value2), as text in the form "dd MMMM, yyyy".
     */
    public static class EventDate implements Serializable {

        private String value;
        private String value2;

        public String getValue() {
            return value;
        }

        public String getValue2() {
            return value2;
        }
    }
}
