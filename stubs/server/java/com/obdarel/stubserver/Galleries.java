/*
 * Part of the stand-in backend (see StubServer): the photo and video galleries, from the seed's
 * "photo_albums" and "video_albums". The Photos tab lists every photo album and a category's
 * gallery that category's photo albums, a page at a time with the whole count in total_record;
 * the Videos tab gets the first video album as the main one and the others grouped by category,
 * and a category's video gallery lists all of that category's video albums.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Galleries {
    /** Albums on one page of a photo gallery. */
    static final int PAGE_SIZE = 4;

    private Galleries() {
    }

    static void register(Router router, Store store) {
        // app_photo_gallery.json?page=N (the Photos tab) and
        // photo_gallery_listing_api.json?term_node_tid_depth=<tid>&mobile=1[&page=N] (a category):
        // data.photoGallery.categoryPhotoGallery (page N, from 0) and data.total_record
        router.on("GET", "/loop/api/(app_photo_gallery|photo_gallery_listing_api)\\.json", req -> {
            List<JsonObject> albums = inCategory(store, "photo_albums", req.param("term_node_tid_depth"));
            int page = page(req.param("page"));
            JsonArray rows = new JsonArray();
            for (int i = page * PAGE_SIZE; i < albums.size() && i < (page + 1) * PAGE_SIZE; i++) {
                rows.add(album(store, "photo_albums", albums.get(i)));
            }
            JsonObject gallery = new JsonObject();
            gallery.add("categoryPhotoGallery", rows);
            JsonObject data = new JsonObject();
            data.add("photoGallery", gallery);
            data.addProperty("total_record", String.valueOf(albums.size()));
            return Store.ok(data);
        });
        // app_video_gallery.json: data.videoGallery{mainVideoAlbum, otherAlbums}
        router.on("GET", "/loop/api/app_video_gallery\\.json", req -> {
            JsonObject gallery = overview(store, "video_albums", "mainVideoAlbum");
            JsonObject data = new JsonObject();
            data.add("videoGallery", gallery);
            return Store.ok(data);
        });
        // video_gallery_listing_mobile_api.json?term_node_tid_depth=<tid>&mobile=1:
        // data.videoGallery.categoryVideoGallery, all of them (the app asks for no pages here)
        router.on("GET", "/loop/api/video_gallery_listing_mobile_api\\.json", req -> {
            List<JsonObject> albums = inCategory(store, "video_albums", req.param("term_node_tid_depth"));
            JsonArray rows = new JsonArray();
            for (JsonObject a : albums) {
                rows.add(album(store, "video_albums", a));
            }
            JsonObject gallery = new JsonObject();
            gallery.add("categoryVideoGallery", rows);
            JsonObject data = new JsonObject();
            data.add("videoGallery", gallery);
            return Store.ok(data);
        });
    }

    /** The first album as the main one, the others as otherAlbums: one list per category, in category order. */
    private static JsonObject overview(Store store, String kind, String mainKey) {
        JsonArray seed = store.seed.getAsJsonArray(kind);
        JsonObject gallery = new JsonObject();
        if (seed.size() == 0) {
            return gallery;
        }
        gallery.add(mainKey, album(store, kind, seed.get(0).getAsJsonObject()));
        Map<String, JsonArray> byCategory = new LinkedHashMap<>();
        for (JsonElement c : store.seed.getAsJsonArray("categories")) {
            byCategory.put(c.getAsJsonObject().get("tid").getAsString(), new JsonArray());
        }
        for (int i = 1; i < seed.size(); i++) {
            JsonObject a = seed.get(i).getAsJsonObject();
            byCategory.get(a.get("tid").getAsString()).add(album(store, kind, a));
        }
        JsonArray others = new JsonArray();
        for (JsonArray group : byCategory.values()) {
            if (group.size() > 0) {
                others.add(group);
            }
        }
        gallery.add("otherAlbums", others);
        return gallery;
    }

    /** The seed's albums of a category, or all of them when no category is named. */
    private static List<JsonObject> inCategory(Store store, String kind, String tid) {
        List<JsonObject> albums = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray(kind)) {
            JsonObject a = e.getAsJsonObject();
            if (tid == null || tid.isEmpty() || a.get("tid").getAsString().equals(tid)) {
                albums.add(a);
            }
        }
        return albums;
    }

    private static int page(String page) throws Router.Refusal {
        if (page == null || page.isEmpty()) {
            return 0;
        }
        try {
            return Math.max(0, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            throw new Router.Refusal(406, "The page must be a number.");
        }
    }

    /**
     * A seed album as the app's PhotoAlbum{nid, title, category…, thumbnail, rectangle_thumbnail,
     * sponsored_logo, gallery} or VideoAlbum{…, gallery_videos}.
     */
    private static JsonObject album(Store store, String kind, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("nid", a.get("nid").getAsString());
        o.addProperty("title", a.get("title").getAsString());
        Categories.describeAlbum(store, a.get("tid").getAsString(), o);
        o.addProperty("thumbnail", a.get("image").getAsString());
        if (a.has("sponsored_logo")) {
            o.addProperty("sponsored_logo", a.get("sponsored_logo").getAsString());
        }
        if (kind.equals("photo_albums")) {
            o.addProperty("rectangle_thumbnail", Articles.styled(a.get("image").getAsString(), "rectangle"));
            o.add("gallery", photos(a));
        } else {
            o.add("gallery_videos", videos(a));
        }
        return o;
    }

    /** The album's photos as PhotoData{photo, photo_title, photo_description, photo_id}. */
    private static JsonArray photos(JsonObject a) {
        JsonArray list = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("photos")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("photo", p.get("photo").getAsString());
            o.addProperty("photo_title", p.get("title").getAsString());
            o.addProperty("photo_description", p.get("description").getAsString());
            o.addProperty("photo_id", p.get("id").getAsString());
            list.add(o);
        }
        return list;
    }

    /** The album's videos as Video{video, video_id, video_title, video_description}. */
    private static JsonArray videos(JsonObject a) {
        JsonArray list = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("video", v.get("video").getAsString());
            o.addProperty("video_id", v.get("id").getAsString());
            o.addProperty("video_title", v.get("title").getAsString());
            o.addProperty("video_description", v.get("description").getAsString());
            list.add(o);
        }
        return list;
    }

    /** A photo album as the home feed's "image_gallery" row: Article_News with image_gallery. */
    static JsonObject photoFeedRow(Store store, JsonObject a) {
        JsonObject o = feedRow(store, a, "image_gallery");
        o.add("image_gallery", photos(a));
        return o;
    }

    /** A video album as the home feed's "video_gallery" row: Article_News with video_gallery. */
    static JsonObject videoFeedRow(Store store, JsonObject a) {
        JsonObject o = feedRow(store, a, "video_gallery");
        o.add("video_gallery", videos(a));
        return o;
    }

    private static JsonObject feedRow(Store store, JsonObject a, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("nid", a.get("nid").getAsString());
        o.addProperty("title", a.get("title").getAsString());
        o.addProperty("type", type);
        Categories.describeArticle(store, a.get("tid").getAsString(), o);
        o.addProperty("thumbnail", a.get("image").getAsString());
        o.addProperty("is_sponsored", a.has("sponsored_logo") ? "1" : "0");
        if (a.has("sponsored_logo")) {
            o.addProperty("sponsored_thumbnail", a.get("sponsored_logo").getAsString());
        }
        return o;
    }
}
