/*
 * Asks the server to send a password reset for an email address the user types in. The address
 * must be non-empty and pass Utils' email check before the request goes out; a successful request
 * shows an alert whose button closes the screen.
 */
package com.obdarel.looparabia.activities;

import android.content.DialogInterface;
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
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.Utils;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText edtEmail;
    private Button btnSendPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edtEmail = (EditText) findViewById(R.id.edt_email);
        btnSendPwd = (Button) findViewById(R.id.btn_send_pwd);
        btnSendPwd.setOnClickListener(this);
    }

    /**
     * Clears the old error, then either marks the field and focuses it, or sends the request.
     * Empty and invalid input get different messages, and only one can apply.
     */
    private void attemptSendRequest() {
        edtEmail.setError(null);
        String mEmail = edtEmail.getText().toString();
        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(mEmail)) {
            edtEmail.setError(getString(R.string.alert_empty_email_address));
            focusView = edtEmail;
            cancel = true;
        } else if (!Utils.isValidEmailAddress(mEmail)) {
            edtEmail.setError(getString(R.string.alert_invalid_email));
            focusView = edtEmail;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // finish() sits in the dialog's button listener, so the screen stays open until the
            // user has read the confirmation.
            RequestManager.forgotPassword(ForgotPasswordActivity.this, mEmail, new OnCompleteListener<Object>() {
                @Override
                public void onComplete(Object object) {
                    Utils.showSimpleAlertDialog(ForgotPasswordActivity.this, getString(R.string.app_name), getString(R.string.alert_forgot_password), getString(R.string.ok_caps), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen directly instead of going through the back
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_pwd:
                attemptSendRequest();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
