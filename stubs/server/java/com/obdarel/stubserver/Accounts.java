/*
 * Part of the stand-in backend (see StubServer): accounts and sessions. Sign-up puts the user's
 * details on the device's account (the one updateDevice gave); login checks the e-mail (or name)
 * and password and opens a session: a session id, sent back as the cookie <session_name>=<sessid>,
 * and a CSRF token. Social login finds the account of a provider's identifier, or creates one.
 * Forgot password answers only for a known e-mail; change password needs the session and the
 * current password.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

final class Accounts {
    /** The session cookie's name, as a Drupal site names it (SESS + a hash). */
    static final String SESSION_NAME = "SESS2f4e7c1a";
    /** The fields the app may set on its account and reads back. */
    static final String[] FIELDS = {"name", "mail", "full_name", "gender", "mobile_number", "landline_number",
            "school_college_name", "bio", "user_country", "state"};

    private Accounts() {
    }

    static void register(Router router, Store store) {
        // PUT app_user/<device uid>.json?mobile=1 with {mail, name, pass, dob (dd/MM/yyyy), gender, full_name}
        router.on("PUT", "/loop/api/app_user/([^/]+)\\.json", req -> {
            JsonObject body = req.json();
            String mail = text(body, "mail");
            String pass = text(body, "pass");
            if (mail.isEmpty() || pass.isEmpty()) {
                throw new Router.Refusal(406, "The e-mail address and the password are required.");
            }
            synchronized (store) {
                JsonObject user = user(store, req.group(1));
                if (user.has("pass")) {
                    throw new Router.Refusal(406, "This device's account is already registered.");
                }
                checkMailFree(store, mail, null);
                save(user, body);
                user.addProperty("pass", pass);
                JsonObject data = new JsonObject();
                data.add("user", view(user));
                return Store.ok(data);
            }
        });

        // POST user/login.json?mobile=1 with {username, password}: token, sessid, session_name, user
        router.on("POST", "/loop/api/user/login\\.json", req -> {
            String username = req.field("username");
            String password = req.field("password");
            synchronized (store) {
                for (JsonObject user : store.users.values()) {
                    boolean named = username != null && (username.equalsIgnoreCase(text(user, "mail"))
                            || username.equalsIgnoreCase(text(user, "name")));
                    if (named && user.has("pass") && text(user, "pass").equals(password)) {
                        return openSession(store, req, user);
                    }
                }
            }
            throw new Router.Refusal(401, "Wrong username or password.");
        });

        // POST hybridauth/app_login.json?mobile=1 with {"profile": {uid, email, name, provider,
        // identifier, full_name, photoURL}}: as login
        router.on("POST", "/loop/api/hybridauth/app_login\\.json", req -> {
            JsonElement p = req.json().get("profile");
            JsonObject profile = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
            String provider = text(profile, "provider");
            String identifier = text(profile, "identifier");
            if (provider.isEmpty() || identifier.isEmpty()) {
                throw new Router.Refusal(406, "The sign-in provider and the identifier are required.");
            }
            synchronized (store) {
                String key = provider + ":" + identifier;
                String uid = store.identities.get(key);
                if (uid == null) {
                    uid = store.newId();
                    JsonObject user = new JsonObject();
                    user.addProperty("uid", uid);
                    user.addProperty("mail", text(profile, "email"));
                    user.addProperty("name", text(profile, "name"));
                    user.addProperty("full_name", text(profile, "full_name"));
                    user.addProperty("pictureURL", text(profile, "photoURL"));
                    store.users.put(uid, user);
                    store.identities.put(key, uid);
                }
                return openSession(store, req, store.users.get(uid));
            }
        });

        // POST user/request_new_password.json?mobile=1 with {"name": <e-mail>}
        router.on("POST", "/loop/api/user/request_new_password\\.json", req -> {
            String name = req.field("name");
            synchronized (store) {
                for (JsonObject user : store.users.values()) {
                    if (name != null && user.has("pass") && name.equalsIgnoreCase(text(user, "mail"))) {
                        System.out.println("password reset instructions for " + text(user, "mail"));
                        JsonObject data = new JsonObject();
                        data.addProperty("message", "Further instructions have been sent to your e-mail address.");
                        return Store.ok(data);
                    }
                }
            }
            throw new Router.Refusal(406, "Sorry, " + name + " is not recognized as a user name or an e-mail address.");
        });

        // POST change_password.json with {old_pwd, new_pwd (Base64 of the new one), cnf_pwd}, in a session
        router.on("POST", "/loop/api/change_password\\.json", req -> {
            JsonObject body = req.json();
            String newPwd;
            try {
                newPwd = new String(Base64.getMimeDecoder().decode(text(body, "new_pwd")), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new Router.Refusal(406, "The new password is not Base64 encoded.");
            }
            synchronized (store) {
                JsonObject user = store.users.get(sessionUid(store, req));
                if (user == null) {
                    throw new Router.Refusal(403, "Access denied for user anonymous.");
                }
                if (!text(user, "pass").equals(text(body, "old_pwd"))) {
                    throw new Router.Refusal(406, "The current password is not correct.");
                }
                if (newPwd.isEmpty() || !newPwd.equals(text(body, "cnf_pwd"))) {
                    throw new Router.Refusal(406, "The new password and its confirmation do not match.");
                }
                user.addProperty("pass", newPwd);
                return Store.ok(new JsonObject());
            }
        });
    }

    /**
     * A new session for the user: the reply the app reads, and the session cookie (no Max-Age,
     * so the app's cookie store keeps it as a plain name=value cookie).
     */
    private static JsonObject openSession(Store store, Req req, JsonObject user) {
        String sessid = UUID.randomUUID().toString().replace("-", "");
        String token = UUID.randomUUID().toString().replace("-", "");
        String uid = text(user, "uid");
        store.sessions.put(sessid, uid);
        store.tokens.put(token, uid);
        req.exchange.getResponseHeaders().add("Set-Cookie", SESSION_NAME + "=" + sessid + "; Path=/; HttpOnly");
        JsonObject data = new JsonObject();
        data.addProperty("sessid", sessid);
        data.addProperty("session_name", SESSION_NAME);
        data.addProperty("token", token);
        data.add("user", view(user));
        return Store.ok(data);
    }

    /** The uid of the request's session, by its cookie or else its X-CSRF-TOKEN; null without one. */
    static String sessionUid(Store store, Req req) {
        String cookies = req.header("Cookie");
        if (cookies != null) {
            for (String c : cookies.split("[;,]")) {
                String[] pair = c.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_NAME)) {
                    String uid = store.sessions.get(pair[1].replace("\"", ""));
                    if (uid != null) {
                        return uid;
                    }
                }
            }
        }
        String token = req.header("X-CSRF-TOKEN");
        return token == null ? null : store.tokens.get(token);
    }

    /** The account of a uid, or a 404 refusal. */
    static JsonObject user(Store store, String uid) throws Router.Refusal {
        JsonObject user = store.users.get(uid);
        if (user == null) {
            throw new Router.Refusal(404, "There is no user with ID " + uid + ".");
        }
        return user;
    }

    /** Refuses an e-mail address that another account (not exceptUid's) already has. */
    static void checkMailFree(Store store, String mail, String exceptUid) throws Router.Refusal {
        for (Map.Entry<String, JsonObject> e : store.users.entrySet()) {
            if (!e.getKey().equals(exceptUid) && mail.equalsIgnoreCase(text(e.getValue(), "mail"))) {
                throw new Router.Refusal(406, "The e-mail address " + mail + " is already taken.");
            }
        }
    }

    /**
     * Copies the account fields the body has onto the user. The date of birth is kept as
     * yyyy-MM-dd, from the sign-up's dd/MM/yyyy or the profile's "yyyy-MM-dd 00:00:00".
     */
    static void save(JsonObject user, JsonObject body) throws Router.Refusal {
        for (String f : FIELDS) {
            if (body.has(f) && !body.get(f).isJsonNull()) {
                user.addProperty(f, body.get(f).getAsString());
            }
        }
        String dob = text(body, "dob").trim();
        if (!dob.isEmpty()) {
            try {
                LocalDate date = dob.contains("/") ? LocalDate.parse(dob, DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                        : LocalDate.parse(dob.split(" ")[0]);
                user.addProperty("dob", date.toString());
            } catch (DateTimeParseException e) {
                throw new Router.Refusal(406, "The date of birth " + dob + " is not valid.");
            }
        }
    }

    /**
     * The account as the app reads it: no password, the date of birth as MM/dd/yyyy, and country
     * and state always present ("" when not chosen).
     */
    static JsonObject view(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", text(user, "uid"));
        for (String f : FIELDS) {
            o.addProperty(f, text(user, f));
        }
        String dob = text(user, "dob");
        o.addProperty("dob", dob.isEmpty() ? "" : LocalDate.parse(dob).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        o.addProperty("pictureURL", text(user, "pictureURL"));
        return o;
    }

    /** A text member of a JSON object, "" when absent or null. */
    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
