/*
 * Callback that receives a chosen date as both a string and a Calendar.
 */
package com.obdarel.looparabia.interfaces;

import java.util.Calendar;

public interface DateSelectListener {
    void onDateSelected(String date, Calendar calendar);
}
