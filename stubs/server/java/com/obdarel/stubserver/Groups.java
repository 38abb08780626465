/*
 * Part of the stand-in backend (see StubServer): the loop club, from the seed's "groups" (each with
 * its participants {email, role: creator|admin|participant} and discussions with their comments).
 * Groups are listed newest first, ten a page; "my groups" are those the e-mail takes part in. Only
 * a group's creator and admins may edit or delete it or change its members; the creator stays.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Groups {
    static final int PAGE_SIZE = 10;

    private Groups() {
    }

    static void register(Router router, Store store) {
        // GET fetch_admin_group.json[?page=N]: data.groups (page N, from 0), data.total_comments (all)
        router.on("GET", "/loop/api/fetch_admin_group\\.json", req -> {
            synchronized (store) {
                return page(all(store), req);
            }
        });

        // POST fetch_my_group.json[?page=N] with {"mail"}, in a session: the groups the mail takes part in
        router.on("POST", "/loop/api/fetch_my_group\\.json", req -> {
            String mail = req.field("mail");
            synchronized (store) {
                me(store, req);
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject g : all(store)) {
                    if (mail != null && role(g, mail) != null) {
                        mine.add(g);
                    }
                }
                return page(mine, req);
            }
        });

        // GET fetch_group/<nid>.json: data is the group with its participants and discussions
        router.on("GET", "/loop/api/fetch_group/([^/]+)\\.json", req -> {
            synchronized (store) {
                return Store.ok(group(store, req.group(1)));
            }
        });

        // POST create_group.json with {title, group_description, group_image (fid, 0 = none),
        // group_participant, group_admin, nid (when editing)}: data is the group
        router.on("POST", "/loop/api/create_group\\.json", req -> {
            JsonObject body = req.json();
            synchronized (store) {
                String mail = me(store, req);
                String nid = req.field("nid");
                JsonObject g;
                if (nid == null) {
                    g = new JsonObject();
                    g.addProperty("nid", store.newId());
                    g.addProperty("created_on", String.valueOf(System.currentTimeMillis() / 1000));
                    g.addProperty("created_by", text(Accounts.user(store, Accounts.sessionUid(store, req)), "uid"));
                    g.addProperty("username", name(store, req));
                    g.add("discussions", new JsonArray());
                    g.addProperty("total_discussions", "0");
                    g.add("participants", new JsonArray());
                    if (body.get("group_image") == null || body.get("group_image").getAsInt() == 0) {
                        throw new Router.Refusal(406, "A new group needs a picture.");
                    }
                } else {
                    g = group(store, nid);
                    checkAdmin(g, mail);
                }
                String title = req.field("title");
                String description = req.field("group_description");
                if (title == null || title.trim().isEmpty() || description == null || description.trim().isEmpty()) {
                    throw new Router.Refusal(406, "A group needs a title and a description.");
                }
                g.addProperty("title", title);
                g.addProperty("description", description);
                String fid = req.field("group_image");
                if (fid != null && !fid.equals("0")) {
                    String uri = store.fileUris.get(fid);
                    if (uri == null) {
                        throw new Router.Refusal(404, "There is no file with ID " + fid + ".");
                    }
                    g.addProperty("group_image", uri);
                }
                setMembers(g, nid == null ? mail : creator(g), body);
                if (nid == null) {
                    store.seed.getAsJsonArray("groups").add(g);
                }
                return Store.ok(g);
            }
        });

        // POST delete_group.json with {nid}: data is a message
        router.on("POST", "/loop/api/delete_group\\.json", req -> {
            String nid = req.field("nid");
            synchronized (store) {
                JsonObject g = group(store, nid);
                checkAdmin(g, me(store, req));
                store.seed.getAsJsonArray("groups").remove(g);
                return Store.ok("The group has been deleted.");
            }
        });

        // POST set_group_admin.json with {nid, group_participant, group_admin}: the whole membership
        router.on("POST", "/loop/api/set_group_admin\\.json", req -> {
            JsonObject body = req.json();
            synchronized (store) {
                JsonObject g = group(store, req.field("nid"));
                checkAdmin(g, me(store, req));
                setMembers(g, creator(g), body);
                return Store.ok(g);
            }
        });

        // POST create_topic.json with {group_id, title, description}, by a member: data is a message
        router.on("POST", "/loop/api/create_topic\\.json", req -> {
            synchronized (store) {
                String mail = me(store, req);
                JsonObject g = group(store, req.field("group_id"));
                if (role(g, mail) == null) {
                    throw new Router.Refusal(403, "Only the group's participants can start a discussion.");
                }
                String title = req.field("title");
                if (title == null || title.trim().isEmpty()) {
                    throw new Router.Refusal(406, "A discussion needs a title.");
                }
                JsonObject d = new JsonObject();
                String now = String.valueOf(System.currentTimeMillis() / 1000);
                d.addProperty("nid", store.newId());
                d.addProperty("title", title);
                d.addProperty("body_value", req.field("description"));
                d.addProperty("created", now);
                d.addProperty("changed", now);
                d.addProperty("creator_name", name(store, req));
                d.add("comments", new JsonArray());
                d.addProperty("comment_count", "0");
                g.getAsJsonArray("discussions").add(d);
                g.addProperty("total_discussions", String.valueOf(g.getAsJsonArray("discussions").size()));
                return Store.ok("Your discussion has been created.");
            }
        });

        // GET fetch_topics/<nid>.json?mobile=1: data is the discussion with its comments
        router.on("GET", "/loop/api/fetch_topics/([^/]+)\\.json", req -> {
            synchronized (store) {
                return Store.ok(discussion(store, req.group(1)));
            }
        });

        // POST create_comment.json with {subject, comment, topic_id}, in a session: data is a message
        router.on("POST", "/loop/api/create_comment\\.json", req -> {
            synchronized (store) {
                String uid = Accounts.sessionUid(store, req);
                me(store, req);
                JsonObject d = discussion(store, req.field("topic_id"));
                String text = req.field("comment");
                if (text == null || text.trim().isEmpty()) {
                    throw new Router.Refusal(406, "The comment is empty.");
                }
                JsonObject c = new JsonObject();
                c.addProperty("cid", store.newId());
                c.addProperty("author", name(store, req));
                c.addProperty("comment", text);
                c.addProperty("picture", text(Accounts.user(store, uid), "pictureURL"));
                d.getAsJsonArray("comments").add(c);
                d.addProperty("comment_count", String.valueOf(d.getAsJsonArray("comments").size()));
                d.addProperty("changed", String.valueOf(System.currentTimeMillis() / 1000));
                return Store.ok("Your comment has been posted.");
            }
        });
    }

    /** Every group, newest (highest nid) first. */
    private static List<JsonObject> all(Store store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("groups")) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> Integer.compare(b.get("nid").getAsInt(), a.get("nid").getAsInt()));
        return list;
    }

    /** Page ?page=N (0 without one) of the list, as data.groups, with the whole count as data.total_comments. */
    private static JsonObject page(List<JsonObject> list, Req req) {
        int page = req.param("page") == null ? 0 : Integer.parseInt(req.param("page"));
        JsonArray groups = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(list.size(), (page + 1) * PAGE_SIZE); i++) {
            groups.add(list.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("groups", groups);
        data.addProperty("total_comments", String.valueOf(list.size()));
        return Store.ok(data);
    }

    private static JsonObject group(Store store, String nid) throws Router.Refusal {
        for (JsonElement e : store.seed.getAsJsonArray("groups")) {
            if (e.getAsJsonObject().get("nid").getAsString().equals(nid)) {
                return e.getAsJsonObject();
            }
        }
        throw new Router.Refusal(404, "There is no group with ID " + nid + ".");
    }

    private static JsonObject discussion(Store store, String nid) throws Router.Refusal {
        for (JsonElement g : store.seed.getAsJsonArray("groups")) {
            for (JsonElement d : g.getAsJsonObject().getAsJsonArray("discussions")) {
                if (d.getAsJsonObject().get("nid").getAsString().equals(nid)) {
                    return d.getAsJsonObject();
                }
            }
        }
        throw new Router.Refusal(404, "There is no discussion with ID " + nid + ".");
    }

    /** The mail of the session's account; refuses a request without a session. */
    private static String me(Store store, Req req) throws Router.Refusal {
        String uid = Accounts.sessionUid(store, req);
        if (uid == null) {
            throw new Router.Refusal(403, "Access denied for user anonymous");
        }
        return text(Accounts.user(store, uid), "mail");
    }

    /** The account's full name, or its mail without one. */
    private static String name(Store store, Req req) throws Router.Refusal {
        JsonObject user = Accounts.user(store, Accounts.sessionUid(store, req));
        String full = text(user, "full_name");
        return full.isEmpty() ? text(user, "mail") : full;
    }

    /** The mail's role in the group, or null when it takes no part. */
    private static String role(JsonObject g, String mail) {
        for (JsonElement e : g.getAsJsonArray("participants")) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "email").equalsIgnoreCase(mail)) {
                return text(p, "role");
            }
        }
        return null;
    }

    private static String creator(JsonObject g) {
        for (JsonElement e : g.getAsJsonArray("participants")) {
            if (text(e.getAsJsonObject(), "role").equals("creator")) {
                return text(e.getAsJsonObject(), "email");
            }
        }
        return null;
    }

    private static void checkAdmin(JsonObject g, String mail) throws Router.Refusal {
        String role = role(g, mail);
        if (!"creator".equals(role) && !"admin".equals(role)) {
            throw new Router.Refusal(403, "Only the group's creator and admins can change it.");
        }
    }

    /**
     * The membership from group_admin and group_participant (e-mail arrays), each e-mail once, the
     * creator first and kept as creator.
     */
    private static void setMembers(JsonObject g, String creator, JsonObject body) throws Router.Refusal {
        JsonArray members = new JsonArray();
        List<String> seen = new ArrayList<>();
        if (creator != null) {
            members.add(member(creator, "creator"));
            seen.add(creator.toLowerCase());
        }
        String[][] lists = {{"group_admin", "admin"}, {"group_participant", "participant"}};
        for (String[] list : lists) {
            JsonElement mails = body.get(list[0]);
            if (mails == null || !mails.isJsonArray()) {
                continue;
            }
            for (JsonElement m : mails.getAsJsonArray()) {
                if (!m.isJsonPrimitive()) {
                    throw new Router.Refusal(406, "A member must be an e-mail address, not " + m + ".");
                }
                String mail = m.getAsString();
                if (!seen.contains(mail.toLowerCase())) {
                    members.add(member(mail, list[1]));
                    seen.add(mail.toLowerCase());
                }
            }
        }
        g.add("participants", members);
    }

    private static JsonObject member(String mail, String role) {
        JsonObject p = new JsonObject();
        p.addProperty("email", mail);
        p.addProperty("role", role);
        return p;
    }

    private static String text(JsonObject o, String name) {
        return Accounts.text(o, name);
    }
}
