/*
 * Checks the change-password screen against the stub server for a logged-in user: the right
 * current password swaps in the new one, and a wrong one leaves the account unchanged. Each test
 * signs up and logs in a fresh account first, then uses `change` to fill and submit the form.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obdarel.looparabia.activities.ChangePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 12: a logged-in user changes the password, on the screen Settings opens (SettingsNewActivityTest
 * checks that Settings opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest extends StubServerTest {
    /**
     * Builds a new screen, types the current and new passwords and presses the button. The screen
     * is returned only so the caller can read its string resources.
     */
    private static ChangePasswordActivity change(String current, String next) {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_old_pwd)).setText(current);
        ((EditText) screen.findViewById(R.id.edt_new_pwd)).setText(next);
        screen.findViewById(R.id.btn_change_pwd).performClick();
        return screen;
    }

    @Test
    public void theNewPasswordReplacesTheOld() throws Exception {
        String mail = AccountSteps.signedUp("secret123");
        AccountSteps.logIn(mail, "secret123");
        ChangePasswordActivity screen = change("secret123", "newer4567");

        assertEquals(screen.getString(R.string.alert_change_pwd_success), AccountSteps.dialogMessage());
        assertTrue(AccountSteps.serverLogin(mail, "newer4567").getBoolean("success"));
        // The old password must now fail with the server's exact login error, not merely with
        // success false.
        assertEquals("Wrong username or password.", AccountSteps.serverLogin(mail, "secret123").getString("error"));
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() throws Exception {
        String mail = AccountSteps.signedUp("secret123");
        AccountSteps.logIn(mail, "secret123");
        change("guess1234", "newer4567");

        assertEquals("The current password is not correct.", AccountSteps.dialogMessage());
        // After the refusal the original password still logs in, so the failed request changed
        // nothing on the server.
        assertTrue(AccountSteps.serverLogin(mail, "secret123").getBoolean("success"));
    }
}
