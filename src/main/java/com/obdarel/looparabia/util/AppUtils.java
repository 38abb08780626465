package com.obdarel.looparabia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.LoginActivity;

/**
 * Screen-level helpers: fragment transactions and the dialogs several screens share (no
 * connection, login needed).
 */
public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * Adds the fragment to the container under the tag (which may be null). With addToBackStack
     * the transaction is put on the back stack under the same tag, so back removes it again.
     */
    public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment,
                                   String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Replaces whatever the container holds with the fragment, otherwise as
     * {@link #addFragment(FragmentManager, int, Fragment, String, boolean)}.
     */
    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment,
                                       String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Tells the user there is no connection; OK (or back) closes it and nothing else happens.
     */
    public static void showNoInternetDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.util_no_internet_title)
                .setMessage(R.string.util_no_internet_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The no-connection dialog for a screen that can't go on without the network (the splash on
     * first launch). It can't be dismissed: Settings opens the system's network settings, and the
     * screen checks again when the user comes back (its onResume); Exit closes the screen. The
     * dialog is returned so the screen can dismiss it when it pauses.
     */
    public static AlertDialog showNoBlockingInternetDialog(final Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.util_no_internet_title)
                .setMessage(R.string.util_no_internet_message)
                .setCancelable(false)
                .setPositiveButton(R.string.util_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "Opening network settings");
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.util_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Asks a logged-out user to log in. Login opens LoginActivity with a "Tag" extra (the asking
     * screen's name): with it LoginActivity just finishes after a login, so the user comes back
     * to the asking screen instead of a new dashboard. Cancel closes the dialog.
     */
    public static void showLoginDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.util_login_required_title)
                .setMessage(R.string.util_login_required_message)
                .setPositiveButton(R.string.util_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, LoginActivity.class)
                                .putExtra("Tag", activity.getClass().getSimpleName()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
