package com.obdarel.looparabia.network.models;

import com.obdarel.looparabia.activities.events.placesdetails.Result;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Envelope of every JSON reply: success, data, error and message. The same class carries a local
 * failure (error_code and message set by NetworkRequest). status and result are the fields of a
 * Google Places reply.
 */
public class WeResponse {

    private boolean success;
    private WeData data;
    /**
     * Must arrive as an array of strings; a single string fails the parse.
     */
    private ArrayList<String> error;
    private String message;
    private int error_code;
    private String status;
    private Result result;
    /**
     * Transient, so Gson neither reads nor writes the raw reply.
     */
    private transient JSONObject successResponse;

    public boolean isSuccess() {
        return success;
    }

    public WeData getData() {
        return data;
    }

    public ArrayList<String> getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public void setSuccessResponse(JSONObject successResponse) {
        this.successResponse = successResponse;
    }
}
