/*
 * Part of the stand-in backend (see StubServer): one article's page data and the reader's marks
 * on it. Flags flip per user: "like" (counted in the article's like_count) and "saved_article"
 * (the user's saved list, see Articles); a flag set twice or unset twice changes nothing. A
 * five-star rating is kept per user. Opening the article's details counts a view.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Set;

final class Details {
    private Details() {
    }

    static void register(Router router, Store store) {
        // app_related_articles/<nid>/<uid or 0>.json: the counts, this user's marks and rating,
        // the share URL and related_articles (the others of its category)
        router.on("GET", "/loop/api/app_related_articles/([^/]+)/([^/]+)\\.json", req -> {
            String nid = req.group(1);
            String uid = req.group(2);
            synchronized (store) {
                JsonObject a = Articles.byNid(store, nid);
                if (a == null) {
                    throw new Router.Refusal(200, "There is no article " + nid + ".");
                }
                store.views.merge(nid, 1, Integer::sum);
                JsonObject data = new JsonObject();
                data.addProperty("total_comments", String.valueOf(Comments.count(store, nid)));
                Double rating = store.ratings.computeIfAbsent(nid, k -> new LinkedHashMap<>()).get(uid);
                data.addProperty("user_rating", String.valueOf(rating == null ? 0 : rating));
                data.addProperty("article_url", "https://www.newsportal.example/loop/node/" + nid);
                data.addProperty("is_liked", Store.setOf(store.likes, nid).contains(uid) ? 1 : 0);
                data.addProperty("is_bookmarked", Store.setOf(store.saved, uid).contains(nid) ? 1 : 0);
                data.addProperty("like_count", String.valueOf(Articles.likeCount(store, a)));
                data.addProperty("view_count", String.valueOf(Articles.viewCount(store, a)));
                JsonArray related = new JsonArray();
                String tid = a.get("tid").getAsString();
                for (JsonObject r : Articles.select(store, o -> o.get("tid").getAsString().equals(tid)
                        && !o.get("nid").getAsString().equals(nid))) {
                    JsonObject row = Articles.row(store, r);
                    JsonObject o = new JsonObject();
                    o.addProperty("nid", row.get("nid").getAsString());
                    o.addProperty("title", row.get("title").getAsString());
                    o.addProperty("primary_category_name", row.get("primary_category").getAsString());
                    o.addProperty("rectangle_thumbnail", row.get("rectangle_thumbnail").getAsString());
                    o.addProperty("comment_count", row.get("comment_count").getAsString());
                    o.addProperty("like_count", row.get("like_count").getAsString());
                    o.addProperty("view_count", row.get("view_count").getAsString());
                    o.addProperty("category_color", row.get("category_color").getAsString());
                    related.add(o);
                }
                data.add("related_articles", related);
                return Store.ok(data);
            }
        });
        // POST flag/flag.json with {"flag_name": like|saved_article, "action": flag|unflag,
        // "entity_id": <nid>, "uid": <uid>}
        router.on("POST", "/loop/api/flag/flag\\.json", req -> {
            String name = req.field("flag_name");
            String action = req.field("action");
            String nid = req.field("entity_id");
            String uid = req.field("uid");
            if (uid == null || uid.isEmpty() || uid.equals("0")) {
                throw new Router.Refusal(200, "Only a registered user can flag an article.");
            }
            synchronized (store) {
                if (nid == null || Articles.byNid(store, nid) == null) {
                    throw new Router.Refusal(200, "There is no article " + nid + ".");
                }
                Set<String> set;
                String member;
                if ("like".equals(name)) {
                    set = Store.setOf(store.likes, nid);
                    member = uid;
                } else if ("saved_article".equals(name)) {
                    set = Store.setOf(store.saved, uid);
                    member = nid;
                } else {
                    throw new Router.Refusal(200, "There is no flag " + name + ".");
                }
                if ("flag".equals(action)) {
                    set.add(member);
                } else if ("unflag".equals(action)) {
                    set.remove(member);
                } else {
                    throw new Router.Refusal(200, "action must be flag or unflag.");
                }
                JsonObject data = new JsonObject();
                data.addProperty("like_count", String.valueOf(Articles.likeCount(store, Articles.byNid(store, nid))));
                return Store.ok(data);
            }
        });
        // POST fivestar_rating.json with {"nid", "uid", "rating": 0.5 to 5}: keeps this user's rating
        router.on("POST", "/loop/api/fivestar_rating\\.json", req -> {
            String nid = req.field("nid");
            String uid = req.field("uid");
            double rating;
            try {
                rating = Double.parseDouble(String.valueOf(req.field("rating")));
            } catch (NumberFormatException e) {
                throw new Router.Refusal(200, "rating must be a number.");
            }
            if (uid == null || uid.isEmpty() || uid.equals("0")) {
                throw new Router.Refusal(200, "Only a registered user can rate an article.");
            }
            if (rating < 0 || rating > 5) {
                throw new Router.Refusal(200, "rating must be from 0 to 5.");
            }
            synchronized (store) {
                if (nid == null || Articles.byNid(store, nid) == null) {
                    throw new Router.Refusal(200, "There is no article " + nid + ".");
                }
                store.ratings.computeIfAbsent(nid, k -> new LinkedHashMap<>()).put(uid, rating);
                JsonObject data = new JsonObject();
                data.addProperty("user_rating", String.valueOf(rating));
                return Store.ok(data);
            }
        });
    }
}
