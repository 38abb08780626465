package com.obdarel.looparabia.activities.events.placesdetails;

/**
 * The "result" object of a Google Places details reply (WeResponse.getResult): the venue's name
 * and address, which CreateEventActivity puts on the event. Gson skips the keys that have no field
 * here.
 */
public class Result {

    private String place_id;
    private String name;
    private String formatted_address;

    public String getPlace_id() {
        return place_id;
    }

    public String getName() {
        return name;
    }

    public String getFormatted_address() {
        return formatted_address;
    }
}
