/*
 * Part of the stand-in backend (see StubServer): matches each request to the handler registered
 * for its method and path, and turns a handler's answer or Refusal into the JSON reply.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Router implements HttpHandler {

    interface Handler {
        /** Answers the request; returns the whole JSON reply, or throws Refusal. */
        Object handle(Req req) throws Refusal;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** Registers a handler; the path is a regex over the URL path, its groups handed on in Req.group. */
    void on(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status;
        Object reply;
        try {
            Req req = new Req(ex);
            Route found = null;
            Matcher m = null;
            for (Route r : routes) {
                m = r.path.matcher(req.path);
                if (r.method.equals(req.method) && m.matches()) {
                    found = r;
                    break;
                }
            }
            if (found == null) {
                throw new Refusal(404, "Could not find the controller.");
            }
            req.matcher = m;
            reply = found.handler.handle(req);
            status = 200;
        } catch (Refusal r) {
            status = r.status;
            reply = r.body();
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = new Refusal(500, "Internal error: " + e).body();
        }
        byte[] bytes;
        if (reply instanceof byte[]) {
            bytes = (byte[]) reply;
        } else {
            bytes = Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A refused request: the status and the JSON error body the app reads. */
    static final class Refusal extends Exception {
        final int status;

        Refusal(int status, String error) {
            super(error);
            this.status = status;
        }

        /**
         * The JSON error body. With an error status the app reads "error" as text; in a 200
         * reply with success false it reads "error" as a list of texts, and "message".
         */
        JsonObject body() {
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            if (status == 200) {
                JsonArray errors = new JsonArray();
                errors.add(getMessage());
                o.add("error", errors);
            } else {
                o.addProperty("error", getMessage());
            }
            o.addProperty("message", getMessage());
            return o;
        }
    }
}
