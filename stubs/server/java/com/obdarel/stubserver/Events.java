/*
 * Part of the stand-in backend (see StubServer): events. The seed's "events" carry their dates
 * relative to the day the server starts ("month" months from this one, on "day", lasting "days"
 * days), so there are always last month's (past), this month's and next month's events. Lists show approved events; an event created here waits for approval ("Pending") and
 * shows in its owner's my-events list only, where the owner can edit it. Also the Google Places
 * details look-up the create screen makes, from the seed's "places", and the picture upload.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds one in-memory event list at registration and shares it with every handler, which reads or
 * changes it inside synchronized (store). Created and edited events are checked and then written
 * into that same list. Dates are stored as "dd MMMM, yyyy" text and parsed again on every
 * comparison. list() hands out deep copies, so a reply never exposes the stored objects.
 */
final class Events {
    private static final String API = "/loop/api/";
    private static final String FILES = "https://www.newsportal.example/loop/sites/default/files/";
    /** The events' date form, which the app shows and parses: "05 March, 2030". */
    private static final String DATE_FORMAT = "dd MMMM, yyyy";

    private Events() {
    }

    static void register(Router router, Store store) {
        List<JsonObject> events = seedEvents(store);

        // main_events (the approved current ones marked main) and current_events (not ended yet)
        router.on("GET", API + "events-mobile-api\\.json", req -> {
            synchronized (store) {
                JsonObject data = new JsonObject();
                data.add("main_events", list(events, e -> approved(e) && !ended(e) && main(e), false, false));
                data.add("current_events", list(events, e -> approved(e) && !ended(e), false, false));
                return Store.ok(data);
            }
        });
        // past_events: ended, the latest first
        router.on("GET", API + "past-events-mobile-api\\.json", req -> {
            synchronized (store) {
                JsonObject data = new JsonObject();
                data.add("past_events", list(events, e -> approved(e) && ended(e), true, false));
                return Store.ok(data);
            }
        });
        // upcoming_events: not started yet
        router.on("GET", API + "upcoming-events-api\\.json", req -> {
            synchronized (store) {
                JsonObject data = new JsonObject();
                data.add("upcoming_events", list(events, e -> approved(e) && start(e).after(today()), false, false));
                return Store.ok(data);
            }
        });
        // my_events: ?uid=, whatever their state
        router.on("GET", API + "my-events-mobile-api\\.json", req -> {
            String uid = req.param("uid");
            if (uid == null || uid.isEmpty() || "null".equals(uid)) {
                throw new Router.Refusal(200, "Please log in to see your events.");
            }
            synchronized (store) {
                JsonObject data = new JsonObject();
                data.add("my_events", list(events, e -> uid.equals(text(e, "uid")), false, true));
                return Store.ok(data);
            }
        });
        // event: the approved events that take place (partly) in ?start_month[value][month]=M (1-based)
        // and ?start_month[value][year]=Y
        router.on("GET", API + "month-event-mobile-api\\.json", req -> {
            Calendar first = Calendar.getInstance();
            first.clear();
            try {
                first.set(Integer.parseInt(req.param("start_month[value][year]")),
                        Integer.parseInt(req.param("start_month[value][month]")) - 1, 1);
            } catch (RuntimeException e) {
                throw new Router.Refusal(200, "Which month?");
            }
            Calendar last = (Calendar) first.clone();
            last.add(Calendar.MONTH, 1);
            last.add(Calendar.DATE, -1);
            synchronized (store) {
                JsonObject data = new JsonObject();
                data.add("event", list(events, e -> approved(e) && !start(e).after(last.getTime())
                        && !end(e).before(first.getTime()), false, false));
                return Store.ok(data);
            }
        });
        // event: [the event of ?nid=]
        router.on("GET", API + "event-detail-api\\.json", req -> {
            synchronized (store) {
                JsonObject e = find(events, req.param("nid"));
                JsonArray one = new JsonArray();
                one.add(e);
                JsonObject data = new JsonObject();
                data.add("event", one);
                return Store.ok(data);
            }
        });
        // POST event.json with the session token and CreateEventModel: stored as pending
        router.on("POST", API + "event\\.json", req -> {
            JsonObject body = req.json();
            String uid = text(body, "uid");
            if (uid == null || !uid.equals(Accounts.sessionUid(store, req))) {
                throw new Router.Refusal(200, "Please log in to create an event.");
            }
            synchronized (store) {
                JsonObject e = new JsonObject();
                e.addProperty("nid", store.newId());
                e.addProperty("uid", uid);
                e.addProperty("status", "Pending");
                e.add("date", new JsonObject());
                String image = text(body, "image");
                String picture = image != null ? store.fileUris.get(image) : FILES + "events/event-" + e.get("nid").getAsString() + ".jpg";
                e.addProperty("thumbnail", picture);
                e.addProperty("thumbnailSmall", picture);
                apply(e, body);
                events.add(e);
                JsonObject data = new JsonObject();
                data.addProperty("nid", e.get("nid").getAsString());
                return Store.ok(data);
            }
        });
        // PUT event/<nid>.json with CreateEventModel: the owner's changes, the state kept
        router.on("PUT", API + "event/([^/]+)\\.json", req -> {
            JsonObject body = req.json();
            synchronized (store) {
                JsonObject e = find(events, req.group(1));
                if (!text(e, "uid").equals(text(body, "uid"))) {
                    throw new Router.Refusal(200, "Only the event's creator can edit it.");
                }
                apply(e, body);
                String image = text(body, "image");
                if (image != null) {
                    e.addProperty("thumbnail", store.fileUris.get(image));
                    e.addProperty("thumbnailSmall", store.fileUris.get(image));
                }
                JsonObject data = new JsonObject();
                data.addProperty("nid", e.get("nid").getAsString());
                return Store.ok(data);
            }
        });
        // Google Places details: {"status": "OK", "result": the place} for ?placeid=, else NOT_FOUND
        router.on("GET", "/maps/api/place/details/json", req -> {
            JsonObject reply = new JsonObject();
            // Only a missing or empty key is refused here, and any other key is accepted; Google's
            // Places API instead answers REQUEST_DENIED for any key it does not recognise.
            if (req.param("key") == null || req.param("key").isEmpty()) {
                reply.addProperty("status", "REQUEST_DENIED");
                reply.addProperty("error_message", "The provided API key is invalid.");
                return reply;
            }
            for (JsonElement p : store.seed.getAsJsonArray("places")) {
                if (p.getAsJsonObject().get("place_id").getAsString().equals(req.param("placeid"))) {
                    reply.addProperty("status", "OK");
                    reply.add("result", p);
                    return reply;
                }
            }
            reply.addProperty("status", "NOT_FOUND");
            reply.addProperty("message", "No venue has the place id " + req.param("placeid") + ".");
            return reply;
        });
    }

    private interface Filter {
        boolean test(JsonObject e);
    }

    /** The seed's events, each given its nid, owner, state, pictures and its dates as text. */
    private static List<JsonObject> seedEvents(Store store) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement el : store.seed.getAsJsonArray("events")) {
            JsonObject s = el.getAsJsonObject();
            Calendar start = Calendar.getInstance();
            start.setTime(today());
            start.set(Calendar.DATE, 1);
            start.add(Calendar.MONTH, s.get("month").getAsInt());
            start.set(Calendar.DATE, s.get("day").getAsInt());
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.DATE, s.get("days").getAsInt() - 1);
            JsonObject e = new JsonObject();
            String nid = s.get("nid").getAsString();
            e.addProperty("nid", nid);
            e.addProperty("uid", s.get("uid").getAsString());
            e.addProperty("title", s.get("title").getAsString());
            e.addProperty("body", s.get("body").getAsString());
            e.addProperty("address", s.get("address").getAsString());
            e.addProperty("status", "Approved");
            e.addProperty("main", s.has("main") && s.get("main").getAsBoolean());
            e.addProperty("thumbnail", FILES + "events/event-" + nid + ".jpg");
            e.addProperty("thumbnailSmall", FILES + "events/event-" + nid + "-small.jpg");
            JsonObject date = new JsonObject();
            date.addProperty("value", format(start.getTime()));
            date.addProperty("value2", format(end.getTime()));
            e.add("date", date);
            events.add(e);
        }
        return events;
    }

    /** Copies the fields a CreateEventModel gives onto an event. */
    private static void apply(JsonObject e, JsonObject body) throws Router.Refusal {
        String title = text(body, "title");
        String start = text(body, "start_date");
        String end = text(body, "end_date");
        if (title == null || title.trim().isEmpty() || start == null || end == null) {
            throw new Router.Refusal(200, "An event needs a title and its dates.");
        }
        if (parse(end).before(parse(start))) {
            throw new Router.Refusal(200, "The event ends before it starts.");
        }
        e.addProperty("title", title.trim());
        e.addProperty("body", text(body, "body") == null ? "" : text(body, "body"));
        if (text(body, "address") != null) {
            e.addProperty("address", text(body, "address"));
        }
        e.getAsJsonObject("date").addProperty("value", start);
        e.getAsJsonObject("date").addProperty("value2", end);
    }

    /** The events the filter picks; their status (the owner's to see) only in the owner's list. */
    private static JsonArray list(List<JsonObject> events, Filter filter, boolean latestFirst, boolean withStatus) {
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject e : events) {
            if (filter.test(e)) {
                picked.add(e);
            }
        }
        Comparator<JsonObject> byStart = Comparator.comparing(Events::start);
        picked.sort(latestFirst ? byStart.reversed() : byStart);
        JsonArray out = new JsonArray();
        for (JsonObject e : picked) {
            JsonObject copy = e.deepCopy();
            if (!withStatus) {
                copy.remove("status");
            }
            out.add(copy);
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> events, String nid) throws Router.Refusal {
        for (JsonObject e : events) {
            if (e.get("nid").getAsString().equals(nid)) {
                return e;
            }
        }
        throw new Router.Refusal(404, "There is no event " + nid + ".");
    }

    private static boolean approved(JsonObject e) {
        return "Approved".equals(text(e, "status"));
    }

    private static boolean main(JsonObject e) {
        return e.get("main") != null && e.get("main").getAsBoolean();
    }

    private static boolean ended(JsonObject e) {
        return end(e).before(today());
    }

    private static Date start(JsonObject e) {
        return parseQuietly(e.getAsJsonObject("date").get("value").getAsString());
    }

    private static Date end(JsonObject e) {
        return parseQuietly(e.getAsJsonObject("date").get("value2").getAsString());
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Today at midnight. */
    private static Date today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static String format(Date d) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(d);
    }

    private static Date parse(String s) throws Router.Refusal {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).parse(s);
        } catch (ParseException e) {
            throw new Router.Refusal(200, "Dates are written as " + DATE_FORMAT + ", not " + s + ".");
        }
    }

    private static Date parseQuietly(String s) {
        try {
            return parse(s);
        } catch (Router.Refusal e) {
            throw new IllegalStateException(e);
        }
    }
}
