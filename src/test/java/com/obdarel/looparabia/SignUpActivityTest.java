/*
 * Reaches the sign-up screen the way a user does, by clicking the login screen's sign-up link and
 * building the activity from the intent that click started. One test fills every field, picking
 * the gender from a bottom sheet and the birth date from a date picker, then submits the form and
 * checks the profile the stub server stored and a login with the new password. The other test
 * submits again and again, repairing one field each time, and checks the error each field shows.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialogFragment;
import android.widget.EditText;

import com.obdarel.looparabia.activities.LoginActivity;
import com.obdarel.looparabia.activities.SignUpActivity;
import com.obdarel.looparabia.util.GenderBottomSheetDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: sign up from the login screen; each field checked; the e-mail verification dialog. */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest extends StubServerTest {
    /**
     * The activity is built from the intent the login screen started, so any extras from the login
     * screen carry over.
     */
    private static SignUpActivity signUpScreen() throws Exception {
        LoginActivity login = AccountSteps.loginScreen(null);
        login.findViewById(R.id.tv_sign_up).performClick();
        return Robolectric.buildActivity(SignUpActivity.class, StubServerProcess.awaitStarted(login)).setup().get();
    }

    private static void type(SignUpActivity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void theFormSignsUpTheDevicesAccountThenAsksToVerifyTheEmail() throws Exception {
        String uid = AccountSteps.newDevice();
        SignUpActivity screen = signUpScreen();
        // nanoTime makes the address new on every run, so sign-up never meets an account already
        // on the server.
        String mail = "layla" + System.nanoTime() + "@example.com";
        type(screen, R.id.edt_full_name, "Layla Haddad");
        type(screen, R.id.edt_email, mail);
        screen.findViewById(R.id.edt_gender).performClick();
        // Idling lets the bottom sheet fragment be added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetDialogFragment sheet = (BottomSheetDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(GenderBottomSheetDialog.class.getName());
        sheet.getView().findViewById(R.id.tv_gender_female).performClick();
        screen.findViewById(R.id.edt_date_of_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March; that is why the server stores
        // "03/15/2001".
        picker.updateDate(2001, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(screen, R.id.edt_password, "secret123");
        screen.findViewById(R.id.btn_sign_up).performClick();

        // The verification message shows only after the server accepted the sign-up.
        assertEquals(screen.getString(R.string.email_verification_msg), AccountSteps.dialogMessage());
        JSONObject profile = AccountSteps.serverProfile(uid);
        assertEquals(mail, profile.getString("mail"));
        assertEquals("Layla Haddad", profile.getString("full_name"));
        assertEquals("Female", profile.getString("gender"));
        assertEquals("03/15/2001", profile.getString("dob"));
        // A login with the new address and password proves the password was stored as well.
        assertTrue(AccountSteps.serverLogin(mail, "secret123").getBoolean("success"));
        AccountSteps.pressOk();
        // Pressing OK on the verification dialog closes the sign-up screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachEmptyOrMalformedFieldNamesItsOwnError() throws Exception {
        AccountSteps.newDevice();
        SignUpActivity screen = signUpScreen();
        // field, the error it shows when the form is sent, then the value it gets for the next try
        Object[][] steps = {
                {R.id.edt_full_name, R.string.alert_empty_full_name, "Layla Haddad"},
                {R.id.edt_email, R.string.alert_email_empty, "layla.example.com"},
                {R.id.edt_email, R.string.alert_invalid_email, "layla@example.com"},
                {R.id.edt_gender, R.string.alert_empty_gender, "Female"},
                {R.id.edt_date_of_birth, R.string.alert_empty_birth_date, "15/03/2001"},
                {R.id.edt_password, R.string.alert_empty_pwd, "short"},
                {R.id.edt_password, R.string.alert_invalid_password, "secret123"},
        };
        // The order matters: each click reports the first field still wrong, so the email first
        // shows "empty", then "layla.example.com" (no @) shows "invalid", and "short" likewise
        // gets the invalid-password error before "secret123" passes.
        for (Object[] step : steps) {
            screen.findViewById(R.id.btn_sign_up).performClick();
            EditText field = screen.findViewById((int) step[0]);
            // String.valueOf turns a missing error into "null", so a field without an error fails
            // the comparison instead of throwing.
            assertEquals(screen.getString((int) step[1]), String.valueOf(field.getError()));
            field.setText((String) step[2]);
        }
        // nothing was sent while a field was wrong
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
