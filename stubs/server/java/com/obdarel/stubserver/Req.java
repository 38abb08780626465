/*
 * Part of the stand-in backend (see StubServer): one request, read whole.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

final class Req {
    final String method;
    final String path;
    final Map<String, String> query = new LinkedHashMap<>();
    final byte[] raw;
    final HttpExchange exchange;
    Matcher matcher;

    Req(HttpExchange ex) throws IOException {
        exchange = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            decodePairs(q, query);
        }
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
        }
    }

    /** Decodes "a=1&b=2" (a query string or a form body) into the map. */
    private static Map<String, String> decodePairs(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return into;
    }

    /** The path's regex group n. */
    String group(int n) {
        return matcher.group(n);
    }

    String param(String name) {
        return query.get(name);
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /**
     * The body as a JSON object; an empty body is an empty object. A form body gives its fields,
     * a field holding a JSON object or array read as one.
     */
    JsonObject json() throws Router.Refusal {
        String s = new String(raw, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) {
            return new JsonObject();
        }
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            JsonObject form = new JsonObject();
            for (Map.Entry<String, String> field : decodePairs(s, new LinkedHashMap<>()).entrySet()) {
                String v = field.getValue();
                form.add(field.getKey(), v.startsWith("{") || v.startsWith("[") ? new JsonParser().parse(v) : new JsonPrimitive(v));
            }
            return form;
        }
        try {
            JsonElement e = new JsonParser().parse(s);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Router.Refusal(400, "The request body is not a JSON object.");
    }

    /** A text field of the JSON body, or null. */
    String field(String name) throws Router.Refusal {
        JsonElement e = json().get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
