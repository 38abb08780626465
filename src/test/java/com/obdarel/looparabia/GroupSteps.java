package com.obdarel.looparabia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdarel.looparabia.model.LoopGroupData;
import com.obdarel.looparabia.util.AppSharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/** Steps the group and form tests share: a logged-in user, a group made on the stand-in, a picture picked. */
final class GroupSteps {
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
        return AccountSteps.postWithSessionToken("create_group.json", body).getJSONObject("data").getString("nid");
    }

    /** Uploads PHOTO as the app's MultipartRequest does; returns its fid. */
    static String upload() throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(AccountSteps.API + "file/create_raw.json").openConnection();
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
        JSONObject reply = AccountSteps.call("GET", AccountSteps.API + "fetch_group/" + nid + ".json", null);
        return reply.has("data") ? new Gson().fromJson(reply.getJSONObject("data").toString(), LoopGroupData.class) : null;
    }

    /**
     * Picks a picture from a gallery app through the picker that this view of the screen opens.
     * FileProvider keeps the folders of its first use, and each test has its own app folders.
     */
    static void pickFromGallery(Activity screen, int pickerView, byte[] picture) throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        screen.findViewById(pickerView).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://com.example.gallery/pictures/" + System.nanoTime());
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
