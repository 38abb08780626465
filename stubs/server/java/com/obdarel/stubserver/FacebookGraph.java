/*
 * Stand-in for Facebook's Graph API (graph.facebook.com, which stubs/hosts points here), a plain
 * one that lets the app's Facebook login run: the sign-in service itself is not rebuilt. It keeps
 * Facebook test accounts in seed.json ("facebook_users": token, id, name, first_name, last_name,
 * email) and answers "me" for the account whose access token is given, with the fields asked for.
 * An unknown token gets the OAuthException error body the SDK reads (FacebookRequestError);
 * any other Graph path gets the error Graph gives for an unsupported request.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class FacebookGraph {
    /** The Graph API version facebook-core 4.38.1 puts before every path (ServerProtocol). */
    private static final String VERSION = "/v3.2/";

    private FacebookGraph() {
    }

    /** Graph replies have their own statuses and error bodies, so this is a context of its own. */
    static void register(HttpServer server, Store store) {
        server.createContext(VERSION, ex -> {
            Req req = new Req(ex);
            int status = 200;
            JsonObject reply;
            if (!"GET".equals(req.method) || !req.path.equals(VERSION + "me")) {
                status = 400;
                reply = error("Unsupported " + req.method.toLowerCase() + " request.", "GraphMethodException", 100);
            } else {
                reply = me(store, req.param("access_token"), req.param("fields"));
                if (reply == null) {
                    status = 400;
                    reply = error("Invalid OAuth access token.", "OAuthException", 190);
                }
            }
            byte[] bytes = Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            System.out.println(ex.getRequestMethod() + " graph " + req.path + " -> " + status);
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** The token's account with the fields asked for (id and name when none are), or null. */
    private static JsonObject me(Store store, String token, String fields) {
        for (JsonElement e : store.seed.getAsJsonArray("facebook_users")) {
            JsonObject account = e.getAsJsonObject();
            if (account.get("token").getAsString().equals(token)) {
                JsonObject reply = new JsonObject();
                for (String field : (fields == null ? "id,name" : fields).split(",")) {
                    if (!field.equals("token") && account.has(field)) {
                        reply.add(field, account.get(field));
                    }
                }
                return reply;
            }
        }
        return null;
    }

    private static JsonObject error(String message, String type, int code) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", type);
        error.addProperty("code", code);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return reply;
    }
}
