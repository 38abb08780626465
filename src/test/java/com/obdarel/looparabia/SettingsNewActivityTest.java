/*
 * Works the settings screen through its rows. tap finds the visible TextView with the given text,
 * clicks its nearest clickable ancestor and drains the main looper, so that dialogs and started
 * activities exist before the test checks for them; choose then clicks an item in the first
 * ListView of the dialog shown last. The tests check that the dashboard's menu opens the screen,
 * that each choice changes its label, that each page row starts its activity with the expected
 * extra, and that logout ends the session but keeps the push token.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarel.looparabia.activities.ChangePasswordActivity;
import com.obdarel.looparabia.activities.DashboardActivity;
import com.obdarel.looparabia.activities.HtmlLoadingActivity;
import com.obdarel.looparabia.activities.SettingsNewActivity;
import com.obdarel.looparabia.activities.SplashScreenActivity;
import com.obdarel.looparabia.util.AppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Job 37: Settings from the dashboard's menu; its choices, pages and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsNewActivityTest extends StubServerTest {
    /** Taps the row that shows this text. */
    private static void tap(SettingsNewActivity a, String text) {
        // The text is matched ignoring case, and the click goes to the nearest ancestor that has a
        // click listener, since the label itself may have none.
        Reader.clickRow(Reader.text(a, text));
        // Runs the work that the click posted, so the dialog or intent is there before the caller
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item at this position in the list dialog shown last. */
    private static void choose(int position) {
        // Searches the dialog's own window, not the activity's, and only its visible views.
        View list = Reader.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView).get(0);
        ((ListView) list).performItemClick(null, position, position);
    }

    @Test
    public void theDashboardMenuOpensIt() throws Exception {
        // Settings is reached from a signed-up, logged-in account's dashboard.
        AccountSteps.logIn(AccountSteps.signedUp("secret123"), "secret123");
        DashboardActivity dashboard = StubServerProcess.launch(DashboardActivity.class, null).get();
        // A bare menu item with the settings id, so no inflated menu is needed.
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(SettingsNewActivity.class.getName(), StubServerProcess.awaitStarted(dashboard).getComponent().getClassName());
    }

    @Test
    public void itsChoicesAndPages() throws Exception {
        SettingsNewActivity a = StubServerProcess.launch(SettingsNewActivity.class, null).get();
        // The notification row shows "enabled" first; one tap switches the TextSwitcher's current
        // view to "disabled".
        tap(a, a.getString(R.string.enabled));
        assertEquals(a.getString(R.string.disabled), ((TextView) ((android.widget.TextSwitcher)
                a.findViewById(R.id.text_switcher_notification)).getCurrentView()).getText().toString());
        tap(a, a.getString(R.string.select_theme));
        // Position 1 of the theme dialog is night mode, and the row's label then shows it.
        choose(1);
        assertEquals(a.getString(R.string.night_mode), ((TextView) a.findViewById(R.id.txt_select_theme)).getText().toString());
        tap(a, a.getString(R.string.select_text_size));
        // Position 2 of the text-size dialog is the large size.
        choose(2);
        assertEquals(a.getString(R.string.large_text_size), ((TextView) a.findViewById(R.id.txt_text_size)).getText().toString());

        tap(a, a.getString(R.string.change_password));
        // getNextStartedActivity takes each intent off the queue, so every later check sees only
        // the intent from its own tap.
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Each pair is a string resource's name and the page slug its row must send.
        String[][] pages = {{"advertise_with_us", "advertise-with-us"}, {"contact_us", "contact-us"},
                {"about_us", "about-us"}, {"meet_the_team", "meet-the-team"}};
        for (String[] page : pages) {
            // The row's text is looked up by resource name, so the array holds names rather than
            // ids.
            tap(a, a.getString(a.getResources().getIdentifier(page[0], "string", a.getPackageName())));
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(HtmlLoadingActivity.class.getName(), next.getComponent().getClassName());
            // The slug travels in "key_param_one" to the page-loading screen.
            assertEquals(page[1], next.getStringExtra("key_param_one"));
        }
        tap(a, a.getString(R.string.share_this_app));
        // Sharing opens the store page for the app's package.
        assertEquals("market://details?id=com.obdarel.looparabia", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void logoutReturnsToSplashWithTheSessionGone() throws Exception {
        AccountSteps.logIn(AccountSteps.signedUp("secret123"), "secret123");
        // Stored before logout, so the last assert can show that logout leaves it in place.
        AppSharedPreference.getInstance().putString("fcm_token", "push-1");
        SettingsNewActivity a = StubServerProcess.launch(SettingsNewActivity.class, null).get();
        // The logout row first asks for confirmation in an AlertDialog.
        tap(a, a.getString(R.string.logout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's work run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SplashScreenActivity.class.getName(), StubServerProcess.awaitStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The logged-in flag and the user token are both gone after logout.
        assertFalse(AppSharedPreference.getInstance().getBoolean("user_logged_in", false));
        assertEquals(null, AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null));
        // The push token survives logout, unchanged from the value stored above.
        assertEquals("push-1", AppSharedPreference.getInstance().getString("fcm_token", ""));
    }
}
