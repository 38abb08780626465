package com.obdarel.looparabia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdarel.looparabia.model.User;

/**
 * The app's key-value settings, kept in one private SharedPreferences file. The stored User is
 * kept as its Gson JSON under a key of its own.
 */
public class AppSharedPreference {
    private static final String TAG = AppSharedPreference.class.getSimpleName();
    private static final String PREFERENCES_NAME = "looparabia_preferences";

    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_TOKEN = "user_token";
    /**
     * The keys below are written and read as literals elsewhere in the app; the values must stay
     * the same as those literals.
     */
    public static final String KEY_USER_LOGGED_IN = "user_logged_in";
    public static final String KEY_FCM_TOKEN = "fcm_token";
    public static final String KEY_SESSION_NAME = "session_name";
    public static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_USER = "user";

    private static AppSharedPreference instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private AppSharedPreference(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Called from the Application's onCreate. A later call replaces the instance, so it always
     * reads through the latest application context.
     */
    public static synchronized void initialize(Context context) {
        instance = new AppSharedPreference(context.getApplicationContext());
    }

    public static synchronized AppSharedPreference getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AppSharedPreference.initialize(Context) has not been called");
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null when no user has been saved, or when the saved JSON cannot be read.
     */
    public User getUser() {
        String json = preferences.getString(KEY_USER, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, User.class);
        } catch (JsonParseException e) {
            Log.d(TAG, "Stored user could not be read: " + e.getMessage());
            return null;
        }
    }

    /**
     * Saving null removes the stored user.
     */
    public void saveUser(User user) {
        if (user == null) {
            preferences.edit().remove(KEY_USER).apply();
        } else {
            preferences.edit().putString(KEY_USER, gson.toJson(user)).apply();
        }
    }

    /**
     * Removes every value, the user and the session included. Callers put back what must survive
     * a logout, such as the push token.
     */
    public void reset() {
        preferences.edit().clear().apply();
    }
}
