package com.obdarel.looparabia.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obdarel.looparabia.network.interfaces.PersistentCookieStore;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Owns the app's single Volley RequestQueue. initialize also installs the default cookie handler
 * over PersistentCookieStore, so the session cookie of the login reply is kept and later requests
 * send it.
 */
public class NetworkController {
    private static final String TAG = NetworkController.class.getSimpleName();
    /**
     * Socket timeout per attempt. Requests are not retried, so a POST never reaches the server
     * twice.
     */
    private static final int TIMEOUT_MS = 30000;

    private static NetworkController instance;

    private final RequestQueue requestQueue;

    private NetworkController(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Called from the Application's onCreate. A later call stops the previous queue and replaces
     * it.
     */
    public static synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        CookieHandler.setDefault(new CookieManager(new PersistentCookieStore(appContext), CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        if (instance != null) {
            instance.requestQueue.stop();
        }
        instance = new NetworkController(appContext);
    }

    public static synchronized NetworkController getInstance() {
        if (instance == null) {
            throw new IllegalStateException("NetworkController.initialize(Context) has not been called");
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Log.d(TAG, "Queued " + request.getUrl());
        requestQueue.add(request);
    }

    /**
     * Builds a query string in the map's order, each name and value URL-encoded, e.g.
     * {a=1, b[c]=x y} gives "?a=1&b%5Bc%5D=x+y". An empty or null map gives "".
     */
    public static String getQueryParams(LinkedHashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.append(query.length() == 0 ? '?' : '&');
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
