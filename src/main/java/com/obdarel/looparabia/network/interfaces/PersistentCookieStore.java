package com.obdarel.looparabia.network.interfaces;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.obdarel.looparabia.util.AppSharedPreference;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * A java.net.CookieStore kept in SharedPreferences, so cookies outlive the process and every
 * instance sees the same cookies. Each cookie is stored with its expiry as an absolute time;
 * cookies without an expiry are kept until they are replaced or removeAll is called.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String TAG = PersistentCookieStore.class.getSimpleName();
    private static final String PREFERENCES_NAME = "cookie_store";
    private static final String KEY_COOKIES = "cookies";
    /**
     * One lock for all instances, since they share the stored list.
     */
    private static final Object LOCK = new Object();

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public PersistentCookieStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            throw new NullPointerException("cookie is null");
        }
        synchronized (LOCK) {
            List<StoredCookie> cookies = load();
            removeSame(cookies, cookie);
            // A max-age of 0 asks for the cookie to be deleted, so it is not added back.
            if (cookie.getMaxAge() != 0) {
                cookies.add(new StoredCookie(effectiveUri(uri), cookie));
            }
            save(cookies);
        }
    }

    /**
     * The unexpired cookies whose domain matches the URI's host, or that were stored for that
     * host. CookieManager checks the path and the secure flag itself.
     */
    @Override
    public List<HttpCookie> get(URI uri) {
        if (uri == null) {
            throw new NullPointerException("uri is null");
        }
        String host = uri.getHost();
        String effectiveUri = effectiveUri(uri);
        List<HttpCookie> result = new ArrayList<>();
        synchronized (LOCK) {
            for (StoredCookie stored : loadUnexpired()) {
                boolean matches = (stored.domain != null && domainMatches(stored.domain, host))
                        || (stored.uri != null && stored.uri.equalsIgnoreCase(effectiveUri));
                if (matches) {
                    result.add(stored.toHttpCookie());
                }
            }
        }
        return result;
    }

    @Override
    public List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        synchronized (LOCK) {
            for (StoredCookie stored : loadUnexpired()) {
                result.add(stored.toHttpCookie());
            }
        }
        return result;
    }

    @Override
    public List<URI> getURIs() {
        List<URI> result = new ArrayList<>();
        synchronized (LOCK) {
            for (StoredCookie stored : loadUnexpired()) {
                if (stored.uri == null) {
                    continue;
                }
                try {
                    URI uri = new URI(stored.uri);
                    if (!result.contains(uri)) {
                        result.add(uri);
                    }
                } catch (URISyntaxException e) {
                    Log.d(TAG, "Skipping stored URI " + stored.uri);
                }
            }
        }
        return result;
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            throw new NullPointerException("cookie is null");
        }
        synchronized (LOCK) {
            List<StoredCookie> cookies = load();
            boolean removed = removeSame(cookies, cookie);
            if (removed) {
                save(cookies);
            }
            return removed;
        }
    }

    /**
     * Returns true if the store held any cookie.
     */
    @Override
    public boolean removeAll() {
        synchronized (LOCK) {
            boolean hadCookies = !load().isEmpty();
            preferences.edit().remove(KEY_COOKIES).apply();
            return hadCookies;
        }
    }

    /**
     * The session cookie saved at login, as "name=value" (the form of a Cookie header), or null
     * when no session is stored.
     */
    public String getJsonSessionCookieString() {
        AppSharedPreference preference = AppSharedPreference.getInstance();
        String name = preference.getString(AppSharedPreference.KEY_SESSION_NAME, null);
        String id = preference.getString(AppSharedPreference.KEY_SESSION_ID, null);
        if (name == null || name.isEmpty() || id == null || id.isEmpty()) {
            return null;
        }
        return name + "=" + id;
    }

    private List<StoredCookie> load() {
        String json = preferences.getString(KEY_COOKIES, null);
        if (json != null) {
            try {
                List<StoredCookie> cookies = gson.fromJson(json, new TypeToken<List<StoredCookie>>() {
                }.getType());
                if (cookies != null) {
                    return cookies;
                }
            } catch (JsonParseException e) {
                Log.d(TAG, "Stored cookies could not be read: " + e.getMessage());
            }
        }
        return new ArrayList<>();
    }

    /**
     * Loads the cookies and drops the expired ones from the stored list as well.
     */
    private List<StoredCookie> loadUnexpired() {
        List<StoredCookie> cookies = load();
        long now = System.currentTimeMillis();
        boolean changed = false;
        for (Iterator<StoredCookie> it = cookies.iterator(); it.hasNext(); ) {
            if (it.next().hasExpired(now)) {
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            save(cookies);
        }
        return cookies;
    }

    private void save(List<StoredCookie> cookies) {
        preferences.edit().putString(KEY_COOKIES, gson.toJson(cookies)).apply();
    }

    /**
     * Removes the stored cookies that HttpCookie.equals would call equal: the same name and domain
     * (ignoring case) and the same path.
     */
    private static boolean removeSame(List<StoredCookie> cookies, HttpCookie cookie) {
        boolean removed = false;
        for (Iterator<StoredCookie> it = cookies.iterator(); it.hasNext(); ) {
            StoredCookie stored = it.next();
            if (stored.name.equalsIgnoreCase(cookie.getName())
                    && equalsIgnoreCase(stored.domain, cookie.getDomain())
                    && (stored.path == null ? cookie.getPath() == null : stored.path.equals(cookie.getPath()))) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * A host matches a domain when it is the domain itself or one of its sub-domains; a leading
     * dot on the domain is ignored (RFC 6265).
     */
    private static boolean domainMatches(String domain, String host) {
        if (host == null) {
            return false;
        }
        String d = domain.toLowerCase(Locale.US);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        String h = host.toLowerCase(Locale.US);
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * The scheme and host of the URI, which is what cookies are filed under.
     */
    private static String effectiveUri(URI uri) {
        if (uri == null || uri.getHost() == null) {
            return null;
        }
        return (uri.getScheme() == null ? "http" : uri.getScheme()) + "://" + uri.getHost();
    }

    /**
     * One cookie as stored. expiresAt is in milliseconds since the epoch, or -1 for a cookie
     * without an expiry.
     */
    private static class StoredCookie {
        String uri;
        String name;
        String value;
        String domain;
        String path;
        String comment;
        String commentURL;
        String portlist;
        boolean secure;
        boolean httpOnly;
        boolean discard;
        int version;
        long expiresAt;

        /**
         * For Gson.
         */
        StoredCookie() {
        }

        StoredCookie(String uri, HttpCookie cookie) {
            this.uri = uri;
            name = cookie.getName();
            value = cookie.getValue();
            domain = cookie.getDomain();
            path = cookie.getPath();
            comment = cookie.getComment();
            commentURL = cookie.getCommentURL();
            portlist = cookie.getPortlist();
            secure = cookie.getSecure();
            if (Build.VERSION.SDK_INT >= 24) {
                httpOnly = cookie.isHttpOnly();
            }
            discard = cookie.getDiscard();
            version = cookie.getVersion();
            long maxAge = cookie.getMaxAge();
            expiresAt = maxAge < 0 ? -1 : System.currentTimeMillis() + maxAge * 1000;
        }

        boolean hasExpired(long now) {
            return expiresAt >= 0 && now >= expiresAt;
        }

        HttpCookie toHttpCookie() {
            HttpCookie cookie = new HttpCookie(name, value);
            cookie.setDomain(domain);
            cookie.setPath(path);
            cookie.setComment(comment);
            cookie.setCommentURL(commentURL);
            cookie.setPortlist(portlist);
            cookie.setSecure(secure);
            if (Build.VERSION.SDK_INT >= 24) {
                cookie.setHttpOnly(httpOnly);
            }
            cookie.setDiscard(discard);
            cookie.setVersion(version);
            cookie.setMaxAge(expiresAt < 0 ? -1 : Math.max(0, (expiresAt - System.currentTimeMillis()) / 1000));
            return cookie;
        }
    }
}
