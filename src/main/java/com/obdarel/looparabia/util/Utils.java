package com.obdarel.looparabia.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.obdarel.looparabia.interfaces.DateSelectListener;
import com.obdarel.looparabia.interfaces.DialogButtonClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Small helpers shared by screens and the network layer.
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Returns a spinner dialog with the message set; the caller shows and dismisses it.
     */
    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }

    /**
     * True when the device has a network that is connected (or connecting), whatever its kind.
     */
    public static boolean isInternetConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Closes the soft keyboard opened for the window that holds the given view.
     */
    public static void hideSoftKeyPad(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Converts density-independent pixels to pixels for this device, e.g. 8 dp is 16 px at xhdpi.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Checks the form of an address only (name@domain.tld); an empty or null value is invalid.
     */
    public static boolean isValidEmailAddress(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Same check as {@link #isValidEmailAddress(String)}; the group screens use this name.
     */
    public static boolean isValidEmail(String email) {
        return isValidEmailAddress(email);
    }

    /**
     * The rule the login screen's validator applies: at least 8 characters with at least one
     * letter and one digit.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 8
                && password.matches(".*[a-zA-Z].*") && password.matches(".*\\d.*");
    }

    /**
     * A dialog with one button that only closes it.
     */
    public static void showSimpleAlertDialog(Context context, String title, String message, String buttonText) {
        showSimpleAlertDialog(context, title, message, buttonText, null);
    }

    /**
     * A dialog with one button. The listener, when given, runs on that button; the dialog closes
     * either way. The dialog can't be cancelled with back or an outside tap, so the listener always
     * runs once the user leaves it.
     */
    public static void showSimpleAlertDialog(Context context, String title, String message, String buttonText,
                                             DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, listener)
                .show();
    }

    /**
     * A confirmation dialog: the listener runs only on the positive button; Cancel just closes it.
     */
    public static void showSimpleAlertDialogWithCancel(Context context, String title, String message, String buttonText,
                                                       DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * A one-button dialog that reports the button as
     * {@link DialogButtonClickListener#POSITIVE_BUTTON_INDEX}. It can't be cancelled, so the
     * listener always hears back.
     */
    public static void showInteractiveAlertDialog(Context context, String title, String message, String buttonText,
                                                  final DialogButtonClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onButtonClick(DialogButtonClickListener.POSITIVE_BUTTON_INDEX);
                        }
                    }
                })
                .show();
    }

    /**
     * Opens a date picker on today's date. The chosen day (at midnight) goes to the listener both
     * as a Calendar and formatted with the given SimpleDateFormat pattern, e.g. "dd/MM/yyyy" gives
     * "05/03/2001". Digits are always ASCII, since the text is sent to the server.
     */
    public static void showDatePickerDialog(Context context, final String pattern, final DateSelectListener listener) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selected = Calendar.getInstance();
                selected.clear();
                selected.set(year, month, dayOfMonth);
                String formatted = new SimpleDateFormat(pattern, Locale.ENGLISH).format(selected.getTime());
                Log.d(TAG, "Date selected: " + formatted);
                if (listener != null) {
                    listener.onDateSelected(formatted, selected);
                }
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * How long ago a unix time in seconds (as the server sends "changed", e.g. "1517322144") was,
     * in the largest whole unit: "a moment", "5 min", "3 hours", "2 days", "4 months", "1 year".
     * The callers append " ago". A null or unreadable value gives "".
     */
    public static String getTimeLapsed(String unixSeconds) {
        if (TextUtils.isEmpty(unixSeconds)) {
            return "";
        }
        long then;
        try {
            then = Long.parseLong(unixSeconds.trim()) * 1000L;
        } catch (NumberFormatException e) {
            Log.d(TAG, "Not a unix time: " + unixSeconds);
            return "";
        }
        long seconds = Math.max(0, (System.currentTimeMillis() - then) / 1000L);
        if (seconds < 60) {
            return "a moment";
        }
        long minutes = seconds / 60;
        if (minutes < 60) {
            return minutes + " min";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + (hours == 1 ? " hour" : " hours");
        }
        long days = hours / 24;
        if (days < 30) {
            return days + (days == 1 ? " day" : " days");
        }
        if (days < 365) {
            long months = days / 30;
            return months + (months == 1 ? " month" : " months");
        }
        long years = days / 365;
        return years + (years == 1 ? " year" : " years");
    }

    /**
     * Collapses a TextView's current text to maxLine lines ending in a clickable expandText (e.g.
     * "View More"). Tapping it shows the whole text with a "View Less" link that collapses it again.
     * Text that already fits is left as it is. Call it after setText: the cut is made once the view
     * has been laid out.
     *
     * @param viewMore true to start collapsed; false starts with the whole text and "View Less"
     */
    public static void makeTextViewResizable(TextView tv, int maxLine, String expandText, boolean viewMore) {
        resizeText(tv, tv.getText().toString(), maxLine, expandText, viewMore);
    }

    private static void resizeText(final TextView tv, final String fullText, final int maxLine,
                                   final String expandText, final boolean collapse) {
        tv.setText(fullText);
        if (!collapse) {
            setResizeLink(tv, fullText + " ", "View Less", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resizeText(tv, fullText, maxLine, expandText, true);
                }
            });
            return;
        }
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A recycled row may have been given other text since this call.
                if (tv.getLayout() == null || tv.getLineCount() <= maxLine
                        || !fullText.equals(tv.getText().toString())) {
                    return;
                }
                int lineEnd = tv.getLayout().getLineEnd(maxLine - 1);
                int cut = Math.max(0, Math.min(fullText.length(), lineEnd - expandText.length() - 4));
                setResizeLink(tv, fullText.substring(0, cut).trim() + "... ", expandText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resizeText(tv, fullText, maxLine, expandText, false);
                    }
                });
            }
        });
    }

    private static void setResizeLink(TextView tv, String text, String linkText, final View.OnClickListener onClick) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = builder.length();
        builder.append(linkText);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder, TextView.BufferType.SPANNABLE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
