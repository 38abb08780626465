/*
 * Part of the stand-in backend (see StubServer): the server's state, in memory, seeded from a
 * JSON file. Handlers lock on the store while they read or change it.
 */
package com.obdarel.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The seed file, whole; each feature takes its own part of it. */
    final JsonObject seed;
    private int nextId = 1000;

    /** Device id → uid of that device's account. */
    final Map<String, String> deviceUids = new LinkedHashMap<>();
    /** uid → the account's fields, as the app sends and reads them. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** "<provider>:<identifier>" of a social sign-in → uid of the account it logs in to. */
    final Map<String, String> identities = new LinkedHashMap<>();
    /** Session id (the session cookie's value) → uid of the logged-in account. */
    final Map<String, String> sessions = new LinkedHashMap<>();
    /** A session's CSRF token (X-CSRF-TOKEN) → uid of the logged-in account. */
    final Map<String, String> tokens = new LinkedHashMap<>();
    /** fid of an uploaded file → the URL it is served from. */
    final Map<String, String> fileUris = new LinkedHashMap<>();
    /** URL path of an uploaded file → its contents. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    /** uid → the choice (chid) that user picked in today's poll: one vote each. */
    final Map<String, String> pollVotes = new LinkedHashMap<>();
    /** result_id → nid of the quiz it was started for, until it is submitted. */
    final Map<String, String> quizResults = new LinkedHashMap<>();
    /** nid → uids that like the article (the "like" flag). */
    final Map<String, Set<String>> likes = new LinkedHashMap<>();
    /** uid → nids that user saved (the "saved_article" flag), in the order saved. */
    final Map<String, Set<String>> saved = new LinkedHashMap<>();
    /** nid → (uid → that user's five-star rating). */
    final Map<String, Map<String, Double>> ratings = new LinkedHashMap<>();
    /** nid → views counted here, on top of the seed's view_count. */
    final Map<String, Integer> views = new LinkedHashMap<>();
    /** Every comment: the seed's, then those posted, each {cid, nid, pid, author, comment}. */
    final List<JsonObject> comments = new ArrayList<>();

    Store(String seedFile) throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedFile)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (seed.has("comments")) {
            seed.getAsJsonArray("comments").forEach(c -> comments.add(c.getAsJsonObject()));
        }
    }

    static <K, V> Set<V> setOf(Map<K, Set<V>> map, K key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** {"success": true, "data": data}, the reply most calls read. */
    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }
}
