/*
 * Checks the login screen end to end against the stub server. Each test signs up an account, opens
 * the login screen with or without a calling intent, and triggers login by keyboard action, button
 * or Skip. It then inspects AppSharedPreference, the cookie store and which activity was started.
 * Together the tests show which preference keys a successful login must fill, and that a failed
 * login leaves user_logged_in false.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obdarel.looparabia.activities.DashboardActivity;
import com.obdarel.looparabia.activities.LoginActivity;
import com.obdarel.looparabia.network.interfaces.PersistentCookieStore;
import com.obdarel.looparabia.util.AppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: log in with e-mail and password, then the dashboard or back to the asking screen; Skip. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StubServerTest {
    @Test
    public void theKeyboardsDoneLogsInStoresTheSessionAndOpensTheDashboard() throws Exception {
        String mail = AccountSteps.signedUp("secret123");
        // Read straight after sign-up, so the test can show that login keeps the same user id.
        String uid = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, null);
        LoginActivity login = AccountSteps.loginScreen(null, mail, "secret123");

        // What a keyboard sends from its action key: the field's own action id when it labels one.
        EditText password = login.findViewById(R.id.edt_pwd);
        EditorInfo info = new EditorInfo();
        password.onCreateInputConnection(info)
                .performEditorAction(info.actionLabel != null ? info.actionId : info.imeOptions & EditorInfo.IME_MASK_ACTION);

        assertEquals(DashboardActivity.class.getName(), StubServerProcess.awaitStarted(login).getComponent().getClassName());
        AppSharedPreference prefs = AppSharedPreference.getInstance();
        assertTrue(prefs.getBoolean("user_logged_in", false));
        assertEquals(uid, prefs.getString(AppSharedPreference.KEY_USER_ID, null));
        assertEquals(mail, prefs.getUser().getMail());
        // Only non-emptiness is checked, since the token's value comes from the server.
        assertFalse(prefs.getString(AppSharedPreference.KEY_USER_TOKEN, "").isEmpty());
        // The login reply's session cookie is kept for the next requests.
        String session = prefs.getString("session_name", null) + "=" + prefs.getString("session_id", null);
        // The stored cookies must contain the name=value pair saved in preferences, e.g.
        // "SESSabc=123".
        assertTrue(new PersistentCookieStore(login).getCookies().toString().contains(session));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        String mail = AccountSteps.signedUp("secret123");
        LoginActivity login = AccountSteps.loginScreen(null, mail, "wrong1234");
        login.findViewById(R.id.btn_login).performClick();

        assertEquals("Wrong username or password.", AccountSteps.dialogMessage());
        assertFalse(AppSharedPreference.getInstance().getBoolean("user_logged_in", false));
        // After the error the screen stays open, so the user can try again.
        assertFalse(login.isFinishing());
    }

    @Test
    public void askedByAScreenItGoesBackThere() throws Exception {
        String mail = AccountSteps.signedUp("secret123");
        // as the article page's comment form opens it
        Intent asked = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("Tag", "Comments");
        LoginActivity login = AccountSteps.loginScreen(asked, mail, "secret123");
        login.findViewById(R.id.btn_login).performClick();

        // With the Tag extra the screen returns to its caller, so the test waits for it to finish
        // instead of waiting for a started activity.
        StubServerProcess.await(login::isFinishing);
        assertTrue(AppSharedPreference.getInstance().getBoolean("user_logged_in", false));
        // In that case no dashboard or other activity is started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void skipGoesOnWithTheDevicesAccount() throws Exception {
        // newDevice yields the uid of the device's account, and Skip must keep that uid on the
        // stored user.
        String uid = AccountSteps.newDevice();
        LoginActivity login = AccountSteps.loginScreen(null);
        login.findViewById(R.id.tv_skip).performClick();

        assertEquals(DashboardActivity.class.getName(), StubServerProcess.awaitStarted(login).getComponent().getClassName());
        // the home feed asks for app_homepage_articles/<this uid>.json
        assertEquals(uid, AppSharedPreference.getInstance().getUser().getUid());
        // Skipping leaves user_logged_in false even though a user record is stored.
        assertFalse(AppSharedPreference.getInstance().getBoolean("user_logged_in", false));
    }
}
