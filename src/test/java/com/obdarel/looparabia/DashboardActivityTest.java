/*
 * Drives the phone dashboard under Robolectric against the server run by StubServerProcess. It
 * checks the tab titles, the order of row view types in the home feed, which toolbar menu items
 * show for logged-out and logged-in users, and what logout removes or keeps. Each test goes
 * through open, which writes a user and the logged-in flag into AppSharedPreference before
 * launching, so that state is in place when the activity starts. Menu actions are fired on the
 * toolbar's menu returned by menu, and the started intents are read back through the activity's
 * shadow.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import com.obdarel.looparabia.activities.DashboardActivity;
import com.obdarel.looparabia.activities.EditProfileActivity;
import com.obdarel.looparabia.activities.SearchResultsActivity;
import com.obdarel.looparabia.activities.SplashScreenActivity;
import com.obdarel.looparabia.fragments.DashboardFragment;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.network.interfaces.PersistentCookieStore;
import com.obdarel.looparabia.util.AppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The phone dashboard: its tabs and home feed, the toolbar menu, and logout. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest extends StubServerTest {
    /** Opens the dashboard for a registered device (as Splash leaves it), logged in or not. */
    private static DashboardActivity open(boolean loggedIn) {
        User user = new User();
        // System.nanoTime makes the uid differ from one call to the next, so a user saved by an
        // earlier test is not reused.
        user.setUid("uid-" + System.nanoTime());
        AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_USER_ID, user.getUid());
        AppSharedPreference.getInstance().saveUser(user);
        // The flag is written before the launch; the two menu tests show that the account item's
        // visibility follows it.
        AppSharedPreference.getInstance().putBoolean("user_logged_in", loggedIn);
        DashboardActivity activity = StubServerProcess.launch(DashboardActivity.class, null).get();
        // Draining the main looper runs whatever the launch posted before the caller starts
        // looking up views and menu items.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Menu menu(DashboardActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void showsTheFiveTabsAndTheHomeFeedRows() throws Exception {
        DashboardActivity activity = open(false);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab carries a custom TextView, and its text is lowercased so the comparison
            // does not depend on how the titles are cased.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString().toLowerCase());
        }
        assertEquals(Arrays.asList("news", "photos", "videos", "more", "pastime"), titles);

        RecyclerView feed = Reader.fragment(activity, DashboardFragment.class).getView().findViewById(R.id.list_dashboard);
        RecyclerView.Adapter<?> rows = feed.getAdapter();
        // The adapter fills only after the server answers, so the test polls until it reports rows
        // before reading their types.
        StubServerProcess.await(() -> rows.getItemCount() > 0);
        // The seed's feed: main sliders, 2 top sliders, the sponsored ad, 2 currently looping,
        // videos, today's poll, photos, most popular.
        List<Integer> kinds = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            kinds.add(rows.getItemViewType(i));
        }
        // Read against the list above: the main sliders are 0, the two top sliders 1 and 1, the ad
        // 3, the two looping items 4 and 4, then 5, 7, 8 and 9; types 2 and 6 do not occur in this
        // feed.
        assertEquals(Arrays.asList(0, 1, 1, 3, 4, 4, 5, 7, 8, 9), kinds);
    }

    @Test
    public void loggedOutTheAccountMenuIsHidden() {
        Menu menu = menu(open(false));
        // Logged out, the account item is hidden while search stays visible.
        assertFalse(menu.findItem(R.id.action_account).isVisible());
        assertTrue(menu.findItem(R.id.action_search).isVisible());
    }

    @Test
    public void loggedInTheMenuOffersProfileAndLogoutAndSearchOpensSearch() throws Exception {
        DashboardActivity activity = open(true);
        Menu menu = menu(activity);
        assertTrue(menu.findItem(R.id.action_account).isVisible());
        Menu account = menu.findItem(R.id.action_account).getSubMenu();
        // Profile and logout sit in the account item's submenu, not on the toolbar itself.
        assertTrue(account.findItem(R.id.action_profile).isVisible() && account.findItem(R.id.action_logout).isVisible());

        // getNextStartedActivity removes the intent it returns, so the check after the profile
        // action sees only the profile intent, not the search one.
        menu.performIdentifierAction(R.id.action_search, 0);
        assertEquals(SearchResultsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.action_profile, 0);
        assertEquals(EditProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionKeepsThePushTokenAndReturnsToSplash() throws Exception {
        AppSharedPreference prefs = AppSharedPreference.getInstance();
        // Both values are written before opening so that logout has one key it should keep and one
        // it should remove.
        prefs.putString("fcm_token", "token-1");
        prefs.putString(AppSharedPreference.KEY_USER_TOKEN, "csrf");
        DashboardActivity activity = open(true);
        // The cookie goes in through one PersistentCookieStore, and the final check reads through
        // a second new one, so emptiness is not just a single object's in-memory state.
        new PersistentCookieStore(activity).add(URI.create("https://www.newsportal.example/"), new HttpCookie("SESS1", "abc"));

        menu(activity).performIdentifierAction(R.id.action_logout, 0);
        // Logout first asks for confirmation; pressing the positive button of the latest dialog
        // confirms it, and idling the looper lets the logout work finish before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SplashScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(prefs.getBoolean("user_logged_in", false));
        assertNull(prefs.getUser());
        // The empty default means a removed key and an empty stored value both pass this check.
        assertEquals("", prefs.getString(AppSharedPreference.KEY_USER_ID, ""));
        assertNull(prefs.getString(AppSharedPreference.KEY_USER_TOKEN, null));
        assertEquals("token-1", prefs.getString("fcm_token", ""));
        assertTrue(new PersistentCookieStore(activity).getCookies().isEmpty());
    }
}
