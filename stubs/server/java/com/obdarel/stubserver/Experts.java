/*
 * Part of the stand-in backend (see StubServer): Ask the expert. Questions are kept in memory,
 * seeded from the seed's "expert_questions" (qid, uid, question, answer, ask_privately). A user
 * sees all of their own questions, answered or not, and the other users' answered questions
 * that were not asked privately. A question asked in a session is stored unanswered.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Experts {
    private Experts() {
    }

    static void register(Router router, Store store) {
        List<JsonObject> questions = new ArrayList<>();
        if (store.seed.has("expert_questions")) {
            for (JsonElement e : store.seed.getAsJsonArray("expert_questions")) {
                questions.add(e.getAsJsonObject());
            }
        }

        // GET my-questions-mobile-api.json?uid=: data.my_questions, the latest first
        router.on("GET", "/loop/api/my-questions-mobile-api\\.json", req -> {
            String uid = req.param("uid");
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (int i = questions.size() - 1; i >= 0; i--) {
                    if (Accounts.text(questions.get(i), "uid").equals(uid)) {
                        list.add(row(questions.get(i)));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("my_questions", list);
            return Store.ok(data);
        });

        // GET other-questions-mobile-api.json?uid=: data.other_questions, the others' answered
        // public ones, the latest first
        router.on("GET", "/loop/api/other-questions-mobile-api\\.json", req -> {
            String uid = req.param("uid");
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (int i = questions.size() - 1; i >= 0; i--) {
                    JsonObject q = questions.get(i);
                    if (!Accounts.text(q, "uid").equals(uid) && !Accounts.text(q, "answer").isEmpty()
                            && !Accounts.text(q, "ask_privately").equals("1")) {
                        list.add(row(q));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("other_questions", list);
            return Store.ok(data);
        });

        // POST ask_the_expert.json with the session token and {uid, type, ask_privately (1 or 0),
        // question}: stored unanswered; data.qid
        router.on("POST", "/loop/api/ask_the_expert\\.json", req -> {
            JsonObject body = req.json();
            String question = Accounts.text(body, "question").trim();
            synchronized (store) {
                String uid = Accounts.sessionUid(store, req);
                if (uid == null) {
                    throw new Router.Refusal(200, "Please log in to ask the expert.");
                }
                if (question.isEmpty()) {
                    throw new Router.Refusal(200, "Please enter the question you want to ask.");
                }
                JsonObject q = new JsonObject();
                q.addProperty("qid", store.newId());
                q.addProperty("uid", uid);
                q.addProperty("question", question);
                q.addProperty("answer", "");
                q.addProperty("ask_privately", Accounts.text(body, "ask_privately").equals("1") ? "1" : "0");
                questions.add(q);
                JsonObject data = new JsonObject();
                data.addProperty("qid", q.get("qid").getAsString());
                return Store.ok(data);
            }
        });
    }

    /** A question as the lists give it, with MyAskExpertQuestion's keys. */
    private static JsonObject row(JsonObject q) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", Accounts.text(q, "uid"));
        r.addProperty("question", Accounts.text(q, "question"));
        r.addProperty("answer", Accounts.text(q, "answer"));
        r.addProperty("ask_privately", Accounts.text(q, "ask_privately").equals("1") ? 1 : 0);
        return r;
    }
}
