/*
 * Part of the stand-in backend (see StubServer): the article categories, from the seed's
 * "categories" (tid, name, colour "#RRGGBB", image URL) and their "sub_categories" (tid, the
 * category's tid, name, weight). The other features take an item's category name and colour from
 * here by its tid.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Categories {
    private Categories() {
    }

    static void register(Router router, Store store) {
        // category.json?mobile=1: data.category_list of Category{category_tid, category_name, category_image}
        router.on("GET", "/loop/api/category\\.json", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.seed.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("category_tid", c.get("tid").getAsString());
                row.addProperty("category_name", c.get("name").getAsString());
                row.addProperty("category_image", c.get("image").getAsString());
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("category_list", list);
            return Store.ok(data);
        });
        // get_sub_categories.json?tid=<category>: data.sub_category_list of that category's
        // SubCategory{category_tid, sub_category_name, sub_category_tid, sub_category_weight};
        // without a tid, every category's
        router.on("GET", "/loop/api/get_sub_categories\\.json", req -> {
            String tid = req.param("tid");
            JsonArray list = new JsonArray();
            for (JsonElement e : store.seed.getAsJsonArray("sub_categories")) {
                JsonObject c = e.getAsJsonObject();
                if (tid == null || tid.isEmpty() || c.get("category_tid").getAsString().equals(tid)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("category_tid", c.get("category_tid").getAsString());
                    row.addProperty("sub_category_name", c.get("name").getAsString());
                    row.addProperty("sub_category_tid", c.get("tid").getAsString());
                    row.addProperty("sub_category_weight", c.get("weight").getAsString());
                    list.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("sub_category_list", list);
            return Store.ok(data);
        });
    }

    /** The seed's category with this tid; the seed names only known ones. */
    static JsonObject byTid(Store store, String tid) {
        for (JsonElement e : store.seed.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("tid").getAsString().equals(tid)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("The seed names no category " + tid + ".");
    }

    /** Adds the category fields an article row reads: category, primary_category, category_color, color. */
    static void describeArticle(Store store, String tid, JsonObject item) {
        JsonObject c = byTid(store, tid);
        item.addProperty("category", c.get("name").getAsString());
        item.addProperty("primary_category", c.get("name").getAsString());
        item.addProperty("category_color", c.get("color").getAsString());
        item.addProperty("color", c.get("color").getAsString());
    }

    /** Adds the category fields an album reads: category, category_id, category_color. */
    static void describeAlbum(Store store, String tid, JsonObject album) {
        JsonObject c = byTid(store, tid);
        album.addProperty("category", c.get("name").getAsString());
        album.addProperty("category_id", tid);
        album.addProperty("category_color", c.get("color").getAsString());
    }
}
