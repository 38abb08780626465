package com.obdarel.looparabia.activities.events.placesdetails;

/**
 * The "result" object of a Google Places details reply (WeResponse.getResult). Nothing in the app
 * reads a field of it yet; Gson skips the keys that have no field here.
 */
public class Result {
}
