/*
 * Part of the stand-in backend (see StubServer): the profile. It reads back what sign-up and the
 * profile form saved; the picture is one of the seed's "avatars" or an uploaded file. Uploads
 * (file/create_raw.json, multipart) are kept in the store and served from the URL the reply names.
 * Countries and their states come from the seed's "countries".
 */
package com.obdarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Profiles {
    private static final String SITE = "https://www.newsportal.example";
    private static final String UPLOADS = "/loop/sites/default/files/uploads/";

    private Profiles() {
    }

    static void register(Router router, Store store) {
        // GET user/<uid>.json?mobile=1: data is the user
        router.on("GET", "/loop/api/user/([^/]+)\\.json", req -> {
            synchronized (store) {
                return Store.ok(Accounts.view(Accounts.user(store, req.group(1))));
            }
        });

        // PUT mobile_user/<uid>.json with the profile form's fields: data.user
        router.on("PUT", "/loop/api/mobile_user/([^/]+)\\.json", req -> {
            JsonObject body = req.json();
            synchronized (store) {
                JsonObject user = Accounts.user(store, req.group(1));
                String mail = Accounts.text(body, "mail");
                if (!mail.isEmpty()) {
                    Accounts.checkMailFree(store, mail, req.group(1));
                }
                Accounts.save(user, body);
                JsonObject data = new JsonObject();
                data.add("user", Accounts.view(user));
                return Store.ok(data);
            }
        });

        // GET user_avators.json: data is the list of avatars [{fid, thumbnail}]
        router.on("GET", "/loop/api/user_avators\\.json", req -> Store.ok(store.seed.getAsJsonArray("avatars")));

        // PUT change_avatar/<uid>/<fid>.json: the avatar or uploaded file becomes the user's picture
        router.on("PUT", "/loop/api/change_avatar/([^/]+)/([^/]+)\\.json", req -> {
            String fid = req.group(2);
            synchronized (store) {
                JsonObject user = Accounts.user(store, req.group(1));
                String picture = store.fileUris.get(fid);
                for (JsonElement e : store.seed.getAsJsonArray("avatars")) {
                    if (Accounts.text(e.getAsJsonObject(), "fid").equals(fid)) {
                        picture = Accounts.text(e.getAsJsonObject(), "thumbnail");
                    }
                }
                if (picture == null) {
                    throw new Router.Refusal(404, "There is no file with ID " + fid + ".");
                }
                user.addProperty("pictureURL", picture);
                JsonObject data = new JsonObject();
                data.addProperty("pictureURL", picture);
                return Store.ok(data);
            }
        });

        // POST file/create_raw.json, multipart with one file part: data [{fid, uri}]
        router.on("POST", "/loop/api/file/create_raw\\.json", req -> {
            String type = req.header("Content-Type");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (!b.find()) {
                throw new Router.Refusal(406, "The upload is not multipart/form-data.");
            }
            // ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged.
            String body = new String(req.raw, StandardCharsets.ISO_8859_1);
            JsonArray data = new JsonArray();
            for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
                if (!name.find() || !part.endsWith("\r\n")) {
                    continue;
                }
                byte[] contents = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                synchronized (store) {
                    String fid = store.newId();
                    String path = UPLOADS + fid + "/" + name.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                    store.files.put(path, contents);
                    store.fileUris.put(fid, SITE + path);
                    JsonObject file = new JsonObject();
                    file.addProperty("fid", fid);
                    file.addProperty("uri", SITE + path);
                    data.add(file);
                }
            }
            if (data.size() == 0) {
                throw new Router.Refusal(406, "No file was uploaded.");
            }
            return Store.ok(data);
        });

        // an uploaded file, from the uri its upload answered
        router.on("GET", Pattern.quote(UPLOADS) + "\\d+/[^/]+", req -> {
            byte[] contents;
            synchronized (store) {
                contents = store.files.get(req.path);
            }
            if (contents == null) {
                throw new Router.Refusal(404, "There is no file " + req.path + ".");
            }
            String type = URLConnection.guessContentTypeFromName(req.path);
            req.exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            return contents;
        });

        // GET country_list.json?mobile=1: data.country_list [{tid, name}]
        router.on("GET", "/loop/api/country_list\\.json", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.seed.getAsJsonArray("countries")) {
                list.add(place(e.getAsJsonObject()));
            }
            JsonObject data = new JsonObject();
            data.add("country_list", list);
            return Store.ok(data);
        });

        // GET state_list.json?mobile=1&country_id=<tid>: data.state_list [{tid, name}]
        router.on("GET", "/loop/api/state_list\\.json", req -> {
            for (JsonElement e : store.seed.getAsJsonArray("countries")) {
                if (Accounts.text(e.getAsJsonObject(), "tid").equals(req.param("country_id"))) {
                    JsonArray list = new JsonArray();
                    for (JsonElement s : e.getAsJsonObject().getAsJsonArray("states")) {
                        list.add(place(s.getAsJsonObject()));
                    }
                    JsonObject data = new JsonObject();
                    data.add("state_list", list);
                    return Store.ok(data);
                }
            }
            throw new Router.Refusal(404, "There is no country with ID " + req.param("country_id") + ".");
        });
    }

    /** A country or state as the lists give it: tid and name. */
    private static JsonObject place(JsonObject o) {
        JsonObject p = new JsonObject();
        p.addProperty("tid", Accounts.text(o, "tid"));
        p.addProperty("name", Accounts.text(o, "name"));
        return p;
    }
}
