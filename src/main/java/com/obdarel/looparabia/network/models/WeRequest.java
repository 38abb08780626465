package com.obdarel.looparabia.network.models;

import com.obdarel.looparabia.model.User;

/**
 * Request body serialized with Gson. Null fields are left out, so a body holding only a profile
 * is {"profile": {...}}.
 */
public class WeRequest {

    private WeData data;
    private User user;
    private User.Profile profile;

    public void setData(WeData data) {
        this.data = data;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setProfile(User.Profile profile) {
        this.profile = profile;
    }
}
