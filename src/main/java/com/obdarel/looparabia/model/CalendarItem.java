package com.obdarel.looparabia.model;

import java.util.List;

import hirondelle.date4j.DateTime;

/**
 * One day cell of the events calendar and the events on that day. Built on the screen, not read
 * from JSON.
 */
public class CalendarItem {

    private DateTime dateTime;
    private List<Event> eventList;

    public CalendarItem(DateTime dateTime, List<Event> eventList) {
        this.dateTime = dateTime;
        this.eventList = eventList;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public List<Event> getEventList() {
        return eventList;
    }

    public void setEventList(List<Event> eventList) {
        this.eventList = eventList;
    }
}
