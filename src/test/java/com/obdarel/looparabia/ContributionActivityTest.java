/*
 * Checks article contributions for a logged-in user against the stub server. The contribute web
 * page must hand off to ContributionActivity. A submitted article must appear under "mine" as
 * pending, with its photos, category and video thumbnail stored. A retry after a lapsed session
 * must not upload photos twice. Leaving during upload must not crash, and the fifth photo must be
 * refused. `fill` builds a complete form with one photo and the second category, and `stored`
 * reads back the newest contribution the server keeps for the user.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.obdarel.looparabia.activities.HtmlLoadingActivity;
import com.obdarel.looparabia.activities.contributions.ContributionActivity;
import com.obdarel.looparabia.activities.contributions.MyContributionFragment;
import com.obdarel.looparabia.network.interfaces.PersistentCookieStore;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.JavaScriptInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/** Job 36: the contribute page opens the form; propose an article; my contributions with their status. */
@RunWith(RobolectricTestRunner.class)
public class ContributionActivityTest extends StubServerTest {
    private static ContributionActivity loggedInForm() throws Exception {
        AccountSteps.logIn(AccountSteps.signedUp("secret123"), "secret123");
        // The half-second idle lets the form finish its startup work before fields are filled.
        ContributionActivity a = StubServerProcess.launch(ContributionActivity.class, null).get();
        StubServerProcess.idleFor(500);
        return a;
    }

    /** Picks a photo in the form's chooser, as the gallery would hand it back. */
    private static void pickPhoto(ContributionActivity a) throws Exception {
        GroupSteps.pickFromGallery(a, R.id.btn_upload_image, new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
    }

    private static void fill(ContributionActivity a, String headline) throws Exception {
        ((EditText) a.findViewById(R.id.edt_article_headline)).setText(headline);
        ((EditText) a.findViewById(R.id.edt_body_copy)).setText("What happened at school.");
        // The category field opens a list dialog. Clicking position 1 picks its second entry,
        // which the server later reports as category "2".
        a.findViewById(R.id.edt_category).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Every filled form already carries one photo, so a test that picks another has two.
        pickPhoto(a);
    }

    private static RecyclerView myContributions(ContributionActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyContributionFragment) {
                return (RecyclerView) f.getView().findViewById(R.id.list);
            }
        }
        // Failing with an AssertionError when no fragment is found gives a clear test failure
        // instead of a null pointer.
        throw new AssertionError("no list");
    }

    /** The logged-in user's contributions, as the server lists them. */
    private static JSONObject stored() throws Exception {
        // The empty default turns a missing user id into an empty uid parameter in the query.
        String uid = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, "");
        return AccountSteps.call("GET", AccountSteps.API + "user_proposed_article_mobile.json?uid=" + uid + "&mobile=1", null)
                .getJSONObject("data").getJSONArray("contribution_list").getJSONObject(0);
    }

    @Test
    @Config(shadows = TabletDashboardActivityTest.WebViewDebugging.class)
    public void theContributePageOpensTheForm() throws Exception {
        HtmlLoadingActivity page = StubServerProcess.launch(HtmlLoadingActivity.class,
                new Intent().putExtra("key_param_one", "contribution")).get();
        WebView web = (WebView) Reader.all(Reader.root(page), v -> v instanceof WebView).get(0);
        assertEquals("https://www.campusweekly.example/dynamic_html/contribute.html", shadowOf(web).getLastLoadedUrl());
        assertFalse("not a debuggable build", TabletDashboardActivityTest.WebViewDebugging.enabled);
        // The bridge method is called directly with the page activity, and it must start
        // ContributionActivity.
        new JavaScriptInterface(page).openContribution();
        assertEquals(ContributionActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProposedArticleShowsInMineAsPending() throws Exception {
        ContributionActivity a = loggedInForm();
        fill(a, "Our football final");
        // This is the second photo, as `fill` picked one, so two images are expected on the
        // server.
        pickPhoto(a);
        ((EditText) a.findViewById(R.id.edt_video_link)).setText("https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        // Adding the video link is what stores the thumbnail URL checked below. The video id from
        // the link appears in that URL.
        a.findViewById(R.id.btn_upload_video).performClick();
        a.findViewById(R.id.btn_save_details).performClick();
        assertEquals("Article submitted successfully", AccountSteps.dialogMessage());
        AccountSteps.pressOk();
        StubServerProcess.await(() -> myContributions(a).getAdapter().getItemCount() == 1);
        // After the submit is confirmed, the pager is expected on page 0, the "mine" list.
        assertEquals(0, a.getmViewPager().getCurrentItem());
        Reader.layout(a);
        assertNotNull(Reader.text(a, "Our football final"));
        assertNotNull(Reader.text(a, "Pending"));
        JSONObject c = stored();
        assertEquals(2, c.getJSONArray("image").length());
        assertEquals("2", c.getString("category"));
        assertEquals("http://img.youtube.com/vi/dQw4w9WgXcQ/0.jpg", c.getJSONArray("youtube").getString(0));
    }

    @Test
    public void aRetrySendsItsPhotosOnce() throws Exception {
        ContributionActivity a = loggedInForm();
        String token = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null);
        // The session lapses: a stale token and no cookies.
        AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_USER_TOKEN, "stale");
        new PersistentCookieStore(a).removeAll();
        CookieHandler.setDefault(new CookieManager(new PersistentCookieStore(a), CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        fill(a, "Second try");
        a.findViewById(R.id.btn_save_details).performClick();
        assertEquals("Please log in to propose an article.", AccountSteps.dialogMessage());
        AccountSteps.pressOk();

        // Restoring the real token lets the same form be sent again with no new photo picked.
        AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_USER_TOKEN, token);
        a.findViewById(R.id.btn_save_details).performClick();
        StubServerProcess.await(() -> "Article submitted successfully".equals(AccountSteps.dialogMessage()));
        // The form holds one photo. A count of 1 shows that the refused attempt did not leave an
        // extra copy stored.
        assertEquals(1, stored().getJSONArray("image").length());
    }

    /** The user goes back while the photos upload: their answer reaches a form no longer shown. */
    @Test
    public void leavingWhilePhotosUploadIsQuiet() throws Exception {
        AccountSteps.logIn(AccountSteps.signedUp("secret123"), "secret123");
        ActivityController<ContributionActivity> c = Robolectric.buildActivity(ContributionActivity.class).setup();
        StubServerProcess.idleFor(500);
        fill(c.get(), "Left behind");
        // Submitting starts the photo uploads, and the activity is then backed out and destroyed
        // before they answer.
        c.get().findViewById(R.id.btn_save_details).performClick();
        c.get().onBackPressed();
        c.pause().stop().destroy();
        // The idle lets those answers arrive after destroy. The test passes if nothing throws.
        StubServerProcess.idleFor(1500);
    }

    @Test
    public void aFifthPhotoIsRefused() throws Exception {
        ContributionActivity a = loggedInForm();
        // Four picks fill the form's limit of four photos.
        for (int i = 0; i < 4; i++) {
            pickPhoto(a);
        }
        // Drains the chooser intents already recorded so the assertNull below sees only what the
        // fifth click starts.
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
            // what the login screen started before
        }
        a.findViewById(R.id.btn_upload_image).performClick();
        assertEquals("Error Max 4 image links allowed", ShadowToast.getTextOfLatestToast());
        // The refused click must not open the gallery chooser.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        RecyclerView photos = (RecyclerView) a.findViewById(R.id.recycler_photo_preview);
        assertEquals(4, photos.getAdapter().getItemCount());
    }
}
