/*
 * Drives the forgot-password flow under Robolectric. sendFor opens the login screen, taps its
 * forgot-password link and builds the activity that tap started. It then fills the e-mail field
 * and presses send. Each test checks the dialog that the server's reply produces, one for a
 * signed-up address and one for an unknown address.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obdarel.looparabia.activities.ForgotPasswordActivity;
import com.obdarel.looparabia.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: from the login screen, an e-mail gets the password reset request. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest extends StubServerTest {
    private static ForgotPasswordActivity sendFor(String mail) throws Exception {
        LoginActivity login = AccountSteps.loginScreen(null);
        login.findViewById(R.id.tv_forgot_password).performClick();
        // The activity is built from the intent that the login screen started, so it receives
        // whatever extras the link put on it.
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class,
                StubServerProcess.awaitStarted(login)).setup().get();
        ((EditText) screen.findViewById(R.id.edt_email)).setText(mail);
        screen.findViewById(R.id.btn_send_pwd).performClick();
        return screen;
    }

    @Test
    public void aKnownEmailGetsTheResetRequest() throws Exception {
        ForgotPasswordActivity screen = sendFor(AccountSteps.signedUp("secret123"));

        assertEquals(screen.getString(R.string.alert_forgot_password), AccountSteps.dialogMessage());
        AccountSteps.pressOk();
        // Pressing OK on the success dialog is what closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownEmailIsRefused() throws Exception {
        sendFor("nobody@example.com");

        assertEquals("Sorry, nobody@example.com is not recognized as a user name or an e-mail address.",
                AccountSteps.dialogMessage());
    }
}
