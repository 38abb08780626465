/*
 * Lets the user change their password from a two-field form. Tapping the button validates both
 * fields; on failure it shows inline errors and moves focus instead of sending. A valid form
 * becomes a User carrying the old password and the new one twice, sent through
 * RequestManager.changePassword. A success shows a confirmation dialog.
 */
package com.obdarel.looparabia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.Utils;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edtCurrentPwd;
    private EditText edtNewPwd;
    private Button btnChangePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edtCurrentPwd = (EditText) findViewById(R.id.edt_old_pwd);
        edtNewPwd = (EditText) findViewById(R.id.edt_new_pwd);

        btnChangePwd = (Button) findViewById(R.id.btn_change_pwd);
        btnChangePwd.setOnClickListener(this);
    }

    /**
     * Validates the change password form and sends the request.
     * If there are form errors (missing or invalid passwords), the
     * errors are presented and no request is made.
     */
    private void attemptSendRequest() {

        // Reset errors.
        edtCurrentPwd.setError(null);
        edtNewPwd.setError(null);


        // Store values at the time of the change attempt.
        String currentPwd = edtCurrentPwd.getText().toString();
        String newPwd = edtNewPwd.getText().toString();

        // cancel records whether any check failed; focusView ends on the last field that failed.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(currentPwd)) {
            edtCurrentPwd.setError(getString(R.string.alert_empty_current_pwd));
            focusView = edtCurrentPwd;
            cancel = true;
        }
        // Checked even when the current password failed, so both fields can show errors at once;
        // with both empty, focus goes to the new password field.
        if (TextUtils.isEmpty(newPwd)) {
            edtNewPwd.setError(getString(R.string.alert_empty_new_pwd));
            focusView = edtNewPwd;
            cancel = true;
        } else if (!Utils.isValidPassword(newPwd)) {
            edtNewPwd.setError(getString(R.string.alert_invalid_password));
            focusView = edtNewPwd;
            cancel = true;
        }


        if (cancel) {
            // There was an error; don't attempt change and focus the last
            // form field with an error.
            focusView.requestFocus();
        } else {
            User user = new User();
            user.setOld_pwd(currentPwd);
            user.setNew_pwd(newPwd);
            // The form has no confirmation field, so the new password is reused as the
            // confirmation value.
            user.setCnf_pwd(newPwd);

            // Only the success callback is overridden, so failures go to OnCompleteListener's own
            // onError handling. The fields keep their text either way.
            RequestManager.changePassword(this, user
                    , new OnCompleteListener<WeData>() {
                        @Override
                        public void onComplete(WeData data) {

                            Utils.showSimpleAlertDialog(ChangePasswordActivity.this, ChangePasswordActivity.this.getString(R.string.app_name), ChangePasswordActivity.this.getString(R.string.alert_change_pwd_success), ChangePasswordActivity.this.getString(R.string.ok_caps));

                        }
                    });

        }
    }


    private boolean isEmailValid(String email) {
        return email.contains("@");
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The Up arrow simply finishes this activity.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Only the change-password button is wired to this listener.
        switch (v.getId()) {
            case R.id.btn_change_pwd:
                attemptSendRequest();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }
}
