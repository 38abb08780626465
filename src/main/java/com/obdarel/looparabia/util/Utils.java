package com.obdarel.looparabia.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Small helpers shared by screens and the network layer.
 */
public class Utils {

    /**
     * Returns a spinner dialog with the message set; the caller shows and dismisses it.
     */
    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }
}
