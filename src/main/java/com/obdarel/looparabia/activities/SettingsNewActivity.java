/*
 * Settings screen whose handlers are public methods taking a View, the form used by
 * android:onClick. A text switcher flips between the enabled and disabled labels, and two dialogs
 * pick a theme and a text size; in this code each choice only changes on-screen text. The
 * information pages all open HtmlLoadingActivity with a page slug under KEY_PAGE, while other
 * handlers open the password screen, the store listing of this package, or log out.
 */
package com.obdarel.looparabia.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.pepperonas.materialdialog.MaterialDialog;

public class SettingsNewActivity extends AppCompatActivity {

    /**
     * Extra key under which each information-page slug is passed to HtmlLoadingActivity.
     */
    private static final String KEY_PAGE = "key_param_one";
    TextSwitcher textSwitcherNotification;
    TextView txtSelectTheme, txtTextSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present here.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The views must be looked up first, because the switcher setup uses the field that
        // initViews assigns.
        initViews();
        setupNotificationTextSwitcher();
    }

    private void initViews() {
        textSwitcherNotification = (TextSwitcher) findViewById(R.id.text_switcher_notification);
        txtSelectTheme = (TextView) findViewById(R.id.txt_select_theme);
        txtTextSize = (TextView) findViewById(R.id.txt_text_size);
    }

    private void setupNotificationTextSwitcher() {
        // Slide animations are played by later setText calls; setCurrentText below shows the first
        // label without animating.
        Animation in = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        Animation out = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        textSwitcherNotification.setInAnimation(in);
        textSwitcherNotification.setOutAnimation(out);
        textSwitcherNotification.setCurrentText(getString(R.string.enabled));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onNotificationClick(View v) {
        // Reads the label now shown: only the disabled text switches to enabled, and any other
        // text, including enabled, switches to disabled.
        String currentViewText = ((TextView) textSwitcherNotification.getCurrentView()).getText().toString();
        if (currentViewText.equals(getString(R.string.disabled))) {
            textSwitcherNotification.setText(getString(R.string.enabled));
        } else {
            textSwitcherNotification.setText(getString(R.string.disabled));
        }
    }

    public void onSelectTheme(View v) {
        // Array order matches the dialog rows, so the clicked position indexes straight into it.
        final String[] themeList =
                new String[]{getString(R.string.default_theme), getString(R.string.night_mode)};

        new MaterialDialog.Builder(this)
                .title(R.string.select_theme)
                .negativeText(R.string.cancel)
                .positiveColor(R.color.green_700)
                .neutralColor(R.color.yellow_700)
                .negativeColor(R.color.pink_700)
                .listItems(true, themeList)
                .itemClickListener(new MaterialDialog.ItemClickListener() {
                    @Override
                    public void onClick(View v, int position, long id) {
                        super.onClick(v, position, id);
                        String item = themeList[position];
                        // Only the label text changes; the choice is not applied or saved here.
                        txtSelectTheme.setText(item);
                    }
                })
                .dismissListener(new MaterialDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                    }
                })
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                })
                .show();
    }

    public void onTextSizeClicked(View v) {
        // Three sizes in row order; the clicked position picks the label shown in txtTextSize.
        final String[] textSizeList =
                new String[]{getString(R.string.small_text_size), getString(R.string.medium),
                        getString(R.string.large_text_size)};

        new MaterialDialog.Builder(this)
                .title(R.string.select_text_size)
                .negativeText(R.string.cancel)
                .positiveColor(R.color.green_700)
                .neutralColor(R.color.yellow_700)
                .negativeColor(R.color.pink_700)
                .listItems(true, textSizeList)
                .itemClickListener(new MaterialDialog.ItemClickListener() {
                    @Override
                    public void onClick(View v, int position, long id) {
                        super.onClick(v, position, id);
                        String item = textSizeList[position];
                        txtTextSize.setText(item);
                    }
                })
                .dismissListener(new MaterialDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                    }
                })
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                })
                .show();
    }

    public void onChangePasswordClicked(View v) {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    public void onAdvertiseWithUsClicked(View v) {
        // Each information page differs only in the slug passed under KEY_PAGE.
        startActivity(new Intent(this, HtmlLoadingActivity.class).
                putExtra(KEY_PAGE, "advertise-with-us"));
    }

    public void onContactUsClicked(View v) {
        startActivity(new Intent(this, HtmlLoadingActivity.class).
                putExtra(KEY_PAGE, "contact-us"));
    }

    public void onShareThisAppClicked(View v) {
        final String appPackageName = getPackageName();
        // The market: scheme is handled by an installed store app; when none can take it,
        // ActivityNotFoundException falls back to the store's https page for the same package id.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void onFeedbackClicked(View v) {
        startActivity(new Intent(this, HtmlLoadingActivity.class).
                putExtra(KEY_PAGE, "feedback"));
    }

    public void onAboutUsClicked(View v) {
        startActivity(new Intent(this, HtmlLoadingActivity.class).
                putExtra(KEY_PAGE, "about-us"));
    }

    public void onMeetTheTeamClicked(View v) {
        startActivity(new Intent(this, HtmlLoadingActivity.class).
                putExtra(KEY_PAGE, "meet-the-team"));
    }

    public void onTermNConditionClicked(View v) {
        startActivity(new Intent(this, HtmlLoadingActivity.class).
                putExtra(KEY_PAGE, "terms-conditions"));
    }

    public void onPrivacyPolicyClicked(View v) {
        startActivity(new Intent(this, HtmlLoadingActivity.class).
                putExtra(KEY_PAGE, "privacy-policy"));
    }

    public void onLogoutClicked(View v) {
        // Logging out is delegated to DashboardActivity's static helper with this screen as
        // context.
        DashboardActivity.logout(this);
    }
}
