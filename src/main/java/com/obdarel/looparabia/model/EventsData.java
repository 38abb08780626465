/*
 * Plain holder for two event lists, current and main. Each list has a getter and setter and stays
 * null until it is set.
 */
package com.obdarel.looparabia.model;

import java.util.ArrayList;

public class EventsData {
    private ArrayList<Event> current_events;
    private ArrayList<Event> main_events;

    public ArrayList<Event> getMain_events() {
        return main_events;
    }

    public void setMain_events(ArrayList<Event> main_events) {
        this.main_events = main_events;
    }

    public ArrayList<Event> getCurrent_events() {
        return current_events;
    }

    public void setCurrent_events(ArrayList<Event> current_events) {
        this.current_events = current_events;
    }
}
