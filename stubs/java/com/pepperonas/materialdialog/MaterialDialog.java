/*
 * Stand-in for pepperonas' MaterialDialog (com.pepperonas.materialdialog), which no registry
 * serves: the builder calls the app makes, on the framework's AlertDialog. It shows a title, a
 * list of items and a negative button; button colours are colour resources, applied to the
 * buttons the dialog has.
 */
package com.pepperonas.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

public class MaterialDialog extends AlertDialog {

    private final Builder mBuilder;

    protected MaterialDialog(final Builder builder) {
        super(builder.mContext);
        mBuilder = builder;
        setTitle(builder.mTitle);

        if (builder.mListItems != null) {
            ListView listView = new ListView(builder.mContext);
            listView.setAdapter(new ArrayAdapter<>(builder.mContext, android.R.layout.simple_list_item_1, builder.mListItems));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (builder.mItemClickListener != null) {
                        builder.mItemClickListener.onClick(view, position, id);
                    }
                    if (builder.mDismissOnSelection) {
                        dismiss();
                    }
                }
            });
            setView(listView);
        }

        if (builder.mNegativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.mNegativeText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (builder.mButtonCallback != null) {
                        builder.mButtonCallback.onNegative(MaterialDialog.this);
                    }
                }
            });
        }

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (builder.mDismissListener != null) {
                    builder.mDismissListener.onDismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The buttons exist only once the dialog is shown.
        applyColor(BUTTON_POSITIVE, mBuilder.mPositiveColor);
        applyColor(BUTTON_NEUTRAL, mBuilder.mNeutralColor);
        applyColor(BUTTON_NEGATIVE, mBuilder.mNegativeColor);
    }

    private void applyColor(int whichButton, int colorRes) {
        Button button = getButton(whichButton);
        if (button != null && colorRes != 0) {
            button.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mNegativeText;
        private int mPositiveColor;
        private int mNeutralColor;
        private int mNegativeColor;
        private boolean mDismissOnSelection;
        private String[] mListItems;
        private ItemClickListener mItemClickListener;
        private DismissListener mDismissListener;
        private ButtonCallback mButtonCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder title(int titleRes) {
            mTitle = mContext.getString(titleRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            mNegativeText = mContext.getString(textRes);
            return this;
        }

        public Builder positiveColor(int colorRes) {
            mPositiveColor = colorRes;
            return this;
        }

        public Builder neutralColor(int colorRes) {
            mNeutralColor = colorRes;
            return this;
        }

        public Builder negativeColor(int colorRes) {
            mNegativeColor = colorRes;
            return this;
        }

        /**
         * With dismissOnSelection, clicking an item also closes the dialog.
         */
        public Builder listItems(boolean dismissOnSelection, String... items) {
            mDismissOnSelection = dismissOnSelection;
            mListItems = items;
            return this;
        }

        public Builder itemClickListener(ItemClickListener listener) {
            mItemClickListener = listener;
            return this;
        }

        public Builder dismissListener(DismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public Builder buttonCallback(ButtonCallback callback) {
            mButtonCallback = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }

    public static class ItemClickListener {
        public void onClick(View v, int position, long id) {
        }
    }

    public static class DismissListener {
        public void onDismiss() {
        }
    }

    public static class ButtonCallback {
        public void onNegative(MaterialDialog dialog) {
        }
    }
}
