/*
 * Part of the stand-in backend (see StubServer): the home feed and the article lists. The feed's
 * rows are the seed's "articles" (each with the home-feed section it belongs to as its type),
 * today's poll (see Polls) and the photo and video albums (see Galleries), all as Article_News
 * entries. The lists (a category's, a sub-category's, an author's, most popular, search, a
 * user's saved articles, a push's ids) take the same rows from the seed's articles; the paged
 * ones answer PAGE_SIZE rows a page with total_record. Counts are live: likes, views and
 * comments counted here (see Flags, Comments) are added to the seed's.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class Articles {
    /** Rows in one page of a paged list. */
    static final int PAGE_SIZE = 5;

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

        // app_category_article_listing_api.json?tid=<category>&page=<from 0>
        router.on("GET", "/loop/api/app_category_article_listing_api\\.json", req -> {
            String tid = req.param("tid");
            return page(store, select(store, a -> a.get("tid").getAsString().equals(tid)), req.param("page"), 0);
        });
        // get_article_by_sub_category.json?tid=<sub-category>: all of its articles
        router.on("GET", "/loop/api/get_article_by_sub_category\\.json", req -> {
            String tid = req.param("tid");
            return page(store, select(store, a -> a.get("sub_tid").getAsString().equals(tid)), null, 0);
        });
        // most-popular-articles-api.json?sort_by=count|comment_count|totalcount&page=<from 0>:
        // the most liked, most commented or most viewed first
        router.on("GET", "/loop/api/most-popular-articles-api\\.json", req -> {
            String key = req.param("sort_by");
            List<JsonObject> all = select(store, a -> true);
            Comparator<JsonObject> by;
            if ("count".equals(key)) {
                by = Comparator.comparingInt(a -> likeCount(store, a));
            } else if ("comment_count".equals(key)) {
                by = Comparator.comparingInt(a -> Comments.count(store, a.get("nid").getAsString()));
            } else if ("totalcount".equals(key)) {
                by = Comparator.comparingInt(a -> viewCount(store, a));
            } else {
                throw new Router.Refusal(200, "sort_by must be count, comment_count or totalcount.");
            }
            all.sort(by.reversed());
            return page(store, all, req.param("page"), 0);
        });
        // user-articles-api.json?mobile=1&<expert_id|staff_id|user_id|student_id>=<uid>&page=<from 0>:
        // the articles of that author, whose type must match the key
        router.on("GET", "/loop/api/user-articles-api\\.json", req -> {
            String[][] keys = {{"expert_id", "expert"}, {"staff_id", "admin"}, {"user_id", "user"}, {"student_id", "student"}};
            for (String[] k : keys) {
                String id = req.param(k[0]);
                if (id != null) {
                    JsonObject author = author(store, id);
                    if (author == null || !author.get("type").getAsString().equals(k[1])) {
                        throw new Router.Refusal(200, "There is no " + k[1] + " " + id + ".");
                    }
                    return page(store, select(store, a -> a.get("author").getAsString().equals(id)), req.param("page"), 0);
                }
            }
            throw new Router.Refusal(200, "Which author? Send expert_id, staff_id, user_id or student_id.");
        });
        // search_node.json?mobile=1&search=<text>&page=<from 1>: articles whose title or intro
        // holds the text, any case
        router.on("GET", "/loop/api/search_node\\.json", req -> {
            String text = req.param("search") == null ? "" : req.param("search").trim().toLowerCase(Locale.ROOT);
            return page(store, select(store, a -> !text.isEmpty()
                    && (a.get("title").getAsString().toLowerCase(Locale.ROOT).contains(text)
                    || a.get("intro").getAsString().toLowerCase(Locale.ROOT).contains(text))), req.param("page"), 1);
        });
        // push_notification_articles.json?nid=<ids>: the articles named, in the order named; the
        // ids may come as a list in any punctuation ("101,102", "[101, 102]")
        router.on("GET", "/loop/api/push_notification_articles\\.json", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (String nid : String.valueOf(req.param("nid")).split("[^0-9]+")) {
                JsonObject a = byNid(store, nid);
                if (a != null) {
                    list.add(a);
                }
            }
            return page(store, list, null, 0);
        });
        // saved_article_api.json?mobile=1&uid=<uid>&page=<from 0>: that user's saved articles,
        // the last saved first
        router.on("GET", "/loop/api/saved_article_api\\.json", req -> {
            List<JsonObject> list = new ArrayList<>();
            synchronized (store) {
                for (String nid : Store.setOf(store.saved, String.valueOf(req.param("uid")))) {
                    list.add(0, byNid(store, nid));
                }
            }
            return page(store, list, req.param("page"), 0);
        });
    }

    /** The seed's articles that pass the test, in seed order. */
    static List<JsonObject> select(Store store, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("articles")) {
            if (test.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject byNid(Store store, String nid) {
        List<JsonObject> found = select(store, a -> a.get("nid").getAsString().equals(nid));
        return found.isEmpty() ? null : found.get(0);
    }

    static JsonObject author(Store store, String uid) {
        for (JsonElement e : store.seed.getAsJsonArray("authors")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * One page of a list as data.article_list and data.total_record (the whole list's size). A
     * missing page means the whole list; first is the number of the first page (0, or 1 for search).
     */
    static JsonObject page(Store store, List<JsonObject> all, String pageParam, int first) throws Router.Refusal {
        int from = 0;
        int to = all.size();
        if (pageParam != null) {
            int page;
            try {
                page = Integer.parseInt(pageParam) - first;
            } catch (NumberFormatException e) {
                throw new Router.Refusal(200, "page must be a number.");
            }
            from = Math.min(Math.max(page, 0) * PAGE_SIZE, all.size());
            to = Math.min(from + PAGE_SIZE, all.size());
        }
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonObject a : all.subList(from, to)) {
                list.add(row(store, a));
            }
        }
        JsonObject data = new JsonObject();
        data.add("article_list", list);
        data.addProperty("total_record", String.valueOf(all.size()));
        return Store.ok(data);
    }

    /** The seed's likes plus the users' "like" flags counted here. */
    static int likeCount(Store store, JsonObject a) {
        return a.get("like_count").getAsInt() + Store.setOf(store.likes, a.get("nid").getAsString()).size();
    }

    /** The seed's views plus the article pages opened here. */
    static int viewCount(Store store, JsonObject a) {
        return a.get("view_count").getAsInt() + store.views.getOrDefault(a.get("nid").getAsString(), 0);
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
        o.addProperty("view_count", String.valueOf(viewCount(store, a)));
        o.addProperty("like_count", String.valueOf(likeCount(store, a)));
        o.addProperty("comment_count", String.valueOf(Comments.count(store, a.get("nid").getAsString())));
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
