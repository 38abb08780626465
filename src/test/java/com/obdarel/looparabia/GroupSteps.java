package com.obdarel.looparabia;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.obdarel.looparabia.model.LoopGroupData;
import com.obdarel.looparabia.network.interfaces.Callback;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.NetworkRequest;
import com.obdarel.looparabia.util.AppSharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

/** Steps the group tests share: a logged-in user, a group made on the stand-in, lists laid out. */
final class GroupSteps {
    static final String API = AccountSteps.API;
    /** A 1 × 1 PNG. */
    static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private GroupSteps() {
    }

    /** A new user logged in through the login screen; returns the e-mail. */
    static String loggedIn() throws Exception {
        String mail = AccountSteps.signedUp("secret123");
        AccountSteps.logIn(mail, "secret123");
        return mail;
    }

    /** The logged-in user's new group with one participant; returns its nid. */
    static String newGroup(String title, String participant) throws Exception {
        JSONObject body = new JSONObject().put("title", title).put("group_description", "About " + title)
                .put("group_image", Integer.parseInt(upload()))
                .put("group_participant", new JSONArray().put(participant))
                .put("group_admin", new JSONArray().put(AppSharedPreference.getInstance().getUser().getMail()));
        return post("create_group.json", body).getJSONObject("data").getString("nid");
    }

    /** Uploads PHOTO as the app's MultipartRequest does; returns its fid. */
    static String upload() throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(API + "file/create_raw.json").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xyz");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--xyz\r\nContent-Disposition: form-data; name=\"files[file_1]\"; filename=\"g.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(PHOTO);
            out.write("\r\n--xyz--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(reply).getJSONArray("data").getJSONObject(0).getString("fid");
    }

    /** The group as the server has it now (fetch_group), as the app reads it. */
    static LoopGroupData group(String nid) throws Exception {
        JSONObject reply = AccountSteps.call("GET", API + "fetch_group/" + nid + ".json", null);
        return reply.has("data") ? new Gson().fromJson(reply.getJSONObject("data").toString(), LoopGroupData.class) : null;
    }

    /** A POST with the logged-in user's X-CSRF-TOKEN: the reply, or {"error": <text>}. */
    static JSONObject post(String path, JSONObject body) throws Exception {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-CSRF-TOKEN", AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null));
        JSONObject[] reply = new JSONObject[1];
        NetworkRequest.getInstance().postJsonRequest(API + path, body.toString(), headers, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                reply[0] = response;
            }

            @Override
            public void onErrorResponse(WeResponse response) {
                try {
                    reply[0] = new JSONObject().put("error", response.getMessage());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        StubServerProcess.await(() -> reply[0] != null);
        return reply[0];
    }

    /** Lays a list out on a tall screen, so that all its rows are bound. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
