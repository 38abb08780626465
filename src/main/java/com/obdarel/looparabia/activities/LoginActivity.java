/*
 * Runs the sign-in screen: email and password login, Google and Facebook sign-in, and a skip path.
 * The Login button first signs out of Facebook and then runs the Saripaar validator over the
 * annotated fields. On success it calls onLogin; on failure it toasts the first error and animates
 * that field. Password login and social login both send their request through RequestManager and
 * pass the WeData reply to handleUserLoggedInResponse. That method stores the user, session and
 * token in AppSharedPreference, installs a persistent cookie store and finishes. The optional
 * "Tag" extra decides whether the dashboard opens afterwards: it opens only when no Tag was
 * passed.
 */
package com.obdarel.looparabia.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.interfaces.PersistentCookieStore;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.socialMedia.SocialMediaLogin;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

public class LoginActivity extends AppCompatActivity implements SocialMediaLogin.ISocialMediaListener, Validator.ValidationListener {

    @Order(1)
    @Email(sequence = 1)
    @BindView(R.id.edt_user)
    public EditText edtEmail;

    /**
     * Accepts only passwords of at least 8 characters that match Saripaar's alphanumeric scheme;
     * the message is the text the failure toast shows.
     */
    @Password(min = 8, scheme = Password.Scheme.ALPHA_NUMERIC, message = "Password should be Alpha numeric and 8 char long", sequence = 2)
    @BindView(R.id.edt_pwd)
    public EditText edtPassword;

    private SocialMediaLogin socialMediaLogin;
    /**
     * Holds the "Tag" extra if the caller passed one. When it is null, a successful login or skip
     * continues to the dashboard; when it is set, the screen just closes.
     */
    private String mCallingActivityTag;
    private final int GOOGLE_SIGN_IN_REQUEST = 100, FACEBOOK_SIGN_IN_REQUEST = 101;
    private Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_activty);
        ButterKnife.bind(this);

        // The activity is both the annotated object and the listener, so validate() later reports
        // back to onValidationSucceeded or onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);

        if (getIntent().hasExtra("Tag")) {
            mCallingActivityTag = getIntent().getStringExtra("Tag");
        }

        // The activity is passed in twice; as the ISocialMediaListener it receives the
        // onFacebookSignIn, onGoogleSignIn and onError callbacks below.
        socialMediaLogin = new SocialMediaLogin(this, this);

        // Submitting from the password field's IME action goes straight to onLogin, without the
        // validator that the Login button runs.
        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == R.id.edt_user) || (actionId == EditorInfo.IME_NULL)) {
                    onLogin();
                    return true;
                }
                return false;
            }
        });

        // Computes a SHA digest of each signing certificate of this package and logs it
        // Base64-encoded under the tag "KeyHash:". A missing package or algorithm is caught and
        // onCreate carries on.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * Sends the field text as is, untrimmed, with the email text used as the username; the reply
     * goes through onComplete to the shared login handler.
     */
    private void onLogin() {
        String email = edtEmail.getText().toString();
        String password = edtPassword.getText().toString();

        User user = new User();
        user.setUsername(email);
        user.setPassword(password);

        RequestManager.loginUser(this, user, new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData response) {
                handleUserLoggedInResponse(response);
            }
        });
    }

    /**
     * A reply counts as a login only when its token is non-null and non-blank; otherwise nothing
     * is stored and the screen stays open. For example, a token of "  " trims to length 0 and is
     * ignored.
     */
    private void handleUserLoggedInResponse(WeData weData) {
        String accessToken = weData.getToken();
        if (accessToken != null && accessToken.trim().length() > 0) {
            User user = weData.getUser();

            // Relies on the reply carrying a user whenever it carries a token, since getUid is
            // called on it right after.
            AppSharedPreference.getInstance().saveUser(user);
            AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_USER_ID, user.getUid());
            AppSharedPreference.getInstance().putString("session_name", weData.getSession_name());
            AppSharedPreference.getInstance().putString("session_id", weData.getSessid());
            AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_USER_TOKEN, accessToken);
            AppSharedPreference.getInstance().putBoolean("user_logged_in", true);

            // Installs a process-wide default CookieHandler backed by PersistentCookieStore that
            // accepts cookies only from the server that set them, so connections using the default
            // handler carry the login session.
            CookieHandler.setDefault(new CookieManager(new PersistentCookieStore(this), CookiePolicy.ACCEPT_ORIGINAL_SERVER));


            if (mCallingActivityTag == null) {
                startActivity(new Intent(this, DashboardActivity.class));
            }

            // finish runs whether or not the dashboard was started, so with a Tag the user returns
            // to the screen that opened this one.
            finish();
        }
    }

    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    public void onSignupClicked(View view) {
        startActivity(new Intent(this, SignUpActivity.class));
    }

    public void onGoogleLoginClicked(View view) {
        if (socialMediaLogin != null) {
            socialMediaLogin.loginWithGoogle(this);
        }
    }

    public void onFacebookClicked(View view) {
        if (socialMediaLogin != null) {
            socialMediaLogin.loginWithFacebook(this, new String[]{"email"});
        }
    }

    /**
     * Signs out of Facebook before validating; validation then decides whether onLogin runs.
     */
    public void onLoginClicked(View view) {
        if (socialMediaLogin != null) {
            socialMediaLogin.logoutFacebook();
        }

        validator.validate();
    }

    public void onForgotClicked(View view) {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    /**
     * Passes every result on to SocialMediaLogin; the Google and Facebook sign-ins started from
     * this activity report back through here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (socialMediaLogin != null) {
            socialMediaLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onFacebookSignIn(boolean isLoggedIn, Profile profile, String email) {
        if (isLoggedIn && profile != null) {
            User.Profile fbProfile = new User.Profile();
            fbProfile.setUid(AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, ""));
            fbProfile.setEmail(email);
            fbProfile.setName(email);
            fbProfile.setProvider("Facebook");
            fbProfile.setIdentifier(profile.getId());
            fbProfile.setFull_name(profile.getName());
            fbProfile.setPhotoURL(profile.getProfilePictureUri(200, 200).toString());
            attemptSocialLogin(fbProfile);
        }
    }

    @Override
    public void onGoogleSignIn(boolean isLoggedIn, GoogleSignInAccount googleSignInAccount) {
        if (isLoggedIn) {
            User.Profile googleUser = new User.Profile();
            googleUser.setUid(AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, ""));
            googleUser.setEmail(googleSignInAccount.getEmail());
            googleUser.setName(googleSignInAccount.getEmail());
            googleUser.setProvider("Google");
            googleUser.setIdentifier(googleSignInAccount.getId());
            googleUser.setFull_name(googleSignInAccount.getDisplayName());
            if (googleSignInAccount.getPhotoUrl() != null) {
                googleUser.setPhotoURL(googleSignInAccount.getPhotoUrl().toString());
            }

            attemptSocialLogin(googleUser);
        } else {
            Toast.makeText(this, R.string.google_login_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(int requestCode, String error) {

    }

    /**
     * Shares handleUserLoggedInResponse with password login, so a social login is stored and
     * navigated the same way.
     */
    private void attemptSocialLogin(User.Profile socialUser) {
        RequestManager.socialLogin(this, socialUser, new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData response) {
                handleUserLoggedInResponse(response);
            }
        });
    }

    @Override
    public void onValidationSucceeded() {
        onLogin();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        Iterator<ValidationError> iterator = errors.iterator();
        if (iterator.hasNext()) {
            ValidationError error = iterator.next();
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();

            if (view instanceof EditText) {
                YoYo.with(Techniques.Tada)
                        .duration(700)
                        .playOn(view);
            }
        }
    }

    /**
     * Without a Tag, keeps the device's User (its uid) and stores a fixed token string, then opens
     * the dashboard. The screen finishes in both cases.
     */
    public void onSkipClicked(View view) {
        if (mCallingActivityTag == null) {
            AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_USER_TOKEN, "test token");
            startActivity(new Intent(this, DashboardActivity.class));
        }
        finish();
    }
}
