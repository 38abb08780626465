/*
 * Part of the stand-in backend (see StubServer): article comments, the seed's "comments" and
 * those posted here, each {cid, nid, pid (0, or the cid it replies to), author, comment}. A
 * comment is listed as soon as it is posted. Posting needs a logged-in user (the session's
 * X-CSRF-TOKEN, which the app sends only then); the author's name is that account's.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Comments {
    private Comments() {
    }

    static void register(Router router, Store store) {
        // app_comment/<nid>.json: data.comment_list of Comments{cid, author, comment, picture,
        // replies}, the oldest first, replies nested under the comment they answer
        router.on("GET", "/loop/api/app_comment/([^/]+)\\.json", req -> {
            JsonObject data = new JsonObject();
            synchronized (store) {
                data.add("comment_list", thread(store, req.group(1), "0"));
            }
            return Store.ok(data);
        });
        // POST comment.json with {"nid", "pid", "subject", "comment_body": {"und": [{"value"}]}}
        router.on("POST", "/loop/api/comment\\.json", req -> {
            String uid = Accounts.sessionUid(store, req);
            if (uid == null) {
                throw new Router.Refusal(200, "Log in to post a comment.");
            }
            JsonObject body = req.json();
            String nid = req.field("nid");
            String pid = req.field("pid") == null ? "0" : req.field("pid");
            String text;
            try {
                text = body.getAsJsonObject("comment_body").getAsJsonArray("und").get(0)
                        .getAsJsonObject().get("value").getAsString().trim();
            } catch (RuntimeException e) {
                throw new Router.Refusal(200, "The comment has no comment_body.");
            }
            synchronized (store) {
                if (nid == null || Articles.byNid(store, nid) == null) {
                    throw new Router.Refusal(200, "There is no article " + nid + ".");
                }
                if (!pid.equals("0") && byCid(store, pid) == null) {
                    throw new Router.Refusal(200, "There is no comment " + pid + " to reply to.");
                }
                if (text.isEmpty()) {
                    throw new Router.Refusal(200, "The comment is empty.");
                }
                JsonObject c = new JsonObject();
                c.addProperty("cid", store.newId());
                c.addProperty("nid", nid);
                c.addProperty("pid", pid);
                c.addProperty("author", authorName(Accounts.user(store, uid)));
                c.addProperty("comment", text);
                store.comments.add(c);
                JsonObject data = new JsonObject();
                data.addProperty("cid", c.get("cid").getAsString());
                return Store.ok(data);
            }
        });
    }

    /** The comments on an article that answer pid, each with its own replies. */
    private static JsonArray thread(Store store, String nid, String pid) {
        JsonArray list = new JsonArray();
        for (JsonObject c : store.comments) {
            if (c.get("nid").getAsString().equals(nid) && c.get("pid").getAsString().equals(pid)) {
                JsonObject o = new JsonObject();
                o.addProperty("cid", c.get("cid").getAsString());
                o.addProperty("author", c.get("author").getAsString());
                o.addProperty("comment", c.get("comment").getAsString());
                o.addProperty("picture", "https://www.newsportal.example/loop/sites/default/files/pictures/default.png");
                o.add("replies", thread(store, nid, c.get("cid").getAsString()));
                list.add(o);
            }
        }
        return list;
    }

    private static JsonObject byCid(Store store, String cid) {
        for (JsonObject c : store.comments) {
            if (c.get("cid").getAsString().equals(cid)) {
                return c;
            }
        }
        return null;
    }

    /** All comments on an article, replies included. */
    static int count(Store store, String nid) {
        int n = 0;
        for (JsonObject c : store.comments) {
            if (c.get("nid").getAsString().equals(nid)) {
                n++;
            }
        }
        return n;
    }

    /** The account's full name, else its name, else its e-mail, else "Reader". */
    private static String authorName(JsonObject user) {
        for (String key : new String[]{"full_name", "name", "mail"}) {
            if (!Accounts.text(user, key).isEmpty()) {
                return Accounts.text(user, key);
            }
        }
        return "Reader";
    }
}
