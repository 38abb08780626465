package com.obdarel.looparabia.util;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarel.looparabia.R;

/**
 * Bottom sheet offering the genders to pick from. A tap on one reports its index and label to the
 * listener and closes the sheet; closing it any other way reports nothing.
 */
public class GenderBottomSheetDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private static final String TAG = GenderBottomSheetDialog.class.getSimpleName();

    /**
     * Index values passed to {@link IBottomSheetListener#onOptionSelected(int, String)}.
     */
    public static final int INDEX_MALE = 0;
    public static final int INDEX_FEMALE = 1;

    private IBottomSheetListener mListener;

    public interface IBottomSheetListener {
        /**
         * @param index one of the INDEX_* values
         * @param value the label shown for it ("Male" or "Female"), which is also what is sent
         *              to the server
         */
        void onOptionSelected(int index, String value);
    }

    public GenderBottomSheetDialog() {
    }

    public void setListener(IBottomSheetListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_gender, container, false);
        view.findViewById(R.id.tv_gender_male).setOnClickListener(this);
        view.findViewById(R.id.tv_gender_female).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int index = v.getId() == R.id.tv_gender_female ? INDEX_FEMALE : INDEX_MALE;
        String value = ((TextView) v).getText().toString();
        Log.d(TAG, "Gender selected: " + value);
        if (mListener != null) {
            mListener.onOptionSelected(index, value);
        }
        dismiss();
    }
}
