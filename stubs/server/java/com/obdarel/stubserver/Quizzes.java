/*
 * Part of the stand-in backend (see StubServer): quizzes, aptitude tests and competitions, from
 * the seed's "quizzes" (each with its questions and their correct answers). Opening a quiz starts
 * a result (result_id); a submission is graded against the quiz's own correct answers, one point
 * a question. Quizzes whose display_result is "0" (competitions) send no per-question results.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Quizzes {
    private Quizzes() {
    }

    /** The listing row keys, as Quiz.QuizListing reads them. */
    private static final String[] LISTING = {"title", "open_date", "close_date", "quiz_thumbnail", "takes",
            "display_result", "type", "competition_venue", "competition_date", "quiz_always", "nid", "status"};

    static void register(Router router, Store store) {
        // GET quiz_listing.json?quiz_type=<quiz_result|aptitude_test|competition>: data.quiz_list
        router.on("GET", "/loop/api/quiz_listing\\.json", req -> {
            String type = req.param("quiz_type");
            if (type == null || type.isEmpty()) {
                throw new Router.Refusal(406, "The quiz type is required.");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : store.seed.getAsJsonArray("quizzes")) {
                JsonObject q = e.getAsJsonObject();
                if (q.get("type").getAsString().equals(type)) {
                    JsonObject row = new JsonObject();
                    for (String key : LISTING) {
                        row.add(key, q.get(key));
                    }
                    row.addProperty("attempted", 0);
                    list.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("quiz_list", list);
            return Store.ok(data);
        });

        // GET quiz/<nid>.json: the quiz with its questions (no answers), and a new result_id
        router.on("GET", "/loop/api/quiz/([0-9]+)(\\.json)?", req -> {
            JsonObject q = quiz(store, req.group(1));
            String resultId;
            synchronized (store) {
                resultId = store.newId();
                store.quizResults.put(resultId, req.group(1));
            }
            JsonObject detail = new JsonObject();
            detail.add("quiz_open", q.get("open_date"));
            detail.add("quiz_close", q.get("close_date"));
            detail.addProperty("quiz_always", q.get("quiz_always").getAsString());
            for (String key : new String[]{"time_limit", "pass_percentage", "pass_message", "fail_message",
                    "competition_venue", "competition_date", "type"}) {
                detail.add(key, q.get(key));
            }
            detail.addProperty("time_start", String.valueOf(System.currentTimeMillis() / 1000));
            JsonArray questions = new JsonArray();
            for (JsonElement e : q.getAsJsonArray("questions")) {
                JsonObject question = e.getAsJsonObject().deepCopy();
                question.remove("correct");
                question.addProperty("result_answer_id", resultId + "-" + question.get("nid").getAsString());
                questions.add(question);
            }
            JsonObject data = new JsonObject();
            data.addProperty("quiz_name", q.get("title").getAsString());
            data.addProperty("quiz_id", q.get("nid").getAsString());
            data.addProperty("type", "quiz");
            data.add("content", q.get("content"));
            data.add("quiz_detail", detail);
            data.addProperty("result_id", resultId);
            data.add("quiz_question", questions);
            return Store.ok(data);
        });

        // POST submit_quiz.json with {quiz_id, result_id, quiz_answers: [QuizAnswers]}:
        // data.message, data.quiz_name, data.percentage and data.result (one per question)
        router.on("POST", "/loop/api/submit_quiz\\.json", req -> {
            JsonObject body = req.json();
            String nid = req.field("quiz_id");
            JsonObject q = quiz(store, nid);
            String resultId = req.field("result_id");
            synchronized (store) {
                if (!nid.equals(store.quizResults.get(resultId))) {
                    throw new Router.Refusal(406, "Result " + resultId + " was not started for quiz " + nid + ".");
                }
                store.quizResults.remove(resultId);
            }
            JsonArray answers = body.has("quiz_answers") ? body.getAsJsonArray("quiz_answers") : new JsonArray();
            JsonArray results = new JsonArray();
            int correct = 0;
            int total = 0;
            for (JsonElement e : q.getAsJsonArray("questions")) {
                JsonObject question = e.getAsJsonObject();
                List<String> given = given(question, answer(answers, question.get("nid").getAsString()));
                List<String> right = texts(question.getAsJsonArray("correct"));
                boolean isCorrect = same(given, right);
                total++;
                correct += isCorrect ? 1 : 0;
                JsonObject r = new JsonObject();
                r.addProperty("question_nid", question.get("nid").getAsString());
                r.add("question", question.get("question"));
                r.add("question_type", question.get("question_type"));
                r.addProperty("max_score", "1");
                r.addProperty("weight", total);
                r.add("correct_answer", Store.GSON.toJsonTree(right));
                r.addProperty("correct_answer_str", String.join(", ", right));
                r.add("your_answer", Store.GSON.toJsonTree(given));
                r.addProperty("your_answer_str", given.isEmpty() ? null : String.join(", ", given));
                r.addProperty("is_correct", isCorrect);
                r.addProperty("score", isCorrect ? 1 : 0);
                r.addProperty("is_evaluated", true);
                results.add(r);
            }
            JsonObject data = new JsonObject();
            data.addProperty("quiz_name", q.get("title").getAsString());
            if ("0".equals(q.get("display_result").getAsString())) {
                data.addProperty("message", "Your entry has been received. The winners will be announced soon.");
            } else {
                data.addProperty("message", "Quiz submitted successfully.");
                data.addProperty("percentage", Math.round(correct * 100.0 / total));
                data.add("result", results);
            }
            return Store.ok(data);
        });
    }

    private static JsonObject quiz(Store store, String nid) throws Router.Refusal {
        for (JsonElement e : store.seed.getAsJsonArray("quizzes")) {
            if (e.getAsJsonObject().get("nid").getAsString().equals(nid)) {
                return e.getAsJsonObject();
            }
        }
        throw new Router.Refusal(404, "There is no quiz " + nid + ".");
    }

    /** The submitted answer to a question (by its nid), or null. */
    private static JsonObject answer(JsonArray answers, String nid) {
        for (JsonElement e : answers) {
            JsonElement n = e.getAsJsonObject().get("nid");
            if (n != null && n.getAsString().equals(nid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * What was answered, in the form of the correct answers: "1"/"0" for true/false, the choices'
     * texts (from multichoice_answer_id) for multichoice, the text for a long answer.
     */
    private static List<String> given(JsonObject question, JsonObject answer) {
        List<String> given = new ArrayList<>();
        if (answer == null) {
            return given;
        }
        if (question.get("question_type").getAsString().equals("multichoice")) {
            if (answer.has("multichoice_answer_id")) {
                for (JsonElement id : answer.getAsJsonArray("multichoice_answer_id")) {
                    for (JsonElement c : question.getAsJsonArray("multichoice")) {
                        if (c.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) {
                            given.add(c.getAsJsonObject().get("answers").getAsString());
                        }
                    }
                }
            }
        } else if (answer.has("answer") && !answer.get("answer").isJsonNull()
                && !answer.get("answer").getAsString().trim().isEmpty()) {
            given.add(answer.get("answer").getAsString().trim());
        }
        return given;
    }

    private static List<String> texts(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    /** The same answers, in any order, letter case aside. */
    private static boolean same(List<String> given, List<String> right) {
        if (given.size() != right.size()) {
            return false;
        }
        for (String r : right) {
            boolean found = false;
            for (String g : given) {
                found |= g.equalsIgnoreCase(r);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
}
