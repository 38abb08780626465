/*
 * Callback for dialog buttons, which identifies the pressed button with index constant 1
 * (positive) or 2 (negative).
 */
package com.obdarel.looparabia.interfaces;

public interface DialogButtonClickListener {
    int POSITIVE_BUTTON_INDEX = 1;
    int NEGATIVE_BUTTON_INDEX = 2;

    void onButtonClick(int index);
}
