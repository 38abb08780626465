/*
 * Covers profile editing through EditProfileActivity: loading the form from the server and saving
 * it, saving after the profile failed to load, and setting the picture from the avatar list or an
 * uploaded photo. Accounts come from AccountSteps, and each result is checked on the server
 * through AccountSteps.serverProfile with the user's uid. Country and state spinners depend on
 * each other, so the first test waits for states to load before acting and again after changing
 * the country. Picture uploads go through GroupSteps.pickFromGallery, and the size limit is
 * checked with a 7 MiB byte array.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.obdarel.looparabia.activities.DashboardActivity;
import com.obdarel.looparabia.activities.EditProfileActivity;
import com.obdarel.looparabia.network.service.NetworkRequest;
import com.obdarel.looparabia.util.AppSharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/** Jobs 13 and 14: edit the profile; the picture from the avatar list or an uploaded photo. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest extends StubServerTest {
    /** A signed-up user logged in through the login screen; returns the uid. */
    private static String loggedIn() throws Exception {
        String mail = AccountSteps.signedUp("secret123");
        AccountSteps.logIn(mail, "secret123");
        // The uid is read from the preferences that the login filled, and is later used to fetch
        // the server's copy of the profile.
        return AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, null);
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theFormFillsFromTheServerCountriesThenStatesLoadAndSaveSendsIt() throws Exception {
        String mail = AccountSteps.signedUp("secret123");
        String uid = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                AccountSteps.logIn(mail, "secret123")).setup().get();
        shadowOf(dashboard).clickMenuItem(R.id.action_profile);
        // awaitStarted yields the intent the menu click started, and the edit screen is built from
        // it.
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class,
                StubServerProcess.awaitStarted(dashboard)).setup().get();
        Spinner countries = screen.findViewById(R.id.sp_country);
        Spinner states = screen.findViewById(R.id.sp_emirates);
        // The states adapter is set last, once the profile and its country are in, so this wait
        // covers the whole form.
        StubServerProcess.await(() -> states.getAdapter() != null);

        assertEquals("Test User", text(screen, R.id.edt_full_name));
        assertEquals(mail, text(screen, R.id.edt_email));
        assertEquals("Male", text(screen, R.id.edt_gender));
        // The date is shown as year-month-day; the check below shows it is sent as month/day/year,
        // 2001-03-15 becoming 03/15/2001.
        assertEquals("2001-03-15", text(screen, R.id.edt_date_of_birth));
        assertEquals(3, countries.getCount());
        assertEquals(3, states.getCount());
        countries.setSelection(1);
        // Choosing another country reloads the states: from 3 entries to 2 for the country at
        // index 1.
        StubServerProcess.await(() -> states.getCount() == 2);
        states.setSelection(1);
        ((EditText) screen.findViewById(R.id.et_mobile)).setText("0501234567");
        screen.findViewById(R.id.btn_update_profile).performClick();

        assertEquals("Profile updated successfully.", AccountSteps.dialogMessage());
        JSONObject profile = AccountSteps.serverProfile(uid);
        // The server stores the ids of the chosen country and state rather than their names.
        assertEquals("52", profile.getString("user_country"));
        assertEquals("522", profile.getString("state"));
        assertEquals("0501234567", profile.getString("mobile_number"));
        assertEquals("03/15/2001", profile.getString("dob"));
    }

    @Test
    public void whenTheProfileCouldNotLoadSaveStillSendsTheForm() throws Exception {
        AccountSteps.logInSession();
        EditProfileActivity screen;
        // The server is out of reach as the screen opens: no profile, so no countries or states.
        StubServerProcess.stop();
        try {
            screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
            StubServerProcess.await(() -> AccountSteps.dialogText().equals(NetworkRequest.MESSAGE_NO_INTERNET_CONNECTION));
        } finally {
            StubServerProcess.start();
        }
        String uid = AccountSteps.logInSession(); // the restarted server starts empty: the account again
        ((EditText) screen.findViewById(R.id.edt_full_name)).setText("Sara Test");
        ((EditText) screen.findViewById(R.id.edt_email)).setText("sara" + System.nanoTime() + "@example.com");
        ((EditText) screen.findViewById(R.id.edt_gender)).setText("Female");
        ((EditText) screen.findViewById(R.id.edt_date_of_birth)).setText("2002-04-20");
        // Saving still works with a form filled by hand, without the profile, countries or states
        // that failed to load.
        screen.findViewById(R.id.btn_update_profile).performClick();

        AccountSteps.awaitDialog("Profile updated successfully.");
        assertEquals("Sara Test", AccountSteps.serverProfile(uid).getString("full_name"));
    }

    @Test
    public void aPickedAvatarBecomesTheProfilePicture() throws Exception {
        String uid = loggedIn();
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.cb_choose_avtar)).setChecked(true);
        RecyclerView avatars = screen.findViewById(R.id.rv_avtar);
        // The avatar list has four entries; the measure and layout calls give their rows view
        // holders before position 1 is clicked.
        StubServerProcess.await(() -> avatars.getAdapter().getItemCount() == 4);
        avatars.measure(0, 0);
        avatars.layout(0, 0, 2000, 300);
        avatars.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_avtar).performClick();

        assertEquals(screen.getString(R.string.profile_picture_updated), AccountSteps.dialogMessage());
        // The second avatar's URL becomes the profile's picture.
        assertEquals("https://www.newsportal.example/loop/sites/default/files/avatars/fox.png",
                AccountSteps.serverProfile(uid).getString("pictureURL"));
    }

    @Test
    public void anUploadedPhotoBecomesTheProfilePicture() throws Exception {
        String uid = loggedIn();
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        GroupSteps.pickFromGallery(screen, R.id.img_layout, GroupSteps.PHOTO);

        assertEquals(screen.getString(R.string.profile_picture_updated), AccountSteps.dialogMessage());
        String picture = AccountSteps.serverProfile(uid).getString("pictureURL");
        // Uploads are stored under the uploads path, and the file read back must equal the picked
        // bytes.
        assertTrue(picture, picture.startsWith("https://www.newsportal.example/loop/sites/default/files/uploads/"));
        try (InputStream stored = new URL(picture).openStream()) {
            assertArrayEquals(GroupSteps.PHOTO, stored.readAllBytes());
        }
    }

    @Test
    public void aPhotoOver6MbIsRefused() throws Exception {
        String uid = loggedIn();
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // 7 * 1024 * 1024 is 7,340,032 bytes, above the 6 MiB limit of 6,291,456.
        GroupSteps.pickFromGallery(screen, R.id.img_layout, new byte[7 * 1024 * 1024]);

        assertEquals(screen.getString(R.string.image_size_too_large), ShadowToast.getTextOfLatestToast());
        // Half a second gives a stray upload time to reach the server before checking that the
        // picture stayed empty.
        StubServerProcess.idleFor(500);
        assertEquals("", AccountSteps.serverProfile(uid).getString("pictureURL"));
    }
}
