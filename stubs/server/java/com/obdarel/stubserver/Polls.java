/*
 * Part of the stand-in backend (see StubServer): today's poll, from the seed's "today_poll"
 * (its nid, question and choices with the votes cast before). Votes are counted in the store,
 * one per user: a user's later vote changes nothing.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Polls {
    private Polls() {
    }

    static void register(Router router, Store store) {
        // PUT today_poll/<chid>.json?mobile=1 with {"nid": <poll nid>, "uid": <voter>}:
        // data.option (the choices with their counts) and data.total_votes
        router.on("PUT", "/loop/api/today_poll/([^/]+)\\.json", req -> {
            String chid = req.group(1);
            String nid = req.field("nid");
            String uid = req.field("uid");
            synchronized (store) {
                JsonObject poll = store.seed.getAsJsonObject("today_poll");
                if (choice(poll, chid) == null) {
                    throw new Router.Refusal(404, "There is no poll choice " + chid + ".");
                }
                if (!poll.get("nid").getAsString().equals(nid)) {
                    throw new Router.Refusal(406, "Choice " + chid + " is not a choice of poll " + nid + ".");
                }
                if (uid == null || uid.isEmpty()) {
                    throw new Router.Refusal(200, "Only a registered user can vote.");
                }
                if (!store.pollVotes.containsKey(uid)) {
                    store.pollVotes.put(uid, chid);
                }
                JsonObject data = new JsonObject();
                data.add("option", options(store, poll));
                data.addProperty("total_votes", total(store, poll));
                return Store.ok(data);
            }
        });
    }

    /**
     * Today's poll as the home feed's "today_poll" row: the question as title,
     * today_poll.option_list with the counts, has_voted (1 when this uid has voted) and total_votes.
     */
    static JsonObject feedRow(Store store, String uid) {
        JsonObject poll = store.seed.getAsJsonObject("today_poll");
        JsonObject o = new JsonObject();
        o.addProperty("nid", poll.get("nid").getAsString());
        o.addProperty("title", poll.get("title").getAsString());
        o.addProperty("type", "today_poll");
        JsonObject todayPoll = new JsonObject();
        todayPoll.add("option_list", options(store, poll));
        o.add("today_poll", todayPoll);
        o.addProperty("has_voted", store.pollVotes.containsKey(uid) ? 1 : 0);
        o.addProperty("total_votes", total(store, poll));
        return o;
    }

    private static JsonObject choice(JsonObject poll, String chid) {
        for (JsonElement e : poll.getAsJsonArray("options")) {
            if (e.getAsJsonObject().get("chid").getAsString().equals(chid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The seed's earlier votes for a choice plus those counted here. */
    private static int votes(Store store, JsonObject choice) {
        String chid = choice.get("chid").getAsString();
        int n = choice.get("votes").getAsInt();
        for (String picked : store.pollVotes.values()) {
            if (picked.equals(chid)) {
                n++;
            }
        }
        return n;
    }

    /** The choices as TodayPoll.Option{chid, chtext, chvotes}, the count as a numeric string. */
    private static JsonArray options(Store store, JsonObject poll) {
        JsonArray list = new JsonArray();
        for (JsonElement e : poll.getAsJsonArray("options")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("chid", c.get("chid").getAsString());
            o.addProperty("chtext", c.get("chtext").getAsString());
            o.addProperty("chvotes", String.valueOf(votes(store, c)));
            list.add(o);
        }
        return list;
    }

    private static int total(Store store, JsonObject poll) {
        int n = 0;
        for (JsonElement e : poll.getAsJsonArray("options")) {
            n += votes(store, e.getAsJsonObject());
        }
        return n;
    }
}
