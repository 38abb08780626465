/*
 * Part of the stand-in backend (see StubServer): the home feed. Its rows are the seed's
 * "articles" (each with the home-feed section it belongs to as its type), today's poll (see
 * Polls) and the photo and video albums (see Galleries), all as Article_News entries.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Articles {
    private Articles() {
    }

    static void register(Router router, Store store) {
        // app_homepage_articles/<uid>.json: data.article_list; the uid says whose poll vote to show
        router.on("GET", "/loop/api/app_homepage_articles/([^/]+)\\.json", req -> {
            String uid = req.group(1);
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.seed.getAsJsonArray("articles")) {
                    list.add(row(store, e.getAsJsonObject()));
                }
                list.add(Polls.feedRow(store, uid));
                for (JsonElement e : store.seed.getAsJsonArray("photo_albums")) {
                    list.add(Galleries.photoFeedRow(store, e.getAsJsonObject()));
                }
                for (JsonElement e : store.seed.getAsJsonArray("video_albums")) {
                    list.add(Galleries.videoFeedRow(store, e.getAsJsonObject()));
                }
            }
            JsonObject data = new JsonObject();
            data.add("article_list", list);
            return Store.ok(data);
        });
    }

    /**
     * A seed article as an Article_News row: its category's name and colour, the image in each
     * size the rows load, counts as numeric strings and is_sponsored as "1" or "0".
     */
    static JsonObject row(Store store, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("nid", a.get("nid").getAsString());
        o.addProperty("title", a.get("title").getAsString());
        o.addProperty("type", a.get("type").getAsString());
        Categories.describeArticle(store, a.get("tid").getAsString(), o);
        o.addProperty("intro", a.get("intro").getAsString());
        String image = a.get("image").getAsString();
        o.addProperty("thumbnail", image);
        o.addProperty("mobile_thumbnail", styled(image, "mobile"));
        o.addProperty("vertical_thumbnail", styled(image, "vertical"));
        o.addProperty("rectangle_thumbnail", styled(image, "rectangle"));
        o.addProperty("square_thumbnail", styled(image, "square"));
        o.addProperty("is_sponsored", a.has("sponsored") && a.get("sponsored").getAsBoolean() ? "1" : "0");
        o.addProperty("view_count", a.get("view_count").getAsString());
        o.addProperty("like_count", a.get("like_count").getAsString());
        return o;
    }

    /**
     * The URL of an image in one of the site's sizes, as the site names them:
     * .../files/articles/101.jpg in "square" is .../files/styles/square/public/articles/101.jpg.
     */
    static String styled(String image, String style) {
        return image.replace("/files/", "/files/styles/" + style + "/public/");
    }
}
