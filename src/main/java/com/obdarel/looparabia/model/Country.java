package com.obdarel.looparabia.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The same type is both the data of the country and state list replies and one country or state
 * in them (tid, name).
 */
public class Country {

    @SerializedName("country_list")
    private ArrayList<Country> countryList;
    @SerializedName("state_list")
    private ArrayList<Country> stateList;
    private String tid;
    private String name;

    public ArrayList<Country> getCountryList() {
        return countryList;
    }

    public ArrayList<Country> getStateList() {
        return stateList;
    }

    public String getTid() {
        return tid;
    }

    /**
     * The name shown in the country and state pickers.
     */
    public String getName() {
        return name;
    }
}
