/*
 * Part of the stand-in backend (see StubServer): contributions, the articles users propose. One
 * proposed in a session (headline, body, category, the fids of its uploaded photos, YouTube
 * links) is stored as "Pending" with its first photo as the thumbnail; the user's list gives
 * each with its status. The seed's "contributions" (nid, uid, title, status, thumbnail, image)
 * come first.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Contributions {
    private static final int MAX_PHOTOS = 4;

    private Contributions() {
    }

    static void register(Router router, Store store) {
        List<JsonObject> contributions = new ArrayList<>();
        if (store.seed.has("contributions")) {
            for (JsonElement e : store.seed.getAsJsonArray("contributions")) {
                contributions.add(e.getAsJsonObject());
            }
        }

        // POST propose_article.json with the session token and Contribution{uid, title, body,
        // category, image [fid], youtube [url]}: stored as Pending; data.nid
        router.on("POST", "/loop/api/propose_article\\.json", req -> {
            JsonObject body = req.json();
            synchronized (store) {
                String uid = Accounts.sessionUid(store, req);
                if (uid == null) {
                    throw new Router.Refusal(200, "Please log in to propose an article.");
                }
                if (Accounts.text(body, "title").trim().isEmpty() || Accounts.text(body, "body").trim().isEmpty()) {
                    throw new Router.Refusal(200, "The headline and the body are required.");
                }
                JsonArray images = body.has("image") ? body.getAsJsonArray("image") : new JsonArray();
                if (images.size() == 0 || images.size() > MAX_PHOTOS) {
                    throw new Router.Refusal(200, "An article takes one to " + MAX_PHOTOS + " photos.");
                }
                for (JsonElement fid : images) {
                    if (!store.fileUris.containsKey(fid.getAsString())) {
                        throw new Router.Refusal(200, "There is no uploaded photo with ID " + fid.getAsString() + ".");
                    }
                }
                JsonObject c = new JsonObject();
                c.addProperty("nid", store.newId());
                c.addProperty("uid", uid);
                c.addProperty("title", Accounts.text(body, "title").trim());
                c.addProperty("body", Accounts.text(body, "body").trim());
                c.addProperty("category", Accounts.text(body, "category"));
                c.add("image", images);
                c.add("youtube", body.has("youtube") ? body.getAsJsonArray("youtube") : new JsonArray());
                c.addProperty("status", "Pending");
                c.addProperty("thumbnail", store.fileUris.get(images.get(0).getAsString()));
                contributions.add(c);
                JsonObject data = new JsonObject();
                data.addProperty("nid", c.get("nid").getAsString());
                return Store.ok(data);
            }
        });

        // GET user_proposed_article_mobile.json?uid=&mobile=1: data.contribution_list of that
        // user's contributions, the latest first
        router.on("GET", "/loop/api/user_proposed_article_mobile\\.json", req -> {
            String uid = req.param("uid");
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (int i = contributions.size() - 1; i >= 0; i--) {
                    if (Accounts.text(contributions.get(i), "uid").equals(uid)) {
                        list.add(contributions.get(i));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("contribution_list", list);
            return Store.ok(data);
        });
    }
}
