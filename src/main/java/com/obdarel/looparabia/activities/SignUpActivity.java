/*
 * Collects full name, email, gender, birth date and password, and sends them as a new user to the
 * server. One onClick dispatches by view id: the sign-up button validates and submits, the sign-in
 * link closes the screen, and the gender and birth-date fields open pickers that fill those fields
 * in. Validation runs in a fixed order and stops at the first failing field. On success, a
 * verification alert is shown whose button finishes the activity.
 */
package com.obdarel.looparabia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.interfaces.DateSelectListener;
import com.obdarel.looparabia.interfaces.DialogButtonClickListener;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.GenderBottomSheetDialog;
import com.obdarel.looparabia.util.Utils;

import java.util.Calendar;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText edtFullName;
    private EditText edtEmail, edtBirthDate, edtGender, edtPwd;
    private Button btnSignInUp;
    private TextView tvSignIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        edtFullName = (EditText) findViewById(R.id.edt_full_name);
        edtEmail = (EditText) findViewById(R.id.edt_email);
        edtGender = (EditText) findViewById(R.id.edt_gender);
        edtBirthDate = (EditText) findViewById(R.id.edt_date_of_birth);
        edtPwd = (EditText) findViewById(R.id.edt_password);

        btnSignInUp = (Button) findViewById(R.id.btn_sign_up);
        tvSignIn = (TextView) findViewById(R.id.tv_sign_in);

        btnSignInUp.setOnClickListener(this);
        tvSignIn.setOnClickListener(this);
        edtBirthDate.setOnClickListener(this);
        edtGender.setOnClickListener(this);
    }

    private void attemptSignUp() {
        // Errors from a previous attempt are cleared, so only the current one shows.
        edtFullName.setError(null);
        edtEmail.setError(null);
        edtBirthDate.setError(null);
        edtGender.setError(null);
        edtPwd.setError(null);

        String fullName = edtFullName.getText().toString();
        String email = edtEmail.getText().toString();
        String gender = edtGender.getText().toString();
        String birthDate = edtBirthDate.getText().toString();
        String pwd = edtPwd.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Checked as one else-if chain, so only the first failing field is marked; for example an
        // empty name and a bad email show only the name error.
        if (TextUtils.isEmpty(fullName)) {
            edtFullName.setError(getString(R.string.alert_empty_full_name));
            focusView = edtFullName;
            cancel = true;
        } else if (TextUtils.isEmpty(email)) {
            edtEmail.setError(getString(R.string.alert_email_empty));
            focusView = edtEmail;
            cancel = true;
        } else if (!Utils.isValidEmailAddress(email)) {
            edtEmail.setError(getString(R.string.alert_invalid_email));
            focusView = edtEmail;
            cancel = true;
        } else if (TextUtils.isEmpty(gender)) {
            edtGender.setError(getString(R.string.alert_empty_gender));
            focusView = edtGender;
            cancel = true;
        } else if (TextUtils.isEmpty(birthDate)) {
            edtBirthDate.setError(getString(R.string.alert_empty_birth_date));
            focusView = edtBirthDate;
            cancel = true;
        } else if (TextUtils.isEmpty(pwd)) {
            edtPwd.setError(getString(R.string.alert_empty_pwd));
            focusView = edtPwd;
            cancel = true;
        } else if (!Utils.isValidPassword(pwd)) {
            edtPwd.setError(getString(R.string.alert_invalid_password));
            focusView = edtPwd;
            cancel = true;
        }

        if (cancel) {
            // Each failing branch sets focusView along with cancel, so it is non-null here.
            focusView.requestFocus();
        } else {

            User user = new User();
            user.setMail(email);
            // The account name is set to the email address; the typed full name goes in separately
            // below.
            user.setName(email);
            user.setPass(pwd);
            user.setDob(birthDate);
            user.setGender(gender);
            user.setFull_name(fullName);

            RequestManager.signUpUser(this, user, new OnCompleteListener<WeData>() {
                @Override
                public void onComplete(WeData weData) {
                    // The alert's button finishes the activity and returns to the screen below.
                    Utils.showInteractiveAlertDialog(SignUpActivity.this,
                            getString(R.string.app_name), getString(R.string.email_verification_msg),
                            getString(R.string.ok_caps), new DialogButtonClickListener() {
                                @Override
                                public void onButtonClick(int which) {
                                    finish();
                                }
                            });
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    private void showGenderBottomSheet() {
        GenderBottomSheetDialog bottomSheet = new GenderBottomSheetDialog();
        bottomSheet.setListener(new GenderBottomSheetDialog.IBottomSheetListener() {
            @Override
            public void onOptionSelected(int index, String value) {
                // A null choice leaves the field's previous text unchanged.
                if (value != null) {
                    edtGender.setText(value);
                }
            }
        });
        // The dialog is added with its class name as the fragment tag.
        bottomSheet.show(getSupportFragmentManager(), GenderBottomSheetDialog.class.getName());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_up:
                attemptSignUp();
                break;
            case R.id.tv_sign_in:
                finish();
                break;
            case R.id.edt_gender:
                showGenderBottomSheet();
                break;
            case R.id.edt_date_of_birth:
                // Dates come back as day/month/year, for example 05/03/1990.
                Utils.showDatePickerDialog(this, "dd/MM/yyyy", new DateSelectListener() {


                    @Override
                    public void onDateSelected(String formattedDate, Calendar selectedDate) {

                        // Only a moment before now is accepted; a later date shows a toast and
                        // leaves the field unchanged.
                        if (selectedDate.getTimeInMillis() < System.currentTimeMillis()) {
                            // A blank formatted date is ignored, so the field keeps its previous
                            // value.
                            if (formattedDate != null && formattedDate.trim().length() > 0) {
                                edtBirthDate.setText(formattedDate);
                            }
                        } else {
                            Toast.makeText(SignUpActivity.this, getString(R.string.alert_invalid_birth_date), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
